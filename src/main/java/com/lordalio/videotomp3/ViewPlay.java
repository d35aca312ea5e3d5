/*
 * Plays one audio file whose path arrives in the launching intent, and lets the user seek, pause,
 * share or delete it. onCreate reads the extras, asks the media scanner to index the file, looks
 * up its media store URI for sharing, then builds the MediaPlayer and wires the listeners, ending
 * the activity if the player cannot be built. The play/pause listener, seek bar, completion
 * listener and ProgressUpdater share the isPlaying flag, the duration and one handler, which
 * reposts the updater every 200 ms while playback runs. Back and delete both leave for MainScreen.
 */
package com.lordalio.videotomp3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.CursorUris;
import unnamed.FilePaths;
import unnamed.MainListAdapter;

public class ViewPlay extends Activity implements SeekBar.OnSeekBarChangeListener {

	private MediaPlayer mediaPlayer;
	/**
	 * Track length in milliseconds, filled in onPrepared; it is also the seek bar maximum, so seek
	 * bar progress is a playback position in milliseconds.
	 */
	int duration = 0;
	SeekBar seekBar;
	ImageView playButton, backButton, deleteButton, shareButton, videoThumb,
			screenImage;
	TextView endTimeText, startTimeText, titleText, fileNameText;
	Typeface typeface;

	Handler handler = new Handler();
	/**
	 * True after play is pressed and until pause or completion; the play/pause listener reads it
	 * to choose which branch to take.
	 */
	boolean isPlaying = false;
	View.OnClickListener playClickListener = new PlayPauseClickListener();

