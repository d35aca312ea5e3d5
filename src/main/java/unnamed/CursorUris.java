package unnamed;

import android.database.Cursor;
import android.provider.BaseColumns;

/**
 * Reads the row id of a MediaStore cursor, the last segment of the row's content URI.
 */
public class CursorUris {
    public static String getIdString(Cursor cursor) {
        // Throws if the cursor has no _id column. The cursor must be positioned on a row.
        return cursor.getString(cursor.getColumnIndexOrThrow(BaseColumns._ID));
    }
}
