/*
 * Stand-in for the app-links server, which can't be reached here: a small HTTP server on this
 * machine's loopback over a data folder. A GET of /some/path serves the file some/path of the
 * folder: the app lists under app_link/ (JSON with ac_link, privacy_link and data[] of
 * application_name, application_link and icon_link), the icons and the privacy page; in text files
 * "{server}" stands for this server's own address. A POST to /service/GS/prank_studio (the app's
 * app_id and device_token form) is appended as a line to uploads.txt in the folder and answered
 * with JSON.
 *
 * Run: java stubs/server/appservice/AppLinksServer.java [port, default 8080] [data folder, default stubs/server/data]
 */
package appservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class AppLinksServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        HttpServer server = start(port, data);
        System.out.println("app-links server on http://127.0.0.1:" + server.getAddress().getPort() + " serving " + data);
    }

    /** Starts serving data on port (0: any free port) and returns the running server. */
    public static HttpServer start(int port, Path data) throws IOException {
        Path root = data.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, root);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path root) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()) && path.equals("/service/GS/prank_studio")) {
            byte[] form = exchange.getRequestBody().readAllBytes();
            Files.write(root.resolve("uploads.txt"), (new String(form, StandardCharsets.UTF_8) + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            reply(exchange, 200, "application/json", "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path file = root.resolve(path.substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = Files.readAllBytes(file);
        if (path.endsWith(".png")) {
            reply(exchange, 200, "image/png", body);
        } else {
            String server = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String text = new String(body, StandardCharsets.UTF_8).replace("{server}", server);
            reply(exchange, 200, path.endsWith(".html") ? "text/html" : "application/json", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
