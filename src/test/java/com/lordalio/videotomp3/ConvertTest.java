/*
 * Robolectric tests of the video-to-audio flow: the album list, the video grid, the converter
 * screen with its range bar and its format and quality menus, and the player for the converted
 * song. Each video is registered twice, as a media-store row through the provider AppHost sets up
 * and as a duration for the shadow MediaPlayer and MediaMetadataRetriever, since the app reads
 * both. Conversion tests make a real 12 s clip with ffmpeg and check the result with ffmpeg and
 * ffprobe, so both tools must be on the path. A successful conversion ends with the app calling
 * System.exit, which AppHost.trapExit turns into an exception the tests catch.
 */
package com.lordalio.videotomp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import unnamed.FilePaths;

@RunWith(RobolectricTestRunner.class)
public class ConvertTest {
    /**
     * The external storage root under Robolectric. Converted songs are expected in its Video to
     * MP3/music folder.
     */
    private File storage;
    /**
     * Set by openConverter. The AAC test uses it to pause and resume the screen.
     */
    private ActivityController<Mp3ConvertActivity> screen;

    @Before
    public void setUp() {
        // Each test runs with a new application, so the media provider is registered again for
        // every test.
        AppHost.registerMediaProvider();
        storage = Environment.getExternalStorageDirectory();
    }

