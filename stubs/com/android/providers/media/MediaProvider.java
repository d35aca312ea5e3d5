// Stand-in for the device's media provider (authority "media"), which Robolectric lacks: a SQLite
// table for each kind (content://media/VOLUME/video/media, .../audio/media, .../images/media) with
// the columns the app reads and writes. The volumes share the tables: under Robolectric external
// storage is not under /storage, so MediaStore names the volume of the app's files "internal". Queries go through SQLiteQueryBuilder as on a device,
// so a selection that closes the WHERE clause early to add a GROUP BY works the same. As on a device,
// an insert fills _display_name (the file's name) and date_added when they are absent, and a scanner
// answers ACTION_MEDIA_SCANNER_SCAN_FILE by setting _size and duration of the file's rows, read
// from the file with the machine's ffprobe.
package com.android.providers.media;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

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
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        getContext().registerReceiver(new ScanReceiver(), filter);
        return true;
    }

    /** The media scanner: sets the size and duration of the rows of the scanned file. */
    class ScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only files that already have a row are updated; the device scanner also adds a row
            // for a new file.
            File file = new File(intent.getData().getPath());
            if (!file.exists()) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            Long duration = durationMs(file);
            if (duration != null) {
                values.put(MediaStore.Audio.AudioColumns.DURATION, duration);
            }
            for (String table : TABLES) {
                helper.getWritableDatabase().update(table, values, MediaStore.MediaColumns.DATA + "=?",
                        new String[]{file.getPath()});
            }
        }
    }

    /** The file's length in milliseconds as ffprobe reads it, or null if it can't. */
    private static Long durationMs(File file) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", file.getPath()).start();
            process.getOutputStream().close();
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            process.waitFor();
            return Math.round(Double.parseDouble(line.trim()) * 1000);
        } catch (Exception e) {
            return null;
        }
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
        values = new ContentValues(values);
        String path = values.getAsString(MediaStore.MediaColumns.DATA);
        if (!values.containsKey(MediaStore.MediaColumns.DISPLAY_NAME) && path != null) {
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
        }
        if (!values.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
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
        // Null for every uri here, while the device's provider names a MIME type for its media
        // uris.
        return null;
    }
}
