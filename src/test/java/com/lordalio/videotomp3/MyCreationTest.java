/*
 * Robolectric tests of the saved-songs screen. setUp registers the media provider and inserts two
 * audio rows, each backed by an empty file in the music folder. It then launches
 * MyCreationActivity and waits for its list adapter, because the songs arrive asynchronously. Each
 * test reads rows back through the adapter's getView and drives clicks, then checks the results
 * against the adapter, the media store and the file system.
 */
package com.lordalio.videotomp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.CreationAdapter;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    private MyCreationActivity screen;
    private ListView list;
    private File first;

    /**
     * Creates an empty file so that existence checks on the path pass, then inserts a media row
     * whose size, duration and date_added come from the arguments rather than from the file.
     * Returns the file so tests can compare its path or check that it was deleted.
     */
    private static File addSong(String name, long size, long duration, long added) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Video to MP3/music/" + name);
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.SIZE, size);
        row.put(MediaStore.Audio.Media.DURATION, duration);
        row.put(MediaStore.Audio.Media.DATE_ADDED, added);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    @Before
    public void setUp() throws Exception {
        // Must run before any insert, or the media URIs have no provider to answer them.
        AppHost.registerMediaProvider();
        // Only Alpha's file is kept, because the ringtone and delete tests check its path and
        // existence. The tests expect Alpha at position 0 and beta at position 1.
        first = addSong("Alpha.mp3", 1500, 125000, 2);
        addSong("beta.mp3", 999, 5000, 1);
        screen = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        list = screen.findViewById(R.id.listview);
        // Polls for the adapter for up to 10000 ms, because the list is filled after the activity
        // has been set up.
        AppHost.runUntil(() -> list.getAdapter() != null, 10000);
    }

    private String text(int position, int id) {
        // Inflates a fresh row for the position, with no recycled view, and returns the text of
        // the TextView with the given id.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheSongsWithTheirTimeAndSize() {
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Alpha.mp3", text(0, R.id.tv_videoName));
        // 125000 ms is 2 min 5 s, which is shown as "02:05". 1500 bytes gives "1.5 kB" while 999
        // bytes stays "999 B", so the switch to kB falls between those two sizes.
        assertEquals("Time : 02:05", text(0, R.id.fileduration));
        assertEquals("Size : 1.5 kB", text(0, R.id.filesize));
        assertEquals("Size : 999 B", text(1, R.id.filesize));
    }

    @Test
    public void searchKeepsTitlesStartingWithTheTextAndClosingRestoresAll() {
        screen.findViewById(R.id.imageViewSearch).performClick();
        EditText search = screen.findViewById(R.id.search_filter);
        assertEquals(View.VISIBLE, search.getVisibility());

        // "BE" keeps only "beta.mp3", so the prefix match ignores case. "x" starts neither title,
        // so the list empties.
        search.setText("BE");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("beta.mp3", text(0, R.id.tv_videoName));
        search.setText("x");
        assertEquals(0, list.getAdapter().getCount());

        // Closing the search hides the field and brings back both songs.
        screen.findViewById(R.id.ic_close).performClick();
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void setAsRingtoneMakesTheSongsRowTheDefaultRingtone() {
        // Tapping the row's chkbox view opens a popup whose first child is the ringtone option.
        list.getAdapter().getView(0, null, list).findViewById(R.id.chkbox).performClick();
        ViewGroup options = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Set as Ringtone", ((TextView) options.getChildAt(0)).getText().toString());
        options.getChildAt(0).performClick();

        // Reads the default ringtone URI back from settings and queries it through the provider.
        // That URI must lead to Alpha's row, and the row must have is_ringtone set to 1.
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE);
        Cursor row = screen.getContentResolver().query(ringtone, null, null, null, null);
        row.moveToFirst();
        assertEquals(first.getPath(), row.getString(row.getColumnIndex(MediaStore.MediaColumns.DATA)));
        assertEquals(1, row.getInt(row.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE)));
        row.close();
    }

    @Test
    public void deleteRemovesTheFileItsRowAndTheListEntry() {
        // Confirms the dialog, then idles the main looper so that work posted by the positive
        // button runs before the checks.
        CreationAdapter.showDeleteDialog(first.getPath(), 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Three effects are checked: the file is gone, no media row with its _data path remains,
        // and the adapter is left with beta alone.
        assertFalse(first.exists());
        Cursor rows = screen.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{first.getPath()}, null);
        assertEquals(0, rows.getCount());
        rows.close();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("beta.mp3", text(0, R.id.tv_videoName));
    }
}
