/*
 * Finds audio files in MediaStore whose path contains the app's folder name plus "/music", newest
 * first, and shows them in a ListView through CreationAdapter. onCreate sets up the static lists,
 * the popup and the listeners, then starts AudioQueryTask. That task fills allCreations on a
 * background thread and attaches the adapter on the UI thread. Search text rebuilds
 * filteredCreations and swaps in a new adapter on every change. showPopup stores the tapped item
 * in the pending fields, and the popup's listener later reads them to set a ringtone or
 * notification sound.
 */
package com.lordalio.videotomp3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import unnamed.CreationAdapter;
import unnamed.CursorUris;
import unnamed.Dialogs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import unnamed.MediaItem;
import unnamed.MenuOption;
import unnamed.OptionPopup;
import java.io.File;

public class MyCreationActivity extends Activity {
	/**
	 * Replaced in every onResume, so each isLoaded check below refers to the ad created by the
	 * most recent resume.
	 */
	private InterstitialAd interstitialAd;
	/**
	 * Holds every queried item in query order; the search watcher only reads it and copies matches
	 * into filteredCreations.
	 */
	public static ArrayList<MediaItem> allCreations;

	public static ArrayList<MediaItem> filteredCreations;
	ImageLoader imageLoader;
	/**
	 * Replaced with a new adapter each time the list is shown or the search text changes.
	 */
	public static CreationAdapter adapter;

	public static ListView listView;
	ImageView backButton, searchButton, closeSearchIcon, searchIcon;
	TextView titleView;
	EditText searchField;
	
	OptionPopup popupMenu;
	/**
	 * pendingPath, pendingPosition and pendingUri are written by showPopup and read by
	 * PopupItemListener, so a popup choice acts on the item last passed to showPopup.
	 */
	String pendingPath;
	int pendingPosition;
	Uri pendingUri;
	
	Dialogs.DialogHelper dialogHelper;

	@Override
	protected void onResume() {
		// A fresh interstitial is built and starts loading on every resume, so an ad can be ready
		// by the time the user leaves or opens the player.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interestial));
		interstitialAd.loadAd(new AdRequest.Builder().build());
		((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder()
				.build());
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_creation);
		// New list objects replace the static ones on each onCreate, dropping any items from an
		// earlier instance.
		allCreations = new ArrayList<MediaItem>();
		filteredCreations = new ArrayList<MediaItem>();
		initImageLoader();
		dialogHelper = new Dialogs.DialogHelper(this);
		listView = (ListView) findViewById(R.id.listview);
		backButton = (ImageView) findViewById(R.id.imageViewBack);

		searchButton = (ImageView) findViewById(R.id.imageViewSearch);
		titleView = (TextView) findViewById(R.id.textViewTitle);

		backButton = (ImageView) findViewById(R.id.imageViewBack);
		closeSearchIcon = (ImageView) findViewById(R.id.ic_close);
		searchIcon = (ImageView) findViewById(R.id.ic_search);
		searchField = (EditText) findViewById(R.id.search_filter);
		// Action id 2 is the value PopupItemListener maps to setAsRingtone; this is the only
		// option onCreate adds.
		MenuOption ringtone = new MenuOption(2,
				"Set as Ringtone", getResources().getDrawable(
						R.drawable.music_icon));
		
		popupMenu = new OptionPopup(this, 1);
		popupMenu.addItem(ringtone);
		popupMenu.setOnOptionSelectListener(new PopupItemListener());
		allCreations.clear();
		// The query runs off the UI thread and the list appears only when onPostExecute calls
		// showCreations.
		new AudioQueryTask().execute(new Void[0]);
		
		closeSearchIcon.setOnClickListener(new CloseSearchClickListener());

		searchButton.setOnClickListener(new OpenSearchClickListener());

		searchField.addTextChangedListener(new SearchTextWatcher());

		backButton.setOnClickListener(new BackClickListener());

	}

	/**
	 * The view gets focus first because the input method shows the keyboard for the focused view.
	 */
	public void showSoftKeyboard(View view) {

		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		view.requestFocus();
		inputMethodManager.showSoftInput(view, 0);

	}

