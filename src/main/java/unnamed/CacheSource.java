package unnamed;

/**
 * Provides access to cached entries.
 */

public interface CacheSource {

    CacheEntry get();

    /**
     * Same lookup as get(), with the CacheMode chosen by the caller.
     */
    CacheEntry get(CacheMode mode);

}
