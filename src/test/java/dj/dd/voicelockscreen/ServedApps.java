package dj.dd.voicelockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import appservice.AppLinksServer;
import com.sun.net.httpserver.HttpServer;
import dj.dd.voicelockscreen.api.AppConfig;
import dj.dd.voicelockscreen.constants.AppInfo;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;

/** Runs the stand-in app-links server on a data folder of the test's own, and points the app at it. */
public class ServedApps extends ExternalResource {
    private Path data;
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        data = Files.createTempDirectory("appservice");
        server = AppLinksServer.start(0, data);
        AppConfig.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        AppConfig.iconUrls.clear();
        AppConfig.names.clear();
        AppConfig.links.clear();
        AppInfo.acLink = "";
        AppInfo.privacyPolicyUrl = "";
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** Serves body for the list at app_link/name. */
    public void serve(String name, String body) throws IOException {
        Path file = data.resolve("app_link/" + name);
        Files.createDirectories(file.getParent());
        Files.write(file, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves body for the list at app_link/name once reply is counted down. */
    public void serveLate(String name, String body, CountDownLatch reply) {
        server.createContext("/app_link/" + name, exchange -> {
            try {
                reply.await();
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(body.getBytes(StandardCharsets.UTF_8));
            } catch (InterruptedException e) {
                throw new IOException(e);
            } finally {
                exchange.close();
            }
        });
    }

    /** A list reply of count apps named "App 1" on, linked to market://details?id=app1 on. */
    public static String apps(int count) {
        StringBuilder data = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            data.append(i > 1 ? "," : "").append("{\"application_name\":\"App ").append(i)
                    .append("\",\"application_link\":\"market://details?id=app").append(i)
                    .append("\",\"icon_link\":\"{server}/icons/").append(i).append(".png\"}");
        }
        return "{\"ac_link\":\"market://search?q=more\",\"privacy_link\":\"{server}/privacy.html\",\"data\":[" + data + "]}";
    }

    /** The forms posted to the server so far. */
    public List<String> uploads() throws IOException {
        Path file = data.resolve("uploads.txt");
        return Files.exists(file) ? Files.readAllLines(file) : Collections.<String>emptyList();
    }

    /** Runs the main looper until condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
