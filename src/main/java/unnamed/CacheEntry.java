package unnamed;

/**
 * Represents a single cache entry.
 */
public class CacheEntry  {
    public final CachedResponse response;
    public final CachedBody body;
    public final CachedHeaders headers;
    public final CachedMetadata metadata;
    public final int statusCode;

    public final int size;

    public final CacheControl cacheControl;

    public final CacheValidator validator;

    /** The expiration time. Can be in the past. */
    public final long expiresAt;

    /**
     * Every field is final, so an entry's references never change after construction.
     */
    public CacheEntry(long expiresAt, CachedResponse response,
                      CachedBody body, CachedHeaders headers, CachedMetadata metadata,
                      CacheControl cacheControl, CacheValidator validator, int statusCode, int size) {
        this.expiresAt = expiresAt;
        this.response = response;
        this.body = body;
        this.headers = headers;
        this.metadata = metadata;
        this.statusCode = statusCode;
        this.size = size;
        this.cacheControl = cacheControl;
        this.validator = validator;
    }

    /** Returns whether this entry expired before the given time. */
    public boolean isExpired(long currentTime) {
        return expiresAt < currentTime;
    }

}
