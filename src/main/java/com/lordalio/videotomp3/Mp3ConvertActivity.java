/*
 * Lets the user trim a video and save its audio as MP3 or AAC at a chosen bitrate, then hands the
 * result to the player screen. onCreate reads the "videopath" extra, builds the format and bitrate
 * popups and calls initVideo, whose prepared callback wires the slice seek bar and play button.
 * The seek bar's thumbs write into trimRange and the leftMs/endMs fields. Menu choices fill
 * outputFormat, bitrateFlag, bitrateValue and extraFlag, and the convert button picks outputPath
 * before ConvertTask builds an argument array from all of these and runs MP3Converter off the UI
 * thread. onPostExecute registers the file with the media store and opens ViewPlay, either at once
 * or after an interstitial ad closes.
 */
package com.lordalio.videotomp3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import seton.video.to.mp3.MP3Converter;

import unnamed.CursorUris;
import unnamed.FilePaths;
import unnamed.MenuOption;
import unnamed.OptionPopup;
import unnamed.SelectedImage;
import unnamed.TrimRange;

/**
 * UI state lives in plain fields shared by the inner listener classes and ConvertTask, so values
 * set by the popups and the seek bar are read later by the conversion without being passed along.
 */
public class Mp3ConvertActivity extends Activity {

    LinearLayout  bitratePopup,formatPopup;
    ImageView screenImage,previewImage;
    TextView toolbarTitle,bitrateText,formatText,fileNameText;
    ImageButton convertButton;
    RelativeLayout formatLayout,bitrateLayout;
    /**
     * outputFormat holds "MP3" or "AAC". bitrateFlag holds "Quality", "-ab" or "-q:a".
     * bitrateValue and extraFlag stay null until a bitrate item is picked, and ConvertTask reads
     * them only when bitrateFlag is not "Quality".
     */
    String outputFormat,bitrateFlag,outputPath,videoPath,bitrateValue,extraFlag,durationText;
    OptionPopup formatMenu,bitrateMenu;
    VideoView videoView;
    ImageButton backButton;
    VideoSliceSeekBarH seekBar;
    /**
     * Static, so the last thumbnail loaded outlives this activity instance; saveThumbnail writes
     * whatever it holds to tmp.png.
     */
    public static Bitmap thumbnail = null;
    Typeface typeface;
    int menuMode;
    Bundle extras;
    public static boolean isConverting = false;
    private InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_videoconvert);
        // The interstitial is requested in onCreate so it can load before the back button or a
        // finished conversion checks isLoaded.
        interstitialAd = new InterstitialAd(this);

        // set the ad unit ID
        interstitialAd.setAdUnitId(getString(R.string.interestial));
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView.loadAd(adRequest1);

        // The select listeners match on these ids, not on list positions: 1–2 are formats, 3 is
        // the default "Quality" item, 4–14 plus 91 are constant bitrates and 15–24 are variable
        // quality. Because 128 (CBR) uses id 91, a new item must avoid 91 as well as 1–24.
        final MenuOption fmtMp3 = new MenuOption(1, "MP3", null);
        final MenuOption fmtAac = new MenuOption(2,"AAC",null);

        final MenuOption menuQuality = new MenuOption(3, "Quality", null);
        final MenuOption cbr40 = new MenuOption(4, " 40 (CBR) ", null);
        final MenuOption cbr48 = new MenuOption(5, " 48 (CBR)", null);
        final MenuOption cbr64 = new MenuOption(6, " 64 (CBR)", null);
        final MenuOption cbr80 = new MenuOption(7, " 80 (CBR)", null);
        final MenuOption cbr96 = new MenuOption(8, " 96 (CBR)", null);
        final MenuOption cbr112 = new MenuOption(9, " 112 (CBR)", null);
        final MenuOption cbr128 = new MenuOption(91, " 128 (CBR)", null);
        final MenuOption cbr160 = new MenuOption(10, " 160 (CBR)", null);
        final MenuOption cbr192 = new MenuOption(11, " 192 (CBR)", null);
        final MenuOption cbr224 = new MenuOption(12, " 224 (CBR)", null);
        final MenuOption cbr256 = new MenuOption(13, " 256 (CBR)", null);
        final MenuOption cbr320 = new MenuOption(14, " 320 (CBR)", null);

        // The VBR labels show approximate kbps, while BitrateSelectListener maps them to quality
        // values, 245 giving "0" and 65 giving "9".
        final MenuOption vbr245 = new MenuOption(15, " 245 (VBR)", null);
        final MenuOption vbr225 = new MenuOption(16, " 225 (VBR)", null);
        final MenuOption vbr190 = new MenuOption(17, " 190 (VBR)", null);
        final MenuOption vbr175 = new MenuOption(18, " 175 (VBR)", null);
        final MenuOption vbr165 = new MenuOption(19, " 165 (VBR)", null);
        final MenuOption vbr130 = new MenuOption(20, " 130 (VBR)", null);
        final MenuOption vbr115 = new MenuOption(21, " 115 (VBR)", null);
        final MenuOption vbr100 = new MenuOption(22, " 100 (VBR)", null);
        final MenuOption vbr85 = new MenuOption(23, " 85 (VBR)", null);
        final MenuOption vbr65 = new MenuOption(24, " 65 (VBR)", null);

        formatMenu = new OptionPopup(this, 1);
        formatMenu.addItem(fmtMp3);
        formatMenu.addItem(fmtAac);

        bitrateMenu = new OptionPopup(this, 1);
        bitrateMenu.addItem(menuQuality);
        bitrateMenu.addItem(cbr40);
        bitrateMenu.addItem(cbr48);
        bitrateMenu.addItem(cbr64);
        bitrateMenu.addItem(cbr80);
        bitrateMenu.addItem(cbr96);
        bitrateMenu.addItem(cbr112);
        bitrateMenu.addItem(cbr128);
        bitrateMenu.addItem(cbr160);
        bitrateMenu.addItem(cbr192);
        bitrateMenu.addItem(cbr224);
        bitrateMenu.addItem(cbr256);
        bitrateMenu.addItem(cbr320);
        bitrateMenu.addItem(vbr245);
        bitrateMenu.addItem(vbr225);
        bitrateMenu.addItem(vbr190);
        bitrateMenu.addItem(vbr175);
        bitrateMenu.addItem(vbr165);
        bitrateMenu.addItem(vbr130);
        bitrateMenu.addItem(vbr115);
        bitrateMenu.addItem(vbr100);
        bitrateMenu.addItem(vbr85);
        bitrateMenu.addItem(vbr65);


        extras = getIntent().getExtras();
        menuMode = 1;

        // Callers must pass the "videopath" extra; later code calls substring and setVideoPath on
        // videoPath without a null check.
        if (extras != null) {
            videoPath = extras.getString("videopath");
            Log.e("","=== videopath" +videoPath);
            // trimRange is a field initializer, so it is created when the object is constructed,
            // before onCreate runs, even though it is declared far below.
            trimRange.setPath(videoPath);
        }
        // Any failure while querying or saving the thumbnail is swallowed so the screen still
        // opens.
        try {
            loadThumbnail(getApplicationContext(), videoPath);
        }catch (Exception e){

        }

        seekBar = (VideoSliceSeekBarH)findViewById(R.id.seek_bar);
        videoView = (VideoView)findViewById(R.id.videoView);
        screenImage = (ImageView) findViewById(R.id.ivScreen);

        toolbarTitle = (TextView)findViewById(R.id.toolbar_title);
        playButton = (ImageView)findViewById(R.id.imageViewPlay);

        leftPointer = (TextView)findViewById(R.id.left_pointer);
        rightPointer = (TextView)findViewById(R.id.right_pointer);

        // Example: "/sdcard/DCIM/clip.mp4" gives file "clip.mp4" and outputFileName "clip". A name
        // with no dot makes lastIndexOf return -1, and substring then throws.
        String file = videoPath
                .substring(videoPath.lastIndexOf("/") + 1);
        final String outputFileName = file.substring(0, file.lastIndexOf("."));

        formatLayout = (RelativeLayout) findViewById(R.id.rev_format);
        fileNameText =(TextView) findViewById(R.id.txt_filename);
       // The one typeface loaded from assets is applied to each label below.
       typeface=Typeface.createFromAsset(getApplicationContext().getAssets(), FilePaths.fontPath);
        fileNameText.setText(new File(videoPath).getName());
        backButton = (ImageButton)findViewById(R.id.btn_back);
        backButton.setOnClickListener(new BackButtonListener());

        toolbarTitle.setTypeface(typeface);
        leftPointer.setTypeface(typeface);
        rightPointer.setTypeface(typeface);
        fileNameText.setTypeface(typeface);
        formatText = (TextView)findViewById(R.id.txt_selectformat);
        formatText.setText("MP3");
        formatText.setTypeface(typeface);
        // initVideo must run after seekBar, videoView and playButton are looked up, because its
        // callbacks use them.
        initVideo();
        bitrateText = (TextView)findViewById(R.id.txt_kbps);
        bitrateText.setText(" Quality ");
        bitrateText.setTypeface(typeface);
        // These defaults match the labels set above; onResume sets them again.
        outputFormat = "MP3";
        bitrateFlag = "Quality";

        convertButton = (ImageButton) findViewById(R.id.btn_convert);
        convertButton.setOnClickListener(new ConvertButtonListener());

        formatPopup = (LinearLayout) findViewById(R.id.lnr_pop);
        formatLayout.setOnClickListener(new FormatButtonListener());

        bitratePopup = (LinearLayout) findViewById(R.id.lnr_popkbps);
        // Giving the bitrate popup area a click listener makes it clickable, so taps on it are
        // consumed instead of reaching the views beneath.
        bitratePopup.setOnClickListener(new PopupNoopListener());

        bitrateLayout = (RelativeLayout) findViewById(R.id.rev_bitrate);
        bitrateLayout.setOnClickListener(new BitrateButtonListener());

        formatMenu.setOnOptionSelectListener(new FormatSelectListener());
        bitrateMenu.setOnOptionSelectListener(new BitrateSelectListener());

    }

    /**
     * Opens the bitrate menu anchored to the tapped view.
     */
    class BitrateButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            bitrateMenu.show(view);
        }
    }

    class PopupNoopListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Opens the format menu anchored to the tapped view.
     */
    class FormatButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            formatMenu.show(view);
        }
    }
    String defaultValue = "0";
    /**
     * Pauses any preview playback and resets the play icon and flag so the UI matches the stopped
     * video, then chooses outputPath from outputFormat and starts a ConvertTask.
     */
    class ConvertButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Log.e("","Output" + outputFormat);
            Log.e("","Bitrate :1" + bitrateFlag);
            Log.e("","Bitrate :2" + bitrateValue);
            Log.e("","Bitrate :3" + extraFlag);

            if(videoView.isPlaying()){
                      videoView.pause();
                      playButton.setBackgroundResource(R.drawable.play);
                      isPlaying = false;
                  }
            // MP3 output paths come from FilePaths. AAC paths are built here from the external
            // storage root, the folder_name string, "/music/", the base name, the current millis
            // and ".aac", e.g. ".../music/clip123456.aac". Exceptions are swallowed, so outputPath
            // then keeps its previous value, null on the first run.
            try {
                if (outputFormat.equals("MP3")) {
                    outputPath = FilePaths.getOutputPath(videoPath);
                } else if (outputFormat.equals("AAC")) {

                    String file = videoPath
                            .substring(videoPath.lastIndexOf("/") + 1);
                    String outputFileName = file.substring(0, file.lastIndexOf("."));
                    outputPath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name) + "/music/" + outputFileName +System.currentTimeMillis() + ".aac";
                    // Creates the music folder if it is missing before the converter writes into
                    // it.
                    new File(outputPath).getParentFile().mkdirs();
                }
            }catch (Exception e){

            }
            // A new task is made for each click because an AsyncTask instance can be executed only
            // once.
            ConvertTask convertTask = new ConvertTask();
            convertTask.execute();
        }
    }

    String pendingText = "";
    String extraArgs = "";
    String lastPath = "";
    String popupText = "";

    class BackButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // finish is called before the ad check, so a loaded interstitial appears as the screen
            // closes.
            finish();
            if(interstitialAd.isLoaded()){
                interstitialAd.show();
            }
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so normal touch handling continues after the
     * log line.
     */
    View.OnTouchListener popupTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            Log.d("POPUP", "Touch false");
            return false;
        }
    };


    /**
     * Points the VideoView at videoPath and installs the error, completion and prepared callbacks.
     * The seek bar and play button are wired only from onPrepared.
     */
    private void initVideo() {
        videoView.setVideoPath(videoPath);
        try {
            // 200 ms is used both here and in onResume as the preview's resting position; a failed
            // seek is ignored.
            videoView.seekTo(200);
        }catch (Exception e){

        }

        videoView.setOnErrorListener(new VideoErrorListener());

        // When playback reaches the end, the icon and flag return to the paused state so the next
        // tap starts playback again.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.pause();
                playButton.setBackgroundResource(R.drawable.play);
                isPlaying = false;

            }
        });

        // The seek bar's maximum is the prepared player's duration, which is known only here;
        // until this runs the play button has no click listener, so early taps do nothing.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                seekBar.setSeekBarChangeListener(new SeekListener());
                durationText = formatTime(mp.getDuration(), true);
                seekBar.setMaxValue(mp.getDuration());
                // The thumbs start from trimRange, so a range already stored there is restored. A
                // minimum difference of 0 lets both thumbs meet, giving a zero-length slice.
                seekBar.setLeftProgress(trimRange.getStart());
                seekBar.setRightProgress(trimRange.getEnd());
                seekBar.setProgressMinDiff(0);
                playButton.setOnClickListener(new PlayClickListener());

            }

            // Called as either thumb moves. When thumb 1 is being dragged, the video seeks to the
            // left edge so the preview shows the new start. Both positions are stored in trimRange
            // and in leftMs/endMs, which ConvertTask turns into the start and length arguments.
            class SeekListener implements VideoSliceSeekBarH.SeekBarChangeListener {
                @Override
                public void onSeekBarValueChanged(int leftThumb, int rightThumb) {
                    if(seekBar.getSelectedThumb()==1)
                        videoView.seekTo(seekBar.getLeftProgress());
                    leftPointer.setText(formatTime(leftThumb, true));

                    // The mm:ss text set here replaces the h:mm:ss text written just above, so
                    // both pointer labels use the same form.
                    leftPointer.setText(formatMinutesSeconds(leftThumb));
                    rightPointer.setText(formatMinutesSeconds(rightThumb));

                    currentTimeText = formatTime(leftThumb, true);
                    trimRange.setStart(leftThumb);
                    durationText = formatTime(rightThumb, true);
                    trimRange.setEnd(rightThumb);
                    leftMs = leftThumb;
                    endMs = rightThumb;
                }
            }

            // Flips the icon and isPlaying first; togglePlayback then decides from videoView's own
            // state whether to pause or start.
            class PlayClickListener implements View.OnClickListener {
                @Override
                public void onClick(View view) {
                    if(isPlaying){
                        playButton.setBackgroundResource(R.drawable.play);
                        isPlaying = false;
                    }else {
                        playButton.setBackgroundResource(R.drawable.pause);
                        isPlaying = true;

                    }
                    togglePlayback();
                }
            }
        });
        // onPrepared sets durationText again from the prepared player's duration.
        durationText = formatTime(videoView.getDuration(), true);
    }

    /**
     * Formats milliseconds as mm:ss with minutes not wrapped at 60. Example: 125000 ms is 2
     * minutes and 125 − 120 = 5 seconds, giving "02:05"; 3725000 ms gives "62:05".
     */
    @SuppressLint("NewApi")
    public static String formatMinutesSeconds(long ms) {

        String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(ms) ,
                TimeUnit.MILLISECONDS.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ms)));

        return hms;
    }
    /**
     * Returning true marks the error as handled, so VideoView shows no dialog of its own and the
     * completion listener is not called; only the toast appears.
     */
    class VideoErrorListener implements MediaPlayer.OnErrorListener{

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Toast.makeText(getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_SHORT).show();
            return true;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        // bitrateValue and extraFlag are not reset, but with bitrateFlag back at "Quality"
        // ConvertTask does not read them.
        outputFormat = "MP3";
        bitrateFlag = "Quality";
        // Each resume sets format and bitrate back to MP3 and "Quality", and the labels with them.
        formatText.setText("MP3");
        bitrateText.setText(" Quality ");
        // Each resume returns the preview to 200 ms and shows the play icon.
        videoView.seekTo(200);

        String path = Environment.getExternalStorageDirectory().getPath() + "/Video To MP3/TMPIMG/" + "tmp.png";

        playButton.setBackgroundResource(R.drawable.play);
    }

    /**
     * Queries the media store for videos whose DATA path contains the given path (LIKE with % on
     * both sides), highest _ID first. For each row it loads a mini-kind thumbnail into the static
     * field and writes it to tmp.png, so with several matches the lowest _ID processed last is
     * what remains. managedQuery leaves the cursor's lifecycle to the activity.
     */
    public void loadThumbnail(Context context, String path) {
        Uri target = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};

        Cursor cursor;

        cursor = managedQuery(target, projection, MediaStore.Video.Media.DATA + "  like ?", new String[]{"%" + path + "%"}, " " + MediaStore.Video.Media._ID + " DESC");
        // With no matches the loop is skipped and the thumbnail field and tmp.png stay as they
        // were.
        int count = cursor.getCount();
        Log.e("", "count" + count);
        if (count > 0) {
            cursor.moveToFirst();

            for (int i = 0; i < count; i++) {
                // Make a Uri from the ContentResolver's content Uri.
                Uri videoURI = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        CursorUris.getIdString(cursor));

                // This is File Path
                String f = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

                long videoId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));

                ContentResolver crThumb = getContentResolver();
                thumbnail = MediaStore.Video.Thumbnails.getThumbnail(crThumb,
                        videoId, MediaStore.Images.Thumbnails.MINI_KIND,
                        null);

                saveThumbnail();
                // The loop is bounded by count, so the return value of moveToNext is not checked.
                cursor.moveToNext();
            }
        }
    }

    /**
     * Writes the static thumbnail as a PNG into folder_name/TMPIMG under external storage,
     * creating the folder if needed. The old tmp.png is deleted first, so when thumbnail is null
     * no file remains. PNG is lossless, so the quality argument 90 has no effect; write errors are
     * swallowed.
     */
    private void saveThumbnail() {
        String root = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name) + "/TMPIMG";
        File myDir = new File(root);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        String fname = "tmp.png";
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        try {
            if (thumbnail != null) {
                FileOutputStream out = new FileOutputStream(file);
                thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();


            }
        } catch (Exception e) {

        }
    }

    /**
     * Starts the image picker only if some activity can handle ACTION_PICK for images; its result
     * comes back to onActivityResult with request code 1046.
     */
    public void onPickPhoto(View view) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (photoPickerIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(photoPickerIntent, 1046);
        }
    }

    /**
     * Request code 99 only logs the trim range. Any result with a non-null intent, whatever its
     * code, is treated as a picked image: its Uri is resolved to a file path, stored in
     * SelectedImage.path and shown upright in screenImage.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        if (requestCode == 99) {
            Log.v("metareturn","metareturn");
            Log.v("startresult",String.valueOf(trimRange.getStart()));
            Log.v("stopresult",String.valueOf(trimRange.getEnd()));
        }
        if (imageReturnedIntent != null) {
            Uri selectedImage = imageReturnedIntent.getData();

            Log.e("","File Path :" + selectedImage);
            Log.e("","Final Image Path :" + getPathFromUri(selectedImage));
            String path = SelectedImage.path = getPathFromUri(selectedImage);

            screenImage.setImageBitmap(loadRotatedBitmap(path));
        }


    }

    /**
     * Reads the DATA column of the first row for the Uri. getColumnIndexOrThrow throws
     * IllegalArgumentException if the provider does not expose that column.
     */
    public String getPathFromUri(Uri uri) {
        String path;
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        @SuppressWarnings("deprecation") int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        path = cursor.getString(column_index);
        return path;
    }

    /**
     * The first decode, with inJustDecodeBounds, only fills outWidth and outHeight; the second
     * loads the pixels. The EXIF orientation maps ROTATE_90, ROTATE_180 and ROTATE_270 to that
     * many degrees and anything else to 0, and createBitmap applies the rotation around the
     * centre. Example: a 4000×3000 photo tagged ROTATE_90 comes back 3000×4000.
     */
    public Bitmap loadRotatedBitmap(String photoPath){

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, bmOptions);
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, new BitmapFactory.Options());
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(photoPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A missing EXIF block or a missing tag falls back to ORIENTATION_NORMAL, which means no
        // rotation.
        String orientString = exif!=null?exif.getAttribute(ExifInterface.TAG_ORIENTATION):null;
        int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;

        int rotationAngle = 0;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotationAngle = 90;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotationAngle = 180;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotationAngle = 270;

        Matrix matrix = new Matrix();
        matrix.setRotate(rotationAngle, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bmOptions.outWidth, bmOptions.outHeight, matrix, true);

        return rotatedBitmap;
    }


    /**
     * Shared by ConvertTask, which creates and dismisses it, and onDestroy.
     */
    ProgressDialog progressDialog = null;

    ImageView playButton;
    /**
     * Tracks only which icon is shown; togglePlayback and PlaybackHandler check
     * videoView.isPlaying() for the real state.
     */
    Boolean isPlaying = false;
    Handler handler = new Handler();
    boolean videoStarted = false;

    /**
     * Marks the chosen row and maps id 1 to MP3 and id 2 to AAC; any other id changes nothing.
     * outputFormat later decides both the codec and how outputPath is built.
     */
    class FormatSelectListener implements OptionPopup.OptionSelectListener {
        @Override
        public void onSelect(OptionPopup menu, int position, int id) {
            formatMenu.setSelectedItem(position);

            if(id==1){
                Log.e("", " == mp3 ==" );
                outputFormat = "MP3";
                formatText.setText("MP3");
            }else if(id==2){
                Log.e("", " == aac ==" );
                outputFormat = "AAC";
                formatText.setText("AAC");
            }

        }
    }

    /**
     * Each id sets the three values ConvertTask reads: bitrateFlag, bitrateValue and extraFlag. Id
     * 3 sets all three to "Quality", which sends the conversion down the fixed 44100 Hz, 192k
     * branch. CBR ids set "-ab" with a rate such as "128k"; an unknown id leaves every value as it
     * was.
     */
    class BitrateSelectListener implements OptionPopup.OptionSelectListener {
        @Override
        public void onSelect(OptionPopup menu, int position, int id) {
            bitrateMenu.setSelectedItem(position);

            if (id == 3) {
                bitrateFlag = "Quality";
                bitrateValue = "Quality";
                extraFlag = "Quality";
                bitrateText.setText("Quality");

            }else if(id ==4){
                bitrateText.setText(" 40 (CBR)");
                bitrateFlag = "-ab";
                bitrateValue = "40k";
                extraFlag = "-vn";
            }else if(id ==5){
                bitrateText.setText(" 48 (CBR)");
                bitrateFlag = "-ab";
                bitrateValue = "48k";
                extraFlag = "-vn";
            }else if(id ==6){
                bitrateText.setText(" 64 (CBR)");
                bitrateFlag = "-ab";
                bitrateValue = "64k";
                extraFlag = "-vn";
            }else if(id ==7){
                bitrateText.setText(" 80 (CBR)");
                bitrateFlag = "-ab";
                bitrateValue = "80k";
                extraFlag = "-vn";
            }else if(id ==8){
                bitrateText.setText(" 96 (CBR)");
                bitrateFlag = "-ab";
                bitrateValue = "96k";
                extraFlag = "-vn";
            }else if(id ==9){
                bitrateText.setText(" 112 (CBR)");
                bitrateFlag = "-ab";
                bitrateValue = "112k";
                extraFlag = "-vn";
            }else if(id ==91){
                bitrateText.setText(" 128 (CBR)");
                bitrateFlag = "-ab";
                bitrateValue = "128k";
                extraFlag = "-vn";
            }else if(id ==10){
                bitrateText.setText(" 160 (CBR)");
                bitrateFlag = "-ab";
                bitrateValue = "160k";
                extraFlag = "-vn";
            }else if(id ==11){
                bitrateText.setText(" 192 (CBR)");
                bitrateFlag = "-ab";
                bitrateValue = "192k";
                extraFlag = "-vn";
            }else if(id ==12){
                bitrateText.setText(" 224 (CBR)");
                bitrateFlag = "-ab";
                bitrateValue = "224k";
                extraFlag = "-vn";
            }else if(id ==13){
                bitrateText.setText(" 256 (CBR)");
                bitrateFlag = "-ab";
                bitrateValue = "256k";
                extraFlag = "-vn";
            }else if(id ==14){
                bitrateText.setText(" 320 (CBR)");
                bitrateFlag = "-ab";
                bitrateValue = "320k";
                extraFlag = "-vn";
            }

            else if(id ==15){
                bitrateText.setText(" 245 (VBR)");
                bitrateFlag = "-q:a";
                bitrateValue = "0";
                extraFlag = "-vn";
            }else if(id ==16){
                bitrateText.setText(" 225 (VBR)");
                bitrateFlag = "-q:a";
                bitrateValue = "1";
                extraFlag = "-vn";
            }else if(id ==17){
                bitrateText.setText(" 190 (VBR)");
                bitrateFlag = "-q:a";
                bitrateValue = "2";
                extraFlag = "-vn";
            }else if(id ==18){
                bitrateText.setText(" 175 (VBR)");
                bitrateFlag = "-q:a";
                bitrateValue = "3";
                extraFlag = "-vn";
            }else if(id ==19){
                bitrateText.setText(" 165 (VBR)");
                bitrateFlag = "-q:a";
                bitrateValue = "4";
                extraFlag = "-vn";
            }else if(id ==20){
                bitrateText.setText(" 130 (VBR)");
                bitrateFlag = "-q:a";
                bitrateValue = "5";
                extraFlag = "-vn";
            }else if(id ==21){
                bitrateText.setText(" 115 (VBR)");
                bitrateFlag = "-q:a";
                bitrateValue = "6";
                extraFlag = "-vn";
            }else if(id ==22){
                bitrateText.setText(" 100 (VBR)");
                bitrateFlag = "-q:a";
                bitrateValue = "7";
                extraFlag = "-vn";
            }else if(id ==23){
                bitrateText.setText(" 85 (VBR)");
                bitrateFlag = "-q:a";
                bitrateValue = "8";
                extraFlag = "-vn";
            }else if(id ==24){
                bitrateText.setText(" 65 (VBR)");
                bitrateFlag = "-q:a";
                bitrateValue = "9";
                extraFlag = "-vn";
            }


        }
    }

    /**
     * A dialog still on screen when its activity is destroyed leaks its window, so it is dismissed
     * here if a conversion is still running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ( progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Right thumb position in milliseconds, written only by the seek listener.
     */
    int endMs = 0;
    /**
     * onPreExecute shows a modal dialog on the UI thread, doInBackground builds the argument array
     * and runs the converter on a worker thread, and onPostExecute returns to the UI thread to
     * register the file and move to the player.
     */
    class ConvertTask extends AsyncTask<Void, Void, Boolean> {

        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user cannot dismiss it while the converter is writing.
            progressDialog = new ProgressDialog(Mp3ConvertActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Times are cut to whole seconds before subtracting: leftMs 12500 and endMs 47800 give
            // start "12" and time 47 − 12 = "35".
            String start = String.valueOf(leftMs / 1000);
            String time = String.valueOf(endMs / 1000 - leftMs / 1000);

            String[] cmd = null;

            // An explicit bitrate uses the first layout, which puts -ss after -i and appends the
            // chosen flag, value and extraFlag. The "Quality" default puts -ss before -i and fixes
            // 44100 Hz at 192k. If outputFormat were neither "MP3" nor "AAC", cmd would stay null.
            if(!bitrateFlag.equals("Quality") ){
                cmd = new String[]{"ve", "-y","-i", videoPath, "-acodec" ,outputFormat.equals("AAC") ? "aac" : "libmp3lame",bitrateFlag, bitrateValue ,extraFlag , "-strict", "experimental", "-ss", start, "-t", time, outputPath};
            }

            else if(outputFormat.equals("MP3")){
                Log.d("metanot","metanot");
                cmd = new String[]{"ve", "-y", "-ss", start, "-i", videoPath, "-vn", "-acodec" ,"libmp3lame", "-ar", "44100", "-b:a", "192k", "-strict", "experimental", "-t", time, outputPath};
            }else if(outputFormat.equals("AAC")){
                Log.d("metanot","metanot");
                cmd = new String[]{"ve", "-y", "-ss", start, "-i", videoPath, "-vn", "-acodec" ,"aac",  "-ar", "44100", "-b:a", "192k", "-strict" ,"experimental", "-t", time, outputPath};
            }
            // This runs on the AsyncTask's background thread. conMP3 gives the converter's exit
            // code, 0 when the file was written.
            return MP3Converter.conMP3(cmd) == 0;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is dismissed before the result check so it closes on failure too; on
            // failure the user stays on this screen.
            progressDialog.dismiss();
            if (!result) {
                Toast.makeText(getApplicationContext(), "Conversion failed", Toast.LENGTH_SHORT).show();
                return;
            }

            // For MP3, if the music folder exists, the output file in it is renamed to the same
            // base name with ".mp3", and outputPath is pointed at that name even when there was no
            // file to rename.
            if(outputFormat.equals("MP3")){
                String newPath = Environment.getExternalStorageDirectory().getPath();
                File sd = new File(newPath + "/Video to MP3/music/");
                String outputFile = outputPath.substring(outputPath.lastIndexOf("/") + 1);
                String outputFileNamemp3 = outputFile.substring(0, outputFile.lastIndexOf("."));

                if (sd.exists()) {
                    File src = new File(sd, outputFile);
                    File dst = new File(sd, outputFileNamemp3 + ".mp3");
                    if (src.exists())
                        src.renameTo(dst);

                    outputPath = dst.getPath();
                }
            }


            // A scan broadcast is sent, the file is inserted through addToMediaStore, and then on
            // KitKat and later a second scan is sent, with an ACTION_MEDIA_MOUNTED broadcast used
            // instead on older versions.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(outputPath)); //out is your output file
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            addToMediaStore(outputPath);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri1 = Uri.fromFile(new File(outputPath)); //out is your output file
                mediaScanIntent1.setData(contentUri1);
                sendBroadcast(mediaScanIntent1);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(outputPath))));
            }

            // With a loaded ad, the ad is shown and AdCloseListener, attached just after, opens
            // the player once it closes; otherwise the player opens at once. Both paths pass
            // outputPath as "song" and "false" as "blackhome", then finish and end the process
            // with System.exit(0).
            if(interstitialAd.isLoaded()){
                interstitialAd.show();
            }else {
                Intent id = new Intent(Mp3ConvertActivity.this, ViewPlay.class);
                id.putExtra("blackhome", "false");
                id.putExtra("song", outputPath);
                startActivity(id);
                finish();
                System.exit(0);
            }
            interstitialAd.setAdListener(new AdCloseListener());


        }
        /**
         * Only onAdClosed acts; onAdOpened just calls the superclass.
         */
        class AdCloseListener extends AdListener {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                Intent id = new Intent(Mp3ConvertActivity.this, ViewPlay.class);
                id.putExtra("blackhome", "false");
                id.putExtra("song", outputPath);
                startActivity(id);
                finish();
                System.exit(0);
            }
        }
    }

    /**
     * Takes the title from the file name without its extension, e.g. "/x/music/clip.mp3" gives
     * "clip". Any row with the same DATA path is deleted first, so repeated conversions to one
     * path leave a single row. The row is flagged as a ringtone, not as music, alarm or
     * notification, with the app name as artist.
     */
    private void addToMediaStore(String filename) {
        String newFile = filename.substring(filename.lastIndexOf("/") + 1);
        newFile = newFile.substring(0, newFile.lastIndexOf("."));


        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, filename);
        values.put(MediaStore.MediaColumns.TITLE, newFile);
        values.put(MediaStore.MediaColumns.SIZE,new File(filename).length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, getResources().getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        // getContentUriForPath picks the internal or external audio table from the file's
        // location.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(filename);

        Log.e("","=====Enter ====" + uri);
        getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{filename});
        Uri newUri = getApplicationContext().getContentResolver().insert(uri, values);
    }

    TextView lable,bitrate;

    private TextView leftPointer;
    private TextView rightPointer;
    String currentTimeText ="00";
    String tempPath ="";
    String tempLabel ="";
    String tempName ="";
    int leftMs = 0;
    int SEEK_NUM = 0;
    private TrimRange trimRange = new TrimRange();
    private PlaybackHandler playbackHandler = new PlaybackHandler();

    /**
     * If the video is playing, it pauses and the seek bar's playing marker is cleared. Otherwise
     * playback restarts from the left thumb, the marker is set there and PlaybackHandler starts
     * ticking until the right thumb is reached.
     */
    private void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            seekBar.setSliceBlocked(false);
            seekBar.clearPlayingProgress();
        } else {
            videoView.seekTo(seekBar.getLeftProgress());
            videoView.start();
            seekBar.setPlayingProgress(seekBar.getLeftProgress());
            playbackHandler.scheduleUpdate();
        }
    }
    /**
     * Splits milliseconds into hours, minutes and seconds by integer division; with isShowHour,
     * hours and minutes below 10 get a leading zero, and seconds are always padded. Example
     * 3725000 ms: hour 1, minute 125000 / 60000 = 2, second 5, giving "01:02:05", or "1:2:05" when
     * isShowHour is false.
     */
    public static String formatTime(int pTime, boolean isShowHour) {
        String type = "";
        int hour = pTime / (1000 * 60 * 60);
        int minute = (pTime - (1000 * 60 * 60 * hour)) / (1000 * 60);
        int second = (pTime - (1000 * 60 * 60 * hour) - (1000 * 60 * minute)) / 1000;
        String diplayTime = "";
        if (isShowHour) {
            type = (hour < 10 ? "0" : "");
        } else {
            type = "";
        }
        diplayTime += type + hour + ":";
        if (isShowHour) {
            type = (minute < 10 ? "0" : "");
        } else {
            type = "";
        }
        diplayTime += type + minute % 60 + ":";
        diplayTime += (second < 10 ? "0" + second : second);
        return diplayTime;
    }

    // Moves the seek bar along while the video plays and stops playback at the right thumb.
    class PlaybackHandler extends Handler {
        /**
         * Posted 50 ms after each tick; it only calls scheduleUpdate, so each cycle passes through
         * one queued message.
         */
        private Runnable tickRunnable = new TickRunnable();

        /**
         * True while a message is queued, so calls to scheduleUpdate from togglePlayback and from
         * the runnable queue at most one message at a time.
         */
        private boolean scheduled = false;

        private PlaybackHandler() {
        }

        private void scheduleUpdate() {
            if (!scheduled) {
                scheduled = true;
                sendEmptyMessage(0);
            }
        }

        /**
         * Clears the flag and moves the playing marker to the current position. While playing and
         * short of the right thumb it ticks again in 50 ms; otherwise it pauses if needed, resets
         * the icon and flag, unblocks the slice and clears the marker. Example: right thumb 47800
         * and position 47810 stop playback on that tick.
         */
        @Override
        public void handleMessage(Message msg) {
            scheduled = false;
            seekBar.setPlayingProgress(videoView.getCurrentPosition());
            if (videoView.isPlaying() && videoView.getCurrentPosition() < seekBar.getRightProgress()) {

                postDelayed(tickRunnable, 50);
            } else {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    isPlaying = false;
                    playButton.setBackgroundResource(R.drawable.play);
                }
                seekBar.setSliceBlocked(false);
                seekBar.clearPlayingProgress();
            }
        }


        class TickRunnable implements Runnable {

            @Override
            public void run() {
                scheduleUpdate();
            }

        }



    }


}