    /**
     * BUCKET_ID is the bucket name's hashCode, so rows with the same bucket name form one album.
     * DATE_TAKEN orders the grid with the highest value first, as the first test shows. The
     * returned row URI is what the share test expects the shared stream to be.
     */
    private static Uri addRow(Uri table, String path, String bucket, long taken) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, path);
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
        row.put(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, bucket);
        row.put(MediaStore.Video.VideoColumns.BUCKET_ID, bucket.hashCode());
        row.put(MediaStore.Video.VideoColumns.DATE_TAKEN, taken);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(table, row);
    }

    /**
     * The shadow player needs MediaInfo, a duration with no preparation delay, and the shadow
     * retriever needs a METADATA_KEY_DURATION string. A path with neither has no readable length
     * for the app.
     */
    private static void knownVideo(String path, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
    }

    @Test
    public void albumsLeadToTheGridAndLongVideosToTheConverter() throws Exception {
        Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // There are three Camera videos and one Download video. broken.mp4 gets no knownVideo
        // call, so its length cannot be read.
        addRow(videos, "/sdcard/DCIM/long.mp4", "Camera", 3);
        addRow(videos, "/sdcard/DCIM/short.mp4", "Camera", 2);
        addRow(videos, "/sdcard/DCIM/broken.mp4", "Camera", 1);
        addRow(videos, "/sdcard/Download/other.mp4", "Download", 0);
        knownVideo("/sdcard/DCIM/long.mp4", 15000);
        knownVideo("/sdcard/DCIM/short.mp4", 5000);

        GallaryListActivity albums = Robolectric.buildActivity(GallaryListActivity.class).setup().get();
        ListView albumList = albums.findViewById(R.id.listView);
        // The album list is filled by background work, so the main looper is run until the adapter
        // appears.
        AppHost.runUntil(() -> albumList.getAdapter() != null, 10000);
        assertEquals(2, albumList.getAdapter().getCount());
        View camera = albumList.getAdapter().getView(0, null, albumList);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.textViewList)).getText().toString());
        // The total counts every Camera row, including the one whose length cannot be read.
        assertEquals("3", ((TextView) camera.findViewById(R.id.textViewTotal)).getText().toString());

        albumList.performItemClick(camera, 0, 0);
        Intent grid = AppHost.nextStarted();
        assertEquals("Camera", grid.getStringExtra("AlubumName"));
        // The album click fills FilePaths.albumVideos, with the newest video, long.mp4, first.
        assertEquals("/sdcard/DCIM/long.mp4", FilePaths.albumVideos.get(0).getTitle());

        GallaryPhotosActivity photos = AppHost.open(grid);
        GridView gridView = photos.findViewById(R.id.GridViewPhoto);
        assertEquals(3, gridView.getAdapter().getCount());
        gridView.performItemClick(null, 0, 0);
        Intent convert = AppHost.nextStarted();
        assertEquals(Mp3ConvertActivity.class.getName(), convert.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/long.mp4", convert.getStringExtra("videopath"));

        // The 5000 ms video starts nothing and shows the length toast. broken.mp4, with no known
        // length, gets a different toast.
        gridView.performItemClick(null, 1, 1);
        assertEquals(null, AppHost.nextStarted());
        assertEquals("Please Select video which is above 2sec ", ShadowToast.getTextOfLatestToast());
        gridView.performItemClick(null, 2, 2);
        assertEquals("Please Select another video", ShadowToast.getTextOfLatestToast());
    }

    /** A 12 s video with an AAC sound track, made by ffmpeg and known to the media classes. */
    private String makeVideo() throws Exception {
        File video = new File(storage, "DCIM/clip.mp4");
        video.getParentFile().mkdirs();
        // A 160x120 test pattern at 10 frames a second with a 440 Hz tone, cut to 12 s, with mpeg4
        // video and AAC sound. -y overwrites a clip left by an earlier test.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-f", "lavfi",
                "-i", "sine=frequency=440", "-t", "12", "-c:v", "mpeg4", "-c:a", "aac", video.getPath());
        addRow(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video.getPath(), "DCIM", 1);
        knownVideo(video.getPath(), 12000);
        return video.getPath();
    }

    /**
     * stderr is merged into the output and only the first line is returned; ffprobe's one CSV line
     * is all the callers need. A non-zero exit code fails the test.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        assertEquals(0, process.waitFor());
        return output;
    }

    /** The length of the song's sound, decoded to 8 kHz 16-bit mono. */
    private static double seconds(String path) throws Exception {
        // At 8000 samples a second and 2 bytes a sample, 16000 bytes make a second of sound, so
        // 80000 decoded bytes give 5.0 s.
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-i", path, "-f", "s16le", "-ac", "1", "-ar", "8000", "-")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        int bytes = process.getInputStream().readAllBytes().length;
        assertEquals(0, process.waitFor());
        return bytes / 16000.0;
    }

    /** An entry of the song's sound stream, as ffprobe reads it. */
    private static String sound(String path, String entry) throws Exception {
        // csv=p=0 prints only the values, comma-separated. Asking for codec_name,bit_rate gives a
        // line such as mp3,128000.
        return run("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries", "stream=" + entry, "-of", "csv=p=0", path);
    }

    /** Opens the converter on the video as the grid does, once the video view is prepared. */
    private Mp3ConvertActivity openConverter(String video) throws Exception {
        screen = Robolectric.buildActivity(Mp3ConvertActivity.class, new Intent().putExtra("videopath", video)).setup();
        Mp3ConvertActivity converter = screen.get();
        // A VideoView does not prepare under Robolectric. The test prepares its own player on the
        // same path and hands it to the view's prepared listener, so the activity's prepare code
        // runs with the duration knownVideo gave.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video);
        player.prepare();
        VideoView videoView = converter.findViewById(R.id.videoView);
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        return converter;
    }

    /** Converts between 2 s and 7 s and returns what the player was opened on. */
    private String convertRange(Mp3ConvertActivity converter) {
        VideoSliceSeekBarH bar = converter.findViewById(R.id.seek_bar);
        assertEquals(12000, bar.getRightProgress());
        // Moving the thumbs to 2000 and 7000 gives a 5 s range, which the later duration checks
        // expect to within 0.3 s.
        bar.setLeftProgress(2000);
        bar.setRightProgress(7000);
        converter.findViewById(R.id.btn_convert).performClick();
        // The conversion runs off the main thread. runUntil idles with a condition that never
        // holds until the app's System.exit ends it through ExitTrapped, and trapExit then returns
        // true. A conversion that never exits fails with the 60 s timeout.
        assertTrue(AppHost.trapExit(() -> {
            try {
                AppHost.runUntil(() -> false, 60000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }));
        // The player intent was queued before the exit, and it carries the song path in its song
        // extra.
        Intent player = AppHost.nextStarted();
        assertEquals(ViewPlay.class.getName(), player.getComponent().getClassName());
        return player.getStringExtra("song");
    }

    /** The song table's rows for the path, with the given columns, or all when none are given. */
    private static Cursor songRows(String path, String... columns) {
        // Rows are matched on DATA equal to the path. An empty column list becomes a null
        // projection, which returns every column.
        return RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                columns.length == 0 ? null : columns, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
    }

    /**
     * The cursor is closed here, so callers get only the count.
     */
    private static int rowsFor(String path) {
        Cursor cursor = songRows(path);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void convertsTheChosenRangeToAnMp3InTheMusicFolder() throws Exception {
        String song = convertRange(openConverter(makeVideo()));

        // The file name starts with the video's base name, clip. Anything may follow it before the
        // extension.
        assertTrue(song.startsWith(new File(storage, "Video to MP3/music/clip").getPath()));
        assertTrue(song.endsWith(".mp3"));
        assertTrue(new File(song).length() > 0);
        assertEquals("mp3", sound(song, "codec_name"));
        assertEquals(5.0, seconds(song), 0.3);
        // the media scanner's answer to the app's scan request
        shadowOf(Looper.getMainLooper()).idle();
        // The media scanner's row must agree with the file on disk in name and size, and its
        // duration must be about 5000 ms.
        Cursor row = songRows(song, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE,
                MediaStore.Audio.AudioColumns.DURATION);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals(new File(song).getName(), row.getString(0));
        assertEquals(new File(song).length(), row.getLong(1));
        assertEquals(5000, row.getLong(2), 300);
        row.close();
    }

    @Test
    public void convertsToAacWhenThatFormatIsPicked() throws Exception {
        Mp3ConvertActivity converter = openConverter(makeVideo());
        // The format menu opens as a popup whose second row is AAC.
        converter.findViewById(R.id.rev_format).performClick();
        View rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((android.view.ViewGroup) rows).getChildAt(1).performClick();
        TextView format = converter.findViewById(R.id.txt_selectformat);
        assertEquals("AAC", format.getText().toString());
        // a resume, as after picking a cover photo, goes back to MP3 and says so
        screen.pause().resume();
        assertEquals("MP3", format.getText().toString());
        ((android.view.ViewGroup) rows).getChildAt(1).performClick();

        // AAC has been picked again after the resume reset it, so this conversion runs as AAC.
        String song = convertRange(converter);

        assertTrue(song.endsWith(".aac"));
        assertEquals(5.0, seconds(song), 0.3);
        // A single row shows that the new file was scanned into the song table.
        assertEquals(1, rowsFor(song));
    }

    /**
     * The y value of 20 is mid-height on the 40 px tall bar; only x decides which thumb is hit and
     * where it goes.
     */
    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 20, 0));
    }

    @Test
    public void draggingTheThumbsSetsTheRangeAndTheRightStaysRightOfTheLeft() throws Exception {
        String video = new File(storage, "clip.mp4").getPath();
        knownVideo(video, 12000);
        Mp3ConvertActivity converter = openConverter(video);
        VideoSliceSeekBarH bar = converter.findViewById(R.id.seek_bar);
        // 200 px between the thumbs' centres at both ends: 60 ms a pixel
        bar.layout(0, 0, 232, 40);

        // With the thumb centres at 16 and 216, x 20 hits the left thumb. Moving it to 116 is 100
        // px, and 100 × 60 ms = 6000 ms.
        touch(bar, MotionEvent.ACTION_DOWN, 20);
        assertEquals(1, bar.getSelectedThumb());
        touch(bar, MotionEvent.ACTION_MOVE, 116);
        touch(bar, MotionEvent.ACTION_UP, 116);
        assertEquals(6000, converter.leftMs);
        assertEquals("00:06", ((TextView) converter.findViewById(R.id.left_pointer)).getText().toString());

        // x 210 hits the right thumb. Dragging it to 40, left of the left thumb, stops it at the
        // left thumb's 6000 ms.
        touch(bar, MotionEvent.ACTION_DOWN, 210);
        assertEquals(2, bar.getSelectedThumb());
        touch(bar, MotionEvent.ACTION_MOVE, 40);
        assertEquals(6000, converter.endMs);
        assertEquals("00:06", ((TextView) converter.findViewById(R.id.right_pointer)).getText().toString());
    }

    @Test
    public void qualityMenuOffersEachOptionOnceAndThePickedBitrateIsEncoded() throws Exception {
        Mp3ConvertActivity converter = openConverter(makeVideo());

        // The quality popup must list 23 rows, none with a repeated title.
        converter.findViewById(R.id.rev_bitrate).performClick();
        android.view.ViewGroup rows = (android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        assertEquals(23, rows.getChildCount());
        assertEquals(23, titles.size());

        // A VBR row sets the -q:a flag with a quality number, and a CBR row sets -ab with a
        // bitrate. Picking one after the other checks that the later pick replaces both the flag
        // and the value.
        assertEquals(" 85 (VBR)", ((TextView) rows.getChildAt(21)).getText().toString());
        rows.getChildAt(21).performClick();
        assertEquals("-q:a", converter.bitrateFlag);
        assertEquals("8", converter.bitrateValue);
        assertEquals(" 128 (CBR)", ((TextView) rows.getChildAt(7)).getText().toString());
        rows.getChildAt(7).performClick();
        assertEquals(" 128 (CBR)", converter.bitrateText.getText().toString());
        assertEquals("-ab", converter.bitrateFlag);
        assertEquals("128k", converter.bitrateValue);

        String song = convertRange(converter);
        // ffprobe reports the stream bitrate in bits per second, so 128k shows as 128000.
        assertEquals("mp3,128000", sound(song, "codec_name,bit_rate"));
    }

    @Test
    public void aFailedConversionSaysSoAndOpensNothing() throws Exception {
        // known to the media classes, but there is no such file to convert
        String video = new File(storage, "clip.mp4").getPath();
        knownVideo(video, 12000);
        // The shadow's 12 s length lets the screen open, but the conversion itself then fails on
        // the missing file.
        openConverter(video).findViewById(R.id.btn_convert).performClick();

        // A failed conversion must not call System.exit, so trapExit returns false once the
        // failure toast appears.
        assertFalse(AppHost.trapExit(() -> {
            try {
                AppHost.runUntil(() -> "Conversion failed".equals(ShadowToast.getTextOfLatestToast()), 60000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }));
        assertEquals(null, AppHost.nextStarted());
    }

    /**
     * An empty file is enough here, because the shadow player takes its 5000 ms length from the
     * MediaInfo. blackhome is passed as the string false.
     */
    private ViewPlay openPlayer(File song) throws Exception {
        song.getParentFile().mkdirs();
        new FileOutputStream(song).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        return Robolectric.buildActivity(ViewPlay.class,
                new Intent().putExtra("song", song.getPath()).putExtra("blackhome", "false")).setup().get();
    }

    @Test
    public void playerShowsTheLengthAndPlaysOnAfterACancelledDelete() throws Exception {
        ViewPlay player = openPlayer(new File(storage, "Video to MP3/music/song.mp3"));
        assertEquals("00:05", ((TextView) player.findViewById(R.id.tvEndVideo)).getText().toString());
        SeekBar bar = player.findViewById(R.id.sbVideo);
        View play = player.findViewById(R.id.btnPlayVideo);
        play.performClick();
        // Idling one second of main-looper time lets the player's progress updates move the seek
        // bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        int paused = bar.getProgress();
        assertTrue(paused > 0);

        // Cancelling the delete must leave the song in place, and the second play continues past
        // the paused position without reaching the end.
        player.findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(bar.getProgress() > paused && bar.getProgress() < 5000);
    }

    @Test
    public void playerClosesWithAMessageOnASongItCannotPlay() throws Exception {
        // This path gets no MediaInfo, so the shadow player cannot prepare it.
        File song = new File(storage, "Video to MP3/music/broken.mp3");
        song.getParentFile().mkdirs();
        new FileOutputStream(song).close();
        ViewPlay player = Robolectric.buildActivity(ViewPlay.class,
                new Intent().putExtra("song", song.getPath()).putExtra("blackhome", "false")).setup().get();
        assertEquals("Audio Player Not Supproting", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void playerSharesTheSongsRowAndDeletesFileAndRow() throws Exception {
        File song = new File(storage, "Video to MP3/music/song.mp3");
        // The inserted row's URI is the stream the share intent must carry.
        Uri row = addRow(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getPath(), "music", 1);
        ViewPlay player = openPlayer(song);

        player.findViewById(R.id.img_share).performClick();
        Intent chooser = AppHost.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(row, share.getParcelableExtra(Intent.EXTRA_STREAM));

        player.findViewById(R.id.img_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the delete removes both the file and its row, then opens MainScreen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(song.exists());
        assertEquals(0, rowsFor(song.getPath()));
        assertEquals(MainScreen.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }
}
