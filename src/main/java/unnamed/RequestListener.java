package unnamed;

/**
 * Hears how a request ended: the server's status and body, or the failure that stopped it.
 */
public interface RequestListener {
    /**
     * Called on the queue's thread, not the UI thread. An HTTP error status still arrives here.
     */
    void onResponse(int statusCode, String body);

    void onFailure(Exception error);
}
