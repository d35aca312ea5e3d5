/*
 * Binds MediaItem audio entries to rows of row_music, showing title, duration, size and album art.
 * Taps on the menu button or the row body go to MyCreationActivity. The context and item list are
 * static, so showDeleteDialog and the static DeleteClickListener act on whichever adapter was
 * built last. Deleting removes the file, its MediaStore row and its list entry. It then refreshes
 * this screen's adapter and MainScreen's song adapter.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.lordalio.videotomp3.MainScreen;
import com.lordalio.videotomp3.MyCreationActivity;
import com.lordalio.videotomp3.R;

import java.io.File;
import java.util.ArrayList;

public final class CreationAdapter extends BaseAdapter {
	ImageLoader imageLoader = null;
	/**
	 * Static and reset by every constructor call; the dialog and deletion code read it, so it must
	 * be an activity able to show a dialog.
	 */
	static Context context;
	/**
	 * Static copy of the rows; DeleteClickListener removes entries from it by index.
	 */
	static ArrayList<MediaItem> items;
	LayoutInflater inflater;
	Typeface typeface;

	@Override
	public Object getItem(int i) {
		return getEntry(i);
	}

	public CreationAdapter(Context context, final ArrayList<MediaItem> items,
			ImageLoader imageLoader) {
		super();
		CreationAdapter.context = context;
		this.imageLoader = imageLoader;
		// Copies the caller's list, so later changes to that list don't reach the adapter and
		// removals here don't reach the caller.
		CreationAdapter.items = new ArrayList<MediaItem>();
		CreationAdapter.items.addAll(items);
		inflater = LayoutInflater.from(CreationAdapter.context);
		typeface = Typeface.createFromAsset(context.getAssets(),
				FilePaths.fontPath);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public ItemData getEntry(int i) {
		items.get(i);
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		CreationHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row carries its
		// CreationHolder in the tag.
		if (view == null) {
			holder = new CreationHolder();
			view = inflater.inflate(R.layout.row_music, null);
			holder.title = (TextView) view.findViewById(R.id.tv_videoName);
			holder.thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
			holder.background = (LinearLayout) view
					.findViewById(R.id.ll_background);
			holder.checkbox = (ImageButton) view
					.findViewById(R.id.chkbox);
			holder.selection = (LinearLayout) view
					.findViewById(R.id.lnr_selection);
			holder.duration = (TextView) view.findViewById(R.id.fileduration);
			holder.size = (TextView) view.findViewById(R.id.filesize);
			holder.size.setTypeface(typeface);
			holder.duration.setTypeface(typeface);
			view.setTag(holder);
		} else {
			holder = (CreationHolder) view.getTag();
		}

		// Backgrounds alternate by parity, e.g. position 3 gets music_bg2. Every position sets
		// one, so a recycled row never keeps its old shade.
		if (position % 2 == 0) {
			holder.background.setBackgroundResource(R.drawable.music_bg1);
		}

		if (position % 2 != 0) {
			holder.background.setBackgroundResource(R.drawable.music_bg2);

		}

		holder.title.setText(items.get(position).getTitle());
		holder.title.setTypeface(typeface);
		holder.duration.setText("Time : " + items.get(position).getDuration());
		holder.size.setText("Size : " + items.get(position).getSize());

		try {
		
			Uri sArtworkUri = Uri
					.parse("content://media/external/audio/albumart");
			// The album id becomes the last path segment of the album-art content URI, e.g. id 42
			// ends in /42.
			Uri uri = ContentUris.withAppendedId(sArtworkUri, items
					.get(position).getAlbumId());
			
			
			// The loader works asynchronously. resetViewBeforeLoading clears a recycled row's old
			// art, and the load starts after a 100 ms delay.
			imageLoader.displayImage(
					uri.toString(),
					holder.thumbnail,
					new DisplayImageOptions.Builder().showImageForEmptyUri(R.color.trans)
							.cacheInMemory(true)
							.resetViewBeforeLoading(true)
							.cacheInMemory()
							.cacheOnDisc()
							.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
							.bitmapConfig(Bitmap.Config.ARGB_8888)
							.delayBeforeLoading(100)
							.displayer(new RoundedBitmapDisplayer(100))
							.postProcessor(new ThumbnailTransform()).build());
			
						
			
			
		} catch (Exception e) {

		}

		// position is captured at each bind, so a recycled row gets a listener for its current
		// item. context must be a MyCreationActivity or the cast throws.
		holder.checkbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.w("my","position122"+position);
				((MyCreationActivity) context).showPopup(v, items.get(position).name,items.get(position).path,position);
			}
		});

		holder.background.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.w("my","position1331"+position);
				((MyCreationActivity) context).openPlayer(items.get(position).path,position);

			}
		});

		return view;
	}

	/**
	 * Reads the static context, so an adapter must have been constructed before this is called.
	 */
	public static void showDeleteDialog(final String filePath,final int position) {

		new AlertDialog.Builder(context)
		.setMessage("Are you sure you want to delete this file ?")
		.setPositiveButton("Delete", new DeleteClickListener(filePath, position))
		.setNegativeButton("Cancel", new CancelClickListener()).setCancelable(true).show();
	}

	/**
	 * Scales to a fixed 150x150 without filtering, so non-square art is stretched.
	 */
	class ThumbnailTransform implements BitmapProcessor {
		@Override
		public Bitmap process(Bitmap bmp) {
			return Bitmap.createScaledBitmap(bmp, 150, 150, false);
		}
	}

	/**
	 * Caches a row's child views so getView skips findViewById on reuse.
	 */
	public class CreationHolder {
		ImageButton checkbox;
		TextView duration;
		TextView size;
		ImageView thumbnail;
		LinearLayout background;
		LinearLayout selection;
		TextView title;
	}

	/**
	 * Dismisses with no change; the dialog can also be cancelled by back or an outside tap.
	 */
	static class CancelClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			//Do nothing
		}
	}

	/**
	 * Captures the path and list index when the dialog is shown; position must still index this
	 * file's entry in items when Delete is tapped.
	 */
	static class DeleteClickListener implements DialogInterface.OnClickListener {

		private final String path;
        private final int position;


		DeleteClickListener(String path,int position) {
			this.path = path;
            this.position=position;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			//<--Delete file from its location and update list
			File file=new File(path);
			// If the file is already gone, nothing happens, not even a list update.
			if(file.exists())
			{
				file.delete();
				try
				{
					// Removes the MediaStore row whose DATA column equals the path, so media
					// queries stop listing the file.
					context.getContentResolver().delete(MediaStore.Audio.Media.getContentUriForPath(path),
							MediaStore.MediaColumns.DATA + "=?", new String[]{path});
					// Removing by index shifts later entries down; both adapters are then told to
					// redraw.
					items.remove(position);
					MyCreationActivity.adapter.notifyDataSetChanged();
					MainScreen.songAdapter.notifyDataSetChanged();
				}
				catch(Exception e)
				{
					
				}
			}

		}

		
	}


}