	public void hideKeyboard() {
		// Only hide when some view has focus
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	/**
	 * Picks the largest unit not above the value. For example, 1500 with si gives unit 1000 and
	 * exp 1, so the result is "1.5 kB". 2048 without si gives exp 1 and prefix "Ki", so the result
	 * is "2.0 KiB". Values below the unit, including negatives, come back as plain bytes.
	 * String.format uses the default locale, so the decimal separator can vary.
	 */
	public static String formatFileSize(long bytes, boolean si) {

		int unit = si ? 1000 : 1024;

		if (bytes < unit)
			return bytes + " B";
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	private void initImageLoader() {

		// Uses a weak-reference memory cache and caches images in memory and on disc. RGB_565
		// bitmaps use 2 bytes per pixel, and a 400 ms fade-in shows each image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(new DisplayImageOptions.Builder()
						.cacheInMemory()
						.cacheOnDisc()
						.bitmapConfig(Bitmap.Config.RGB_565)
						.displayer(new FadeInBitmapDisplayer(400)).build())
				.build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

	}

	class AudioQueryTask extends AsyncTask<Object, Object, Object> {
		Cursor cursor = null;
		ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {

		}

		@SuppressLint("NewApi")
		@Override
		protected Object doInBackground(Object... params) {
			// The cast holds because execute was handed a Void[], which becomes this params array
			// itself.
			return queryAudioFiles((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			populateList((Boolean) result);
		}

		@SuppressLint("NewApi")
		protected Boolean queryAudioFiles(Void... voids) {
			String folderPath = getResources().getString(R.string.folder_name)
					+ "/" + "music";

			cursor = managedQuery(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
							MediaStore.Audio.Media._ID,
							MediaStore.Audio.Media.DATA,
							MediaStore.Audio.Media.DISPLAY_NAME,
							MediaStore.Audio.Media.SIZE,
							MediaStore.Audio.Media.DURATION,
							MediaStore.Audio.Media.DATE_ADDED,
							MediaStore.Audio.Media.ALBUM,
							MediaStore.Audio.Albums.ALBUM_ID },
					MediaStore.Audio.Media.DATA + " like ? ",
					new String[] { "%" + folderPath + "%" },
					MediaStore.Audio.Media.DATE_ADDED + " DESC");
			if (cursor.moveToFirst()) {
				do {
					// The row id is appended to the external audio content URI to give the item's
					// Uri.
					String audioId = CursorUris.getIdString(cursor);

					Uri uri = Uri
							.withAppendedPath(
									MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,

									audioId);

					String name = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
					String filePath = cursor.getString(cursor
							.getColumnIndex(MediaStore.MediaColumns.DATA));

					long duration = cursor.getLong(cursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));

					// Shows whole minutes, then the leftover seconds. For example, 125000 ms gives
					// 2 minutes and 125 - 120 = 5 seconds, so "02:05".
					String songDuration = String
							.format("%02d:%02d",
									TimeUnit.MILLISECONDS
											.toMinutes(duration),
									TimeUnit.MILLISECONDS
											.toSeconds(duration)
											- TimeUnit.MINUTES
													.toSeconds(TimeUnit.MILLISECONDS
															.toMinutes(duration)));
					// The size goes through formatFileSize with SI units, so 3500000 bytes shows
					// as "3.5 MB".
					int fileSize = cursor.getInt(cursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
					int albumIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ID);
					allCreations.add(new MediaItem(name, filePath,
							songDuration, formatFileSize(fileSize, true), uri,
							cursor.getLong(albumIdColumn)));
				} while (cursor.moveToNext());
			}
			return true;
		}

		/**
		 * The Boolean result is ignored; the list is shown whatever the query returned.
		 */
		protected void populateList(Boolean result) {
			showCreations();
		}
	}

	/**
	 * Shows allCreations in the list; MainScreen shows them through its own adapter.
	 */
	protected void showCreations() {
		// Binds allCreations directly. filteredCreations is used only after the search text
		// changes.
		adapter = new CreationAdapter(MyCreationActivity.this,
				allCreations,
				imageLoader);
		listView.setAdapter(adapter);
	}

	public void setAsRingtone(String filePath) {
		// Takes the file name after the last '/' and drops the extension, so "/x/music/song.mp3"
		// gives the title "song".
		String newFileName = filePath
				.substring(filePath.lastIndexOf("/") + 1);
		String withoutExt = newFileName.substring(0,
				newFileName.lastIndexOf("."));
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, filePath);
		values.put(MediaStore.MediaColumns.TITLE, withoutExt);
		values.put(MediaStore.MediaColumns.SIZE, new File(filePath).length());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.Audio.Media.ARTIST, getResources().getString(
				R.string.app_name));
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		// Insert it into the database
		try {
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(filePath);
			// Any existing MediaStore row with the same DATA path is deleted first, so the insert
			// below does not register the file twice.
			this.getContentResolver().delete(uri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { filePath });
			Uri newUri = getApplicationContext().getContentResolver().insert(
					uri, values);
			Log.e("", "=====Enter ====" + newUri);
			// The inserted row's Uri becomes the system default ringtone. Any exception is only
			// logged, and the toast appears only when every step succeeds.
			RingtoneManager.setActualDefaultRingtoneUri(
					getApplicationContext(), RingtoneManager.TYPE_RINGTONE,
					newUri);
			Toast.makeText(getApplicationContext(),
					"Changed default ringtone", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.e("", "Error" + e.getMessage());
		}
	}

