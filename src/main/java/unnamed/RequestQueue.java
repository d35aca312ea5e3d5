package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends its requests one after another on its own thread and tells each request's listener the
 * outcome there.
 */
public class RequestQueue {
    /**
     * A single thread, so requests go out one at a time in the order they were added.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void add(final BaseRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                send(request);
            }
        });
    }

    private void send(BaseRequest request) {
        int status;
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod(request.method.name());
            // A body is always written, so a null body ends in onFailure.
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(request.body.getBytes("UTF-8"));
            out.close();
            status = connection.getResponseCode();
            // Statuses of 400 and above read the error stream, which may be null and then gives an
            // empty body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            connection.disconnect();
            body = bytes.toString("UTF-8");
        } catch (Exception e) {
            // Any failure, a bad URL included, goes to onFailure and skips onResponse.
            request.listener.onFailure(e);
            return;
        }
        // Called outside the try, so an exception thrown by onResponse is not reported as a
        // failure.
        request.listener.onResponse(status, body);
    }
}
