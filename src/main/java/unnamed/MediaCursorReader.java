package unnamed;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Turns the rows of a MediaStore cursor into PhotoItems.
 */
public class MediaCursorReader {

    /**
     * Reads every row from the first: the title is the file path, the thumbnail the file URI,
     * which the image loader turns into a video frame. The cursor is closed afterwards.
     */
    public static ArrayList<PhotoItem> readItems(Cursor cursor, MediaType type) {
        ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        // An empty cursor gives an empty list.
        if (cursor.moveToFirst()) {
            do {
                String path = cursor.getString(dataColumn);
                items.add(new PhotoItem(path, "file://" + path));
            } while (cursor.moveToNext());
        }
        // Closed here, so callers must not use the cursor afterwards.
        cursor.close();
        return items;
    }
}
