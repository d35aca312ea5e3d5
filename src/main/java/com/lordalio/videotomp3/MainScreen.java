package com.lordalio.videotomp3;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import unnamed.MainListAdapter;

/**
 * The home screen: the converted songs, as MyCreationActivity lists and serves them, with the
 * entries to convert a video and to open My Creation.
 */
public class MainScreen extends MyCreationActivity {
	/**
	 * Static so other classes reach the adapter shown now. It is replaced on every showCreations.
	 */
	public static MainListAdapter songAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.textViewTitle)).setText(R.string.app_name);
		findViewById(R.id.btn_video).setOnClickListener(new OpenClickListener(GallaryListActivity.class));
		findViewById(R.id.btn_creation).setOnClickListener(new OpenClickListener(MyCreationActivity.class));
	}

	/**
	 * The home layout: MyCreationActivity's list under the two entries.
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Every layout id passed in, MyCreationActivity's included, becomes the home layout. The
		// views MyCreationActivity looks up must therefore exist in main_screen.
		super.setContentView(R.layout.main_screen);
	}

	@Override
	protected void showCreations() {
		// Shows the same creations as MyCreationActivity, in home rows.
		songAdapter = new MainListAdapter(this, allCreations, imageLoader);
		listView.setAdapter(songAdapter);
	}

	public void setSelectedSong(View v, Uri uri, String path, int position) {
		// Opens MyCreationActivity's popup for the song at position.
		showPopup(v, uri, path, position);
	}

	class OpenClickListener implements View.OnClickListener {
		private final Class<?> screen;

		OpenClickListener(Class<?> screen) {
			this.screen = screen;
		}

		@Override
		public void onClick(View v) {
			startActivity(new Intent(MainScreen.this, screen));
		}
	}
}
