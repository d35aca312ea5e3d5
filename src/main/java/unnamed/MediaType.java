package unnamed;

/**
 * The kind of media rows MediaCursorReader reads.
 */
public enum MediaType {
    /**
     * VIDEO is the only kind there is.
     */
    VIDEO
}
