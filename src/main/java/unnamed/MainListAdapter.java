/*
 * Binds MediaItem audio entries to rows of row_music_one, showing title, duration, size and album
 * art. Taps go to MainScreen, either to select a song or to play it. The item list is a public
 * static copy made in the constructor, so other code can reach the entries the newest adapter
 * shows. Rows are recycled through a MainListHolder kept in each view's tag. Album art is loaded
 * asynchronously from the MediaStore album-art URI.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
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
import com.lordalio.videotomp3.R;

import java.util.ArrayList;

public final class MainListAdapter extends BaseAdapter {
    ImageLoader imageLoader = null;
    /**
     * Static, so every instance shares the context of the last one built; the listeners cast it to
     * MainScreen.
     */
    static Context context;
    /**
     * Public and static; each constructor replaces it with a fresh copy, and every bind and click
     * reads it by position.
     */
    public static ArrayList<MediaItem> items;
    LayoutInflater inflater;
    Typeface typeface;

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    public MainListAdapter (Context context, final ArrayList<MediaItem> items, ImageLoader imageLoader) {

        super();
        MainListAdapter.context = context;
        this.imageLoader = imageLoader;
        // Because this is a copy, changes to the caller's list show only after a new adapter is
        // built.
        MainListAdapter.items = new ArrayList<MediaItem>();
        MainListAdapter.items.addAll(items);
        inflater = LayoutInflater.from(MainListAdapter.context);
        typeface = Typeface.createFromAsset(context.getAssets(),
                FilePaths.fontPath);

    }

    @Override
    public int getCount () {
        return items.size();
    }

    public ItemData getEntry (int i) {
        items.get(i);
        return null;
    }

    @Override
    public long getItemId (int i) {

        return i;
    }

    @Override
    public View getView (final int position, View view, ViewGroup viewGroup) {

        MainListHolder holder;

        // A new row looks up its views once; recycled rows reuse the holder stored in their tag.
        if (view == null) {
            holder = new MainListHolder();
            view = inflater.inflate(R.layout.row_music_one, null);
            holder.title = (TextView) view.findViewById(R.id.tv_videoName);
            holder.thumbnail = (ImageView) view
                    .findViewById(R.id.img_thumbnail);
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
            holder = (MainListHolder) view.getTag();
        }


        // Even positions get music_bg1 and odd ones music_bg2, e.g. position 4 is bg1.
        if (position % 2 == 0) {
            holder.background.setBackgroundResource(R.drawable.music_bg1);
        } else {
            holder.background.setBackgroundResource(R.drawable.music_bg2);

        }


        holder.title.setText(items.get(position).getTitle());
        holder.title.setTypeface(typeface);
        holder.duration.setText("Time : " + items.get(position).getDuration());
        holder.size.setText("Size : " + items.get(position).getSize());


        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        // The album id is appended as the last URI segment, so each album's art is requested and
        // cached under its own key.
        Uri uri = ContentUris.withAppendedId(sArtworkUri, items.get(position).getAlbumId());

        if(items.get(position).getSize().equals("0.0")) {

        } else {

        }
        Log.d("p1", "videoList" + items.get(position).getSize());
        Log.d("p1", "imageLoader1" + imageLoader);
        // Cached loads are rounded by RoundedBitmapDisplayer(100), then scaled to 150x150 by ListThumbnailTransform.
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
                        .postProcessor(new ListThumbnailTransform()).build());
//<---checkbox selection listener
        holder.checkbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v) {

                // The row's index is captured at bind time; MainScreen receives this item's name,
                // path and index.
                Log.d("p1", "imageLoader" + String.valueOf(items.get(position)));
                Log.d("p1", "imageLoader11" + position);
                ((MainScreen) context).setSelectedSong(v,items.get(position).name, items.get(position).path,position);

            }
        });

        // Tapping the row body opens the player for this item's path and index.
        holder.background.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v) {

                Log.w("my", "position1------" + position);

                ((MainScreen) context).openPlayer(items.get(position).path,position);

            }


        });

        return view;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    public class MainListHolder {
        TextView title;
        ImageView thumbnail;
        LinearLayout background;
        ImageButton checkbox;
        LinearLayout selection;
        TextView duration;
        TextView size;
    }

    /**
     * Resizes each decoded image to 150x150 with no filtering, ignoring aspect ratio.
     */
    class ListThumbnailTransform implements BitmapProcessor {
        @Override public Bitmap process (Bitmap bmp) {

            return Bitmap.createScaledBitmap(bmp, 150, 150, false);
        }
    }

}
