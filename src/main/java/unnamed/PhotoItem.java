package unnamed;

/**
 * One video of an album: its file path, and the URI its thumbnail is loaded from.
 */
public class PhotoItem {
    private final String title;
    private final String uri;

    public PhotoItem(String title, String uri) {
        this.title = title;
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }
}
