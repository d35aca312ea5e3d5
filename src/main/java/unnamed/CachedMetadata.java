package unnamed;

/**
 * A part of a cache entry; nothing reads one yet.
 */
public class CachedMetadata {
}
