/*
 * Shows one folder's videos in a grid and, when one is tapped, checks its length before opening
 * Mp3ConvertActivity for it. The grid's data is the static FilePaths.albumVideos list, which
 * GallaryListActivity fills just before starting this screen; the intent carries only the folder
 * name. A tap probes the video with a MediaPlayer to read its duration, rejects clips under 10000
 * ms, and passes the item's title string on as the video path.
 */
package com.lordalio.videotomp3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.FilePaths;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import unnamed.PhotoGridAdapter;

public class GallaryPhotosActivity extends Activity {
	/**
	 * The backButton.
	 */
	ImageView backButton;
	/**
	 * The titleView.
	 */
	TextView titleView;
	/**
	 * The typeface.
	 */
	Typeface typeface;
	/**
	 * The gridView.
	 */
	GridView gridView;
	/**
	 * The albumName.
	 */
	String albumName;
	
	/** 
	 * The Adapter.
	 */
	PhotoGridAdapter adapter;

	/**
	 * The image loader.
	 */
	public static ImageLoader imageLoader = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_gallary_photos);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		typeface = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), FilePaths.fontPath);

		initImageLoader();
		albumName = getIntent().getExtras().getString("AlubumName");
		
		gridView = (GridView) findViewById(R.id.GridViewPhoto);
		titleView = (TextView) findViewById(R.id.textViewTitle);
		backButton = (ImageView) findViewById(R.id.imageViewBack);
		titleView.setTypeface(typeface);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		 
		
		// Any exception while building the adapter is swallowed, leaving an empty grid instead of
		// closing the screen.
		try{
			adapter = new PhotoGridAdapter(GallaryPhotosActivity.this,
					FilePaths.albumVideos,imageLoader);
			gridView.setAdapter(adapter);
		}catch(Exception e){}
		backButton.setOnClickListener(new GallaryPhotosBackListener());
		gridView.setOnItemClickListener(new PhotoItemClickListener());
	}

	/**
	 * Inits the image loader.
	 */
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(
				new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
						.considerExifParams(true).build()).build();
		imageLoader.init(config);
	}
	/**
	 * Back only closes this screen, returning to the folder list.
	 */
	class GallaryPhotosBackListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	class PhotoItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MediaPlayer mp;

			// The item's title is used as the video location; an empty string shows a prompt and
			// goes no further.
			Uri uri = Uri.parse(FilePaths.albumVideos.get(position).getTitle());
			
			if (uri.toString().equals("")) {
				Toast.makeText(getApplicationContext(), "Please Select video again ", Toast.LENGTH_LONG).show();
				
			} else {
			// MediaPlayer.create returns null when the source cannot be opened, so getDuration
			// below throws and the catch shows the generic prompt.
			mp = MediaPlayer.create(getApplicationContext(), Uri.parse(FilePaths.albumVideos.get(position).getTitle()));
		try{
			int duration = mp.getDuration();
			// The player serves only to read the duration in milliseconds and is released at once.
			mp.release();
			Log.w("sbg", "Duration :" + duration);
			Log.w("sbg", "" + FilePaths.albumVideos.get(position).getTitle());
			// For example, 9500 ms is rejected and 10000 ms proceeds.
			if (duration < 10000) {
				
				Toast.makeText(getApplicationContext(), "Please Select video which is above 2sec ", 10000).show();
				
			} else {
				 Intent in = new Intent(getApplicationContext(),
						Mp3ConvertActivity.class);
				// The same title string parsed above is forwarded unparsed under the key
				// videopath.
				in.putExtra("videopath", FilePaths.albumVideos.get(position).getTitle());
				startActivity(in);
			}
			
		
			}catch(Exception e){
				Toast.makeText(getApplicationContext(), "Please Select another video", Toast.LENGTH_LONG).show();
			}
			}
		}
	}

}
