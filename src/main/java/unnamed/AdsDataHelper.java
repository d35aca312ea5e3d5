/*
 * Keeps one server response string in a local SQLite table named AdsData and reads it back as a
 * list. The helper creates the table on first open and rebuilds it on any schema version change.
 * saveServerData wipes the table before inserting, so after a save the table holds just that
 * newest row. getAllServerData returns an empty list before any save.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AdsDataHelper extends SQLiteOpenHelper {

    public AdsDataHelper(Context context) {
        super(context, "AdsManager", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE AdsData(id INTEGER PRIMARY KEY,server_data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Any version change throws away the stored data instead of migrating it, leaving an empty
        // table.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS AdsData");
        onCreate(sqLiteDatabase);
    }

    public List<String> getAllServerData() {
        List<String> adsDataList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM AdsData";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                // Index 1 is server_data in the creation order (id, server_data); index 0 would be
                // the id.
                adsDataList.add(c.getString(1));
            } while (c.moveToNext());
        }
        c.close();
        return adsDataList;
    }

    public void saveServerData(String serverData) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Dropping and recreating the table removes every earlier row, so each save replaces
        // rather than appends.
        db.execSQL("DROP TABLE IF EXISTS AdsData");
        db.execSQL("CREATE TABLE AdsData(id INTEGER PRIMARY KEY,server_data TEXT)");
        ContentValues values = new ContentValues();
        values.put("server_data", serverData);
        db.insert("AdsData", null, values);
        // Closes the database; later calls reopen it through getWritableDatabase.
        db.close();
    }
}