	/**
	 * Same steps as setAsRingtone, but it flags the row as a notification sound and sets
	 * TYPE_NOTIFICATION. It shows the same toast text.
	 */
	public void setAsNotification(String filePath) {
		String newFileName = filePath
				.substring(filePath.lastIndexOf("/") + 1);
		String withoutExt = newFileName.substring(0,
				newFileName.lastIndexOf("."));
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, filePath);
		values.put(MediaStore.MediaColumns.TITLE, withoutExt);
		values.put(MediaStore.MediaColumns.SIZE, new File(filePath).length());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.Audio.Media.ARTIST, getResources().getString(
				R.string.app_name));
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		// Insert it into the database
		try {
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(filePath);
			this.getContentResolver().delete(uri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { filePath });
			Uri newUri = getApplicationContext().getContentResolver().insert(
					uri, values);
			Log.e("", "=====Enter ====" + newUri);
			RingtoneManager.setActualDefaultRingtoneUri(
					getApplicationContext(),
					RingtoneManager.TYPE_NOTIFICATION, newUri);
			Toast.makeText(getApplicationContext(),
					"Changed default ringtone", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.e("", "Error" + e.getMessage());
		}
	}

	public void openPlayer(String path, int postion) {
		try {
			// ViewPlay receives the path under "song", "blackhome" as "true" and the position
			// under the key "Positioon"; the receiver must read these exact keys.
			Intent intent = new Intent(MyCreationActivity.this,
					ViewPlay.class);
			Bundle args = new Bundle();
			args.putString("song", path);
			args.putString("blackhome", "true");
			args.putInt("Positioon", postion);
			intent.putExtras(args);
			 
			startActivity(intent);
			// The interstitial shows only if it has loaded; otherwise the player opens with no ad.
			// Any exception in this method is swallowed.
			if (interstitialAd.isLoaded())
			{
				interstitialAd.show();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Only records the target item and opens the popup; the action runs later in
	 * PopupItemListener.onSelect.
	 */
	public void showPopup(View v, Uri uri, String path, int position)
	{
		try
		{
			pendingUri = uri;
			pendingPath = path;
			pendingPosition = position;
			popupMenu.show(v);
		}catch(Exception ex){}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_creation, menu);
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity, and the ad is shown after that if one
		// is loaded.
		super.onBackPressed();
		finish();
		if (interstitialAd.isLoaded())
		{
			interstitialAd.show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	class PopupItemListener implements OptionPopup.OptionSelectListener {

		@Override
		public void onSelect(OptionPopup popup, int index, int actionId) {
			// The chosen index is marked first, then actionId picks the action: 2 sets a ringtone,
			// 3 asks CreationAdapter to confirm a delete, and 1 sets a notification sound.
			MyCreationActivity.this.popupMenu.setSelectedItem(index);
			// 2: ringtone, 3: delete, 1: notification
			if (actionId == 2)
			{
				MyCreationActivity.this.setAsRingtone(pendingPath);
			}else if (actionId == 3)
			{
				CreationAdapter.showDeleteDialog(pendingPath, pendingPosition);
			}
			else if (actionId == 1)
			{
				MyCreationActivity.this.setAsNotification(pendingPath);
			}
		}

	}

	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			MyCreationActivity.this.finish();
			if (interstitialAd.isLoaded())
				interstitialAd.show();
		}
	}

	class SearchTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Matches on a case-insensitive title prefix, so "so" matches "Song.mp3" but not "My
			// song.mp3". Empty text copies the whole list back.
			if (searchField.getText().toString().length() > 0) {
				filteredCreations.clear();
				for (int i = 0; i < allCreations.size(); i++) {
					if (allCreations.get(i).getTitle().toLowerCase()
							.startsWith(searchField.getText().toString().toLowerCase())) {
						filteredCreations.add(allCreations.get(i));
					}
				}
			} else {
				filteredCreations.clear();
				filteredCreations.addAll(allCreations);
			}
			// A new adapter is built on every text change, including the clear done by
			// CloseSearchClickListener.
			adapter = new CreationAdapter(MyCreationActivity.this,
					filteredCreations, imageLoader);
			listView.setAdapter(adapter);
		}
	}

	class OpenSearchClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			showSoftKeyboard(searchButton);
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// Shows the search views and hides the title bar views; CloseSearchClickListener
			// reverses exactly these six visibility changes.
			searchField.setVisibility(View.VISIBLE);
			searchIcon.setVisibility(View.VISIBLE);
			closeSearchIcon.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
		}
	}

	class CloseSearchClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			hideKeyboard();
			// Clearing the text fires SearchTextWatcher, which refills filteredCreations with
			// every item and resets the adapter.
			searchField.setText("");
			searchField.setVisibility(View.GONE);
			searchIcon.setVisibility(View.GONE);
			closeSearchIcon.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.VISIBLE);
		}
	}

}