	Runnable progressUpdater = new ProgressUpdater();
	String filePath = "";
	/**
	 * Holds the "blackhome" extra; only the exact text "true", ignoring case, makes the activity
	 * use position.
	 */
	String fromBlackHome;
	/**
	 * Index into MainListAdapter.items; it is read from the "Positioon" extra only when
	 * fromBlackHome is "true".
	 */
	int position;
	Bundle extras;
	/**
	 * Content URI found by loadSongUri; it stays null when the media store has no matching row.
	 */
	Uri shareUri;
	InterstitialAd interstitialAd;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.act_view);
		loadInterstitialAd();
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		typeface = Typeface.createFromAsset(getApplicationContext().getAssets(),
				FilePaths.fontPath);
		extras = getIntent().getExtras();
		if (extras != null) {
			filePath = extras.getString("song");
			fromBlackHome = extras.getString("blackhome");
			Log.d("videopathbul", extras.getString("blackhome"));
			// With no extras the block is skipped, so filePath stays empty and fromBlackHome stays
			// null.
			if (fromBlackHome.equalsIgnoreCase("true")) {
				Log.w("p1", "position1------\"" + position);
				position = extras.getInt("Positioon");
			}
		}

		Bundle bundle = getIntent().getExtras();

		Log.d("videopath2", bundle.getString("song"));
		Log.d("sngpath", filePath);
		// Let the media scanner pick up the file
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// From KitKat on, a single-file scan intent is sent; older versions broadcast
			// media-mounted for the file instead.
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File file = new File(filePath);
			Uri contentUri = Uri.fromFile(file);
			mediaScanIntent.setData(contentUri);
			this.sendBroadcast(mediaScanIntent);
		} else {
			Intent media = new Intent(Intent.ACTION_MEDIA_MOUNTED,
					Uri.fromFile(new File(filePath)));
			this.sendBroadcast(media);
		}

		Log.e("", "===View Screen " + filePath);
		loadSongUri(getApplicationContext(), filePath);
		Log.e("", "path" + filePath);

		backButton = (ImageView) findViewById(R.id.imageViewBackToolBar);
		deleteButton = (ImageView) findViewById(R.id.img_delete);
		shareButton = (ImageView) findViewById(R.id.img_share);
		videoThumb = (ImageView) findViewById(R.id.videoView);
		seekBar = (SeekBar) findViewById(R.id.sbVideo);
		seekBar.setOnSeekBarChangeListener(this);
		screenImage = (ImageView) findViewById(R.id.ivScreen);
		mediaPlayer = MediaPlayer.create(ViewPlay.this,
				Uri.parse(filePath));
		// create returns null for a file that the platform cannot play
		if (mediaPlayer == null) {
			new PlaybackErrorListener().onError(null, 0, 0);
			finish();
			return;
		}
		startTimeText = (TextView) findViewById(R.id.tvStartVideo);
		endTimeText = (TextView) findViewById(R.id.tvEndVideo);
		titleText = (TextView) findViewById(R.id.textViewTitle);
		playButton = (ImageView) findViewById(R.id.btnPlayVideo);
		fileNameText = (TextView) findViewById(R.id.txt_filename);

		startTimeText.setTypeface(typeface);
		endTimeText.setTypeface(typeface);
		fileNameText.setTypeface(typeface);
		titleText.setTypeface(typeface);

		// Keeps the text between the last slash and the last dot, e.g. "/sdcard/Music/song.mp3"
		// gives "song.mp3" and then "song".
		String fname = filePath.substring(filePath.lastIndexOf("/") + 1);
		fileNameText.setText(fname.substring(0, fname.lastIndexOf(".")));

		backButton.setOnClickListener(new BackClickListener());
		deleteButton.setOnClickListener(new DeleteClickListener());
		shareButton.setOnClickListener(new ShareClickListener());
		mediaPlayer.setOnErrorListener(new PlaybackErrorListener());
		mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener());
		mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener());
		playButton.setOnClickListener(playClickListener);

	}

	class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			playButton.setBackgroundResource(R.drawable.play);
			playButton.setVisibility(View.VISIBLE);
			// Rewinds the player and the UI to the start; isPlaying was true during playback, so
			// the toggle makes the next tap take the start branch.
			mediaPlayer.seekTo(0);
			seekBar.setProgress(0);
			startTimeText.setText("00:00");
			handler.removeCallbacks(progressUpdater);
			isPlaying = !isPlaying;
		}
	}

	class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

		@Override
		public void onPrepared(MediaPlayer mp) {
			// Setting the seek bar maximum here lets the end label show the length, e.g. 125000 ms
			// shows "02:05".
			duration = mediaPlayer.getDuration();
			seekBar.setMax(duration);
			startTimeText.setText("00:00");

			endTimeText.setText(formatTime(duration));

		}
	}

	class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Toast.makeText(getApplicationContext(),
					"Audio Player Not Supproting", Toast.LENGTH_SHORT).show();
			// Returning true marks the error as handled, so the player does not also raise its
			// completion callback for it.
			return true;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress changes made by ProgressUpdater arrive with fromUser false, so only drags seek
		// the player, and the updater's own updates cause no seek.
		if (fromUser == true) {
			mediaPlayer.seekTo(progress);
			startTimeText.setText(formatTime(progress));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	class DeleteClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// pauses as the play button does, so play goes on if the delete is cancelled
			if (isPlaying) playClickListener.onClick(playButton);
			confirmDelete();
		}
	}

	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			mediaPlayer.stop();
			Intent mainIntent = new Intent(ViewPlay.this,
					MainScreen.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(mainIntent);
			finish();
			// The new task with cleared stack is started before the process exits, so the main
			// screen is what the user comes back to.
			System.exit(0);
		}
	}

	class ShareClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				// Pausing through the play listener keeps isPlaying and the button image in step
				// with the player.
				if (isPlaying) playClickListener.onClick(playButton);
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("audio/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
				startActivity(Intent.createChooser(shareIntent, "Share File"));
			} catch (Exception e) {

			}
		}
	}

	@SuppressLint("NewApi")
	public static String formatTime(long millis) {
		String output;

		// Minutes are not wrapped at 60: 3700000 ms gives 61 minutes and 3700 - 3660 = 40 seconds,
		// shown as "61:40".
		long minute = TimeUnit.MILLISECONDS.toMinutes(millis);
		long second = TimeUnit.MILLISECONDS.toSeconds(millis)
				- TimeUnit.MINUTES.toSeconds(minute);

		output = String.format("%02d:%02d", minute, second);

		return output;
	}

	class ProgressUpdater implements Runnable {

		@Override
		public void run() {
			// While playing, the position is copied to the bar and label and the runnable reposts
			// itself after 200 ms; once playback has stopped it moves the bar to the end and stops
			// posting.
			if (mediaPlayer.isPlaying()) {

				int currentPosition = mediaPlayer.getCurrentPosition();
				seekBar.setProgress(currentPosition);
				startTimeText.setText(formatTime(currentPosition));
				// Reaching exactly the duration resets the display to the start instead of posting
				// again.
				if (currentPosition == duration) {
					seekBar.setProgress(0);
					startTimeText.setText("00:00");
					handler.removeCallbacks(progressUpdater);
				} else {
					handler.postDelayed(progressUpdater, 200);
				}
			} else {
				seekBar.setProgress(duration);
				startTimeText.setText(formatTime(duration));
				handler.removeCallbacks(progressUpdater);
			}
		}
	}

	class PlayPauseClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Log.e("", "play status " + isPlaying);
			if (isPlaying) {
				mediaPlayer.pause();
				handler.removeCallbacks(progressUpdater);
				playButton.setVisibility(View.VISIBLE);
				playButton.setBackgroundResource(R.drawable.play);
			} else {

				// Starting from the seek bar position makes play resume wherever the user dragged
				// the bar while paused.
				mediaPlayer.seekTo(seekBar.getProgress());
				mediaPlayer.start();
				handler.postDelayed(progressUpdater, 200);
				videoThumb.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.VISIBLE);
				playButton.setBackgroundResource(R.drawable.pause);
			}
			isPlaying = !isPlaying;
		}
	}

	// Looks up the media store entry of the song and keeps its content URI for sharing
	public void loadSongUri(Context context, String songPath) {

		String[] projection = { MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media._ID };
		// The path is matched as a substring with LIKE, so any stored path containing songPath
		// matches.
		String selection = MediaStore.Audio.Media.DATA + "  like ?";
		String[] selectionArgs = { "%" + songPath + "%" };

		Cursor cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection, selection, selectionArgs,
				" " + MediaStore.Audio.Media._ID + " DESC");

		int count = cursor.getCount();
		Uri content;
		Log.e("", "count" + count);
		if (count > 0) {
			cursor.moveToFirst();
			// Rows come in descending _ID order and each pass overwrites shareUri, so the URI kept
			// is that of the last row, the smallest _ID among the matches.
			for (int i = 0; i < count; i++) {

				content = Uri.withAppendedPath(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						CursorUris.getIdString(cursor));
				Log.e("", "===******* uri ===" + content);
				shareUri = content;

				cursor.moveToNext();
			}
		}
	}

	class DeleteConfirmListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Removes the file first, then its media store row by exact DATA path, then the list
			// item, and finally returns to MainScreen with the stack above it cleared.
			File file = new File(filePath);

			if (file.exists()) {
				file.delete();
				try {
					Uri content = MediaStore.Audio.Media
							.getContentUriForPath(filePath);
					Log.e("", "=====Enter ====" + content);
					Log.w("p1", "position13------" + filePath);
					getContentResolver()
							.delete(content, MediaStore.MediaColumns.DATA
									+ "=?", new String[] { filePath });

					if (fromBlackHome.equalsIgnoreCase("true")) {
						Log.w("p1", "position12------\"" + position);
						MainListAdapter.items.remove(position);
					}

					Intent refresh = new Intent(ViewPlay.this,
							MainScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(refresh);
					finish();

				} catch (Exception e) {

				}
			}

		}

	}

	public void confirmDelete() {
		new AlertDialog.Builder(ViewPlay.this)
				.setTitle("Are you sure?")
				.setMessage("Delete Mp3 song")
				.setPositiveButton("Delete", new DeleteConfirmListener())
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).setCancelable(true).show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// With a loaded interstitial, stopping playback and leaving are put off until the ad
		// closes, and a fresh ad is requested at that point; otherwise the same exit runs at once.
		if (interstitialAd.isLoaded()) {
			interstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					loadInterstitialAd();
					mediaPlayer.stop();
					Intent mainIntent = new Intent(ViewPlay.this,
							MainScreen.class);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(mainIntent);
					finish();
					System.exit(0);
				}
			});
			interstitialAd.show();
		} else {
			mediaPlayer.stop();
			Intent mainIntent = new Intent(ViewPlay.this,
					MainScreen.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(mainIntent);
			finish();
			System.exit(0);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending updater before release keeps it from querying a released player.
		handler.removeCallbacks(progressUpdater);
		if (mediaPlayer != null)
			mediaPlayer.release();
	}

	public void loadInterstitialAd() {

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interestial));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

}
