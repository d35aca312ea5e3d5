/*
 * Enumerates the three modes a CacheSource lookup can be asked to use.
 */
package unnamed;

public enum CacheMode {

    USE_CACHE,

    SKIP_CACHE_LOOKUP,

    IGNORE_CACHE_EXPIRATION,
}
