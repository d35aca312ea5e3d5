/*
 * Holds the millisecond range of a video to convert. setPath reads the file's duration and resets
 * the range to cover all of it, and the setters then move either end.
 */
package unnamed;

import android.media.MediaMetadataRetriever;

/**
 * The part of the video to convert, in milliseconds: the whole video until the bar moves.
 */
public class TrimRange {
    private int start;
    private int end;

    public void setPath(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            start = 0;
            // A missing duration gives an empty range from 0 to 0. An unparsable one throws
            // NumberFormatException after start is already 0, so end keeps its old value.
            end = duration == null ? 0 : Integer.parseInt(duration);
        } finally {
            try {
                // Errors from release are swallowed, so only a failure in reading the metadata
                // reaches the caller.
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
