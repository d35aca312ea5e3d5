/*
 * Lists the device's video folders, one row per media-store bucket, and opens a folder's videos in
 * GallaryPhotosActivity when a row is tapped. onCreate clears the static videos list and starts
 * LoadVideosTask. The task shows a blocking dialog, runs queryVideos off the main thread to fill
 * videos, then binds VideoListAdapter on the main thread. A tap fills the shared
 * FilePaths.albumVideos list before starting the next screen, which reads that list rather than
 * getting it through the intent. Interstitial ads are requested on each resume and shown, if
 * loaded, when leaving or opening a folder.
 */
package com.lordalio.videotomp3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Video;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.FilePaths;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import unnamed.MediaCursorReader;
import unnamed.MediaType;
import unnamed.VideoItem;
import unnamed.VideoListAdapter;

public class GallaryListActivity extends Activity {
	ImageView backButton;
	TextView titleView;
	Typeface typeface;
	ListView listView;
	public static Uri videoUri;
	/**
	 * Static, so it outlives the activity; onCreate clears it so that a recreated activity does
	 * not append the same folders again.
	 */
	public static ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
	VideoListAdapter adapter;
	public static GallaryListActivity instance;
	private InterstitialAd interstitialAd;
	ProgressDialog progressDialog = null;
	/**
	 * The image loader.
	 */
	public static ImageLoader imageLoader = null;
	/**
	 * A new interstitial is created and requested on every resume. The banner looked up here must
	 * exist in the layout set in onCreate.
	 */
	@Override
	protected void onResume() {
		// Prepare the Interstitial Ad
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interestial));
		interstitialAd.loadAd(new AdRequest.Builder().build());
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_gallary_list);
		
		
		typeface = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), FilePaths.fontPath);
		
		initImageLoader();
		listView = (ListView) findViewById(R.id.listView);
		titleView = (TextView) findViewById(R.id.textViewTitle);
		backButton = (ImageView) findViewById(R.id.imageViewBack);
		instance = this;
		titleView.setTypeface(typeface);
		backButton.setOnClickListener(new GallaryListBackListener());
		videos.clear();
		new LoadVideosTask().execute();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Show Interstitial Ad on Back pressed
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
	    }
	}
	/**
	 * Inits the image loader.
	 */
	private void initImageLoader() {
		// The loader is a process-wide singleton configured to cache in memory and on disk and to
		// honour EXIF orientation; the same instance is handed to the adapter.
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(
				new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
						.considerExifParams(true).build()).build();
		imageLoader.init(config);
	}
	class GallaryListBackListener implements OnClickListener{
		
		@Override
		public void onClick(View v) {
			finish();
			// Show Interstitial Ad on Back pressed
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
		    }
		}
	}
	
	class LoadVideosTask extends AsyncTask<Void, Void, Boolean> {
        
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(GallaryListActivity.this, R.style.AppDialogTheme);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // queryVideos appends to the static list on the background thread, and the adapter is
            // built only in onPostExecute, after the list is complete.
            queryVideos();
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            setupAdapter(result);
        }


        protected void setupAdapter(Boolean result) {
        	// The dialog has to be dismissed here because onPreExecute made it impossible to
        	// cancel by the user.
        	progressDialog.dismiss();
	        	adapter = new VideoListAdapter(getApplicationContext(), videos,imageLoader);
	        	listView.setAdapter(adapter);
	    		listView.setOnItemClickListener(new VideoItemClickListener());
        }

        
        class VideoItemClickListener implements OnItemClickListener {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.w("my", "onclick");
                
                // Order matters: the shared list is cleared and refilled synchronously before
                // startActivity, because GallaryPhotosActivity builds its grid from
                // FilePaths.albumVideos in onCreate.
                FilePaths.albumVideos.clear();
                loadBucketVideos(videos.get(position).getTitle());
            	
            	
            	Intent in=new Intent(getApplicationContext(),GallaryPhotosActivity.class);
            	// The key "AlubumName" must match the key read in GallaryPhotosActivity.onCreate.
            	in.putExtra("AlubumName",videos.get(position).getTitle());
            	startActivity(in);
            	// Show Interstitial Ad
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
			    }
            }
            
        }
    }
	
	private void queryVideos() {
        

        String[] projection = new String[] {
                Video.VideoColumns.BUCKET_ID,
                Video.VideoColumns.BUCKET_DISPLAY_NAME,
                Video.VideoColumns.DATE_TAKEN,
                Video.VideoColumns.DATA,
                BaseColumns._ID,
        };

        // Because the selection closes the WHERE parentheses, the query groups by the first two
        // projected columns, BUCKET_ID and BUCKET_DISPLAY_NAME, giving one row per folder. The
        // sort orders folders by their newest DATE_TAKEN.
        videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Log.v("uri6",""+videoUri);
        // The selection closes the WHERE clause early to group the rows by bucket
        Cursor videosCursor = getContentResolver().query(videoUri, projection, "1) GROUP BY 1,(2", null, "MAX(datetaken) DESC" );
        
        
        // An empty result skips the loop, leaving videos empty and the list blank.
        if(videosCursor.moveToFirst()){
            int bucketnameColumn = videosCursor.getColumnIndex(Video.Media.BUCKET_DISPLAY_NAME);
            int dateTakenColumn = videosCursor.getColumnIndex(Video.Media.DATE_TAKEN);
            
            int filePathColumn = videosCursor.getColumnIndex(Video.Media.DATA);
            int bucketIdColumn = videosCursor.getColumnIndex(Video.Media.BUCKET_ID);
            int idColumn = videosCursor.getColumnIndex(Video.VideoColumns._ID);

            do {

                String bucketName = videosCursor.getString(bucketnameColumn);
                String dateTaken = videosCursor.getString(dateTakenColumn);
                String filePath = videosCursor.getString(filePathColumn);
                long id = videosCursor.getInt(bucketIdColumn);
                int videoId = videosCursor.getInt(idColumn);
                String videoIdText = Integer.toString(videoId);
                // Content URI of the row's own video, for example _ID 42 gives
                // EXTERNAL_CONTENT_URI/42; it is stored as the item's path.
                Uri ImageVideoUri = Uri.withAppendedPath(  
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoIdText); 
                // Rows without a folder name are dropped and never appear as a folder.
                if(bucketName != null && bucketName.length() > 0){
                    VideoItem video = new VideoItem();
                    video.setMediaId(id);
                    video.setTitle(bucketName);
                    video.setDescription(dateTaken);
                    video.setAlbum(filePath);
                    video.setPath(ImageVideoUri.toString());
                    // Each folder costs one extra count query on the background thread. The
                    // description field holds the raw DATE_TAKEN string and the album field holds
                    // the file path.
                    video.setTotal(countVideosInBucket(bucketName));
                    countVideosInBucket(bucketName);
                    Log.d("contrd", ""+bucketName);
                    videos.add(video);
                }
            } while (videosCursor.moveToNext());
        }
        videosCursor.close();
    }

    /**
     * Counts videos whose folder display name equals the given name, newest first. Folders in
     * different locations that share a name are counted together. An empty result or any query
     * failure yields 0.
     */
    private int countVideosInBucket(String bucketName) {
        try {
            Cursor videosCursor = getContentResolver().query(Video.Media.EXTERNAL_CONTENT_URI, null, 
                    Video.Media.BUCKET_DISPLAY_NAME + " = ?", new String[] { bucketName }, Video.Media.DATE_TAKEN + " DESC");
            if (videosCursor.getCount() > 0) {
                int count = videosCursor.getCount();
                videosCursor.close();
                return count;
            } else {
                videosCursor.close();
                return 0;
            }

            } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
    
    /**
     * Appends the named folder's videos, newest first and converted by MediaCursorReader, to
     * FilePaths.albumVideos. Matching is by display name, as in countVideosInBucket. It runs on
     * the main thread inside the click handler. On an empty result or an exception, the list stays
     * as the caller cleared it.
     */
    private void loadBucketVideos(String name) {
    	try {

			Cursor videosCursor = getContentResolver().query(
					Video.Media.EXTERNAL_CONTENT_URI, null,
					 Video.Media.BUCKET_DISPLAY_NAME + " = ?", new String[] { name }, Video.Media.DATE_TAKEN + " DESC");
			if (videosCursor.getCount() > 0) {
				
				FilePaths.albumVideos.addAll(MediaCursorReader.readItems(
						videosCursor, MediaType.VIDEO));
				
				Log.d("cursorsize", ""+FilePaths.albumVideos.size());
			}
			videosCursor.close();
		} catch (Exception e) {
		e.printStackTrace();
		}
    }


}
