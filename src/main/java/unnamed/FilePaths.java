package unnamed;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * The font asset, the videos of the album picked last, and where converted songs are written.
 */
public class FilePaths {
    public static String fontPath = "font.ttf";

    public static ArrayList<PhotoItem> albumVideos = new ArrayList<PhotoItem>();

    /**
     * The music folder path for a song made from the video: its name, the time and ".mp3". The
     * folder is made when missing.
     */
    public static String getOutputPath(String videoPath) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Video to MP3/music");
        // Returns false when the folder already exists, which is not an error here.
        dir.mkdirs();
        String name = new File(videoPath).getName();
        // For example, clip.mp4 at 123456 ms gives clip123456.mp3. A name with no dot throws,
        // because lastIndexOf returns -1.
        return new File(dir, name.substring(0, name.lastIndexOf(".")) + System.currentTimeMillis() + ".mp3").getPath();
    }
}
