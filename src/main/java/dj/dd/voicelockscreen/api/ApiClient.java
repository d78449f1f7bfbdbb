package dj.dd.voicelockscreen.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the app-links server at AppConfig.serverUrl. The call blocks, so callers run it on their
 * own thread, and the callback runs on that thread.
 */
public class ApiClient {

    public interface Callback {
        /** A 2xx reply. */
        void onSuccess(int code, String body);

        /** Any other status, or -1 with the error when no reply came. */
        void onFailure(int code, String body);
    }

    /**
     * Requests serverUrl + path: a POST of body when post is true, else a GET.
     */
    public static void request(String body, String path, boolean post, Callback callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(AppConfig.serverUrl + path).openConnection();
            if (post) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            String reply = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (code >= 200 && code < 300) {
                callback.onSuccess(code, reply);
            } else {
                callback.onFailure(code, reply);
            }
        } catch (IOException e) {
            callback.onFailure(-1, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
