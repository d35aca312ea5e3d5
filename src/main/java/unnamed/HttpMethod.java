package unnamed;

/**
 * The HTTP methods a request can be sent with.
 */
public enum HttpMethod {
    /**
     * name() is sent as the request method, so every constant must be a valid HTTP method.
     */
    PUT
}
