package unnamed;

/**
 * A request with a method and a body; it is handed to its queue as soon as it is made.
 */
public class BaseRequest {
    final String url;
    final String body;
    final RequestListener listener;
    final HttpMethod method;

    public BaseRequest(RequestQueue queue, String url, String body, RequestListener listener, HttpMethod method) {
        this.url = url;
        this.body = body;
        this.listener = listener;
        this.method = method;
        // Queued last, after every field is set, because the queue's thread may send it at once.
        queue.add(this);
    }
}
