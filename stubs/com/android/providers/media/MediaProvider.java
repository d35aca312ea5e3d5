// Stand-in for the device's media provider (authority "media"), which Robolectric lacks: a SQLite
// table for each kind (content://media/VOLUME/video/media, .../audio/media, .../images/media) with
// the columns the app reads and writes. The volumes share the tables: under Robolectric external
// storage is not under /storage, so MediaStore names the volume of the app's files "internal". Queries go through SQLiteQueryBuilder as on a device,
// so a selection that closes the WHERE clause early to add a GROUP BY works the same.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

public class MediaProvider extends ContentProvider {
    private static final String[] TABLES = {"video", "audio", "images"};
    private static final String COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
            + " _display_name TEXT, _size INTEGER, mime_type TEXT, duration INTEGER, date_added INTEGER,"
            + " datetaken INTEGER, album TEXT, album_id INTEGER, artist TEXT, bucket_id INTEGER,"
            + " bucket_display_name TEXT, is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER,"
            + " is_music INTEGER)";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("CREATE TABLE " + table + COLUMNS);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** content://media/VOLUME/KIND/media[/ID]: the table KIND. */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    /** The selection, narrowed to the row whose id ends the uri, if one does. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 4) {
            return selection;
        }
        String byId = BaseColumns._ID + "=" + ContentUris.parseId(uri);
        return selection == null ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        Cursor cursor = builder.query(helper.getReadableDatabase(), projection, where(uri, selection), selectionArgs,
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
