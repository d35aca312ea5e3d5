/*
 * Describes one video group with a path, title, album, media id, description and total count. Only
 * total is private. The other fields are package-private, and album, mediaId and description have
 * setters but no getters.
 */
package unnamed;

public class VideoItem {
	 String path;
	 String title;
	 String album;
	 long mediaId;
	 String description;
	 private int total;
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public void setMediaId(long mediaId) {
		this.mediaId = mediaId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	public void setAlbum(String album) {
		this.album = album;
	}
	
}
