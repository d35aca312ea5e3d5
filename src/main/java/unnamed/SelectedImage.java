package unnamed;

/**
 * The path of the image picked last for the convert screen.
 */
public class SelectedImage {
    /**
     * Static, so every screen reads the same value; null until something assigns it.
     */
    public static String path;
}
