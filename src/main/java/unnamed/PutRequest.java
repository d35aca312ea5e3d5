/*
 * A BaseRequest with the method fixed to PUT; queue, URL, body and listener pass through
 * unchanged.
 */
package unnamed;

/**
 * An HTTP PUT request.
 */
public class PutRequest extends BaseRequest {

    public PutRequest(RequestQueue queue, String url, String body, RequestListener listener) {
        super(queue, url, body, listener, HttpMethod.PUT);
    }
}
