/*
 * Shows a grid of PhotoItem images, loading each photo by its URI through the image loader. Each
 * cell is sized to a third of the screen width. The width is read once in the constructor from
 * GallaryPhotosActivity's display, so the context passed in must be that activity.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.lordalio.videotomp3.GallaryPhotosActivity;
import com.lordalio.videotomp3.R;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {
	ImageLoader imageLoader;
	LayoutInflater inflater=null;
	 ArrayList<PhotoItem> photos;
	 Context context;
	 public class PhotoHolder{
		 
		 ImageView thumbnail; 
	 }
	 int screenWidth;
	public PhotoGridAdapter (
			Context context,ArrayList<PhotoItem> videos,ImageLoader imageLoader) {
		
		this.context = context;
		this.photos = videos;
		this.imageLoader = imageLoader;
		inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 // Measured once, so after a rotation the cells keep the old width until a new adapter is
		 // built.
		 DisplayMetrics metrics=new DisplayMetrics();
         ((GallaryPhotosActivity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
         screenWidth=metrics.widthPixels;
        

	} 
	final int thumbnailSize = 128;

	@Override
	public int getCount() {
		return photos.size();
	}

	/**
	 * Returns the index itself, not the PhotoItem.
	 */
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
		// Every call inflates a new cell and ignores convertView, so no views are recycled.
		PhotoHolder holder = new PhotoHolder();
		View rowView = inflater.inflate(R.layout.gridtem, null);
		holder.thumbnail = (ImageView) rowView.findViewById(R.id.imageViewCategory);
		try{
		    // Square cells, three to a row, e.g. a 1080-pixel-wide screen gives 360x360 cells.
		    AbsListView.LayoutParams params=new AbsListView.LayoutParams(screenWidth/3, screenWidth/3);
		    rowView.setLayoutParams(params);
		}catch(ClassCastException e){}
		// EXIF orientation is applied, and the cell is cleared before loading so it never shows a
		// previous photo.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.trans)
		.cacheInMemory(true).considerExifParams(true).resetViewBeforeLoading(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.delayBeforeLoading(100)
		.displayer(new SimpleBitmapDisplayer()).build(); 
		Log.d("urilog", photos.get(position).getUri());
		imageLoader.displayImage(photos.get(position).getUri(), holder.thumbnail, options);
		return rowView;
	}

}
