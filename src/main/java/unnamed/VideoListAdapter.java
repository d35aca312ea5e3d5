/*
 * Shows VideoItem entries as list rows with a title, a total count and a thumbnail loaded from
 * each item's path. The rows alternate between two backgrounds by position. Every getView inflates
 * a fresh row, so views are not recycled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lordalio.videotomp3.R;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {
	ImageLoader imageLoader;
	LayoutInflater inflater=null;
	 ArrayList<VideoItem> videos;
	 Context context;
	 public class VideoHolder{
		 
		 ImageView thumbnail;
		 TextView title,total;
		 LinearLayout background;
	 }
	 Typeface typeface;
	public VideoListAdapter (
			Context context,ArrayList<VideoItem> videos,ImageLoader imageLoader) {

		this.context = context;
		// Keeps the caller's list itself, not a copy, so changes to it show after
		// notifyDataSetChanged.
		this.videos = videos;
		this.imageLoader = imageLoader;
        typeface =  Typeface.createFromAsset(context.getAssets(),FilePaths.fontPath);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	final int thumbnailSize = 128;
    
	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoHolder holder = new VideoHolder();
		View rowView = inflater.inflate(R.layout.listitem, null);
		holder.title = (TextView) rowView.findViewById(R.id.textViewList);
		holder.total = (TextView) rowView.findViewById(R.id.textViewTotal);
		holder.thumbnail = (ImageView) rowView.findViewById(R.id.imageViewTitle);
		holder.background = (LinearLayout) rowView.findViewById(R.id.layList2);
		
		
		// Even positions get album_bg and odd ones album_bg2, e.g. position 1 gets album_bg2.
		if(position%2 == 0){
			holder.background.setBackgroundResource(R.drawable.album_bg);
		}
		
		if(position%2 != 0){
			holder.background.setBackgroundResource(R.drawable.album_bg2);
			
		}
	
		
		holder.title.setText(videos.get(position).getTitle());
		// The count is turned into text first, because setText with a bare int would treat it as a
		// resource id; e.g. 12 shows as "12".
		holder.total.setText(new StringBuilder().append(videos.get(position).getTotal()).toString());
		holder.title.setTypeface(typeface);
		holder.total.setTypeface(typeface);
		// RGB_565 uses two bytes per pixel instead of four. videothumb_images is shown for an
		// empty path or a failed load, and the cell stays transparent while loading.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(
				android.R.color.transparent).resetViewBeforeLoading(true)
		.showImageForEmptyUri(R.drawable.videothumb_images)
		.showImageOnFail(R.drawable.videothumb_images).cacheInMemory(true)
		.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		imageLoader.displayImage(videos.get(position).getPath(), holder.thumbnail, options);
		return rowView;
	}

}
