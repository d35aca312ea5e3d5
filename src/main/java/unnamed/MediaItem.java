package unnamed;

import android.net.Uri;

/**
 * One converted song of the lists: name is the row's content Uri, path the file.
 */
public class MediaItem {
    private final String title;
    public final String path;
    private final String duration;
    private final String size;
    /**
     * path and name are public and read directly; the other fields are read only through getters.
     */
    public final Uri name;
    private final long albumId;

    public MediaItem(String title, String path, String duration, String size, Uri uri, long albumId) {
        this.title = title;
        this.path = path;
        this.duration = duration;
        this.size = size;
        this.name = uri;
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getSize() {
        return size;
    }

    public long getAlbumId() {
        return albumId;
    }
}
