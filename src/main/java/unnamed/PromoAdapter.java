/*
 * Fills a RecyclerView with promotional rows from a PromoItem list. Position 0 shows a rate-us
 * card and position 2 a more-apps card, each with a spinning icon. Every other position shows an
 * item's image and HTML text. getItemViewType returns the position, so createHolder picks the
 * layout from it and bindHolder branches on the same value. Taps on ordinary rows go to the
 * PromoClickListener set through setOnItemClickListener.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalio.videotomp3.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PromoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The cards take positions 0 and 2 within items.size(). With 5 items the rows are: rate-us,
     * items[1], more-apps, items[3], items[4]; items[0] and items[2] are not shown.
     */
    private List<PromoItem> items;
    private Context context;
    /**
     * Must be set before an ordinary row is tapped, since onClick calls it directly.
     */
    private PromoClickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((PromoHolder) viewHolder,position);

    }

    public PromoAdapter(Context context, List<PromoItem> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Each view type has its own recycle pool, so a holder only ever returns to the position it
     * was made for.
     */
    @Override public int getItemViewType(int position) {
        // each position gets its own view type
        return position;
    }

    public PromoHolder createHolder(ViewGroup parent, int viewType) {
       Log.w("my","positionn:-"+viewType);
        View view;
        PromoHolder holder;
        switch (viewType) {
            case 0:
                Log.w("my","positionnn:-"+viewType);
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rateus, parent, false);
                holder = new PromoAdapter.RateUsHolder(view);
                break;
            case 2:
                Log.w("my","positionnnn:-"+viewType);
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.moreapp, parent, false);
                holder = new PromoAdapter.MoreAppHolder(view);
                break;
            default:
                // Ordinary rows are inflated without a parent, so RecyclerView gives them default
                // layout params.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item_row, null);
                holder = new PromoHolder(view);
                break;
        }
        return holder;
    }


    public void bindHolder(final PromoHolder holder, int position) {
        // Branches on the holder's view type, which equals the position the holder was created
        // for.
        if(holder.getItemViewType() == 0) {
            Log.w("my","rateus");
            final PromoAdapter.RateUsHolder rateUsHolder = (PromoAdapter.RateUsHolder) holder;
            // These shared fields are overwritten by every bind, so they point at the most
            // recently bound card's views.
            cupView = (ImageView)rateUsHolder.view.findViewById(R.id.cup);
            // One full turn around the vertical axis every 2000 ms, easing in and out.
            ObjectAnimator move = ObjectAnimator.ofFloat(cupView, "rotationY", 0, 360);
            move.setDuration(2000);
            // The rotation never stops; a later bind of this card cancels it and starts its own.
            move.setRepeatCount(ValueAnimator.INFINITE);
            move.setAutoCancel(true);
            move.setInterpolator(new AccelerateDecelerateInterpolator());
            move.start();
            myCreationView = (ImageView)rateUsHolder.view.findViewById(R.id.iv_myCreation);
            myCreationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the store listing for this app's own package name.
                    rateUsHolder.view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + rateUsHolder.view.getContext().getPackageName())));
                }
            });
        }
        else if (holder.getItemViewType() == 2) {
            Log.w("my","moreapp");
            final PromoAdapter.MoreAppHolder moreAppHolder =  (PromoAdapter.MoreAppHolder) holder;
            giftView = (ImageView)moreAppHolder.view.findViewById(R.id.gift);
            moreView = (ImageView)moreAppHolder.view.findViewById(R.id.more);
            ObjectAnimator move = ObjectAnimator.ofFloat(giftView, "rotationY", 0, 360);
            move.setDuration(2000);
            move.setRepeatCount(ValueAnimator.INFINITE);
            move.setAutoCancel(true);
            move.setInterpolator(new AccelerateDecelerateInterpolator());
            move.start();
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The target address comes from the more_app string resource.
                    moreAppHolder.view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppHolder.view.getContext().getString(R.string.more_app))));
                }
            });
        }
        else {
            // Only ordinary rows read items, at the same index as the adapter position.
            final PromoItem item = items.get(position);
            Log.w("my","default");
            // With an empty or null URL no load starts and the thumbnail keeps its current image;
            // a failed load shows the placeholder.
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                Picasso.with(context).load(item.getImageUrl())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(holder.thumbnail);
            }

            // The text is parsed as HTML, so markup in the item renders as styled text.
            holder.title.setText(Html.fromHtml(item.getText()));

            // One listener serves both the image and the title, passing the item bound here.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(item);
                }
            };
            holder.thumbnail.setOnClickListener(listener);
            holder.title.setOnClickListener(listener);
        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(PromoClickListener clickListener) {
        this.clickListener = clickListener;
    }

     class PromoHolder extends RecyclerView.ViewHolder {

        protected ImageView thumbnail;
        protected TextView title;

        public PromoHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
    /**
     * Keeps the whole card view so bindHolder can find the icon and link views in it.
     */
    class RateUsHolder extends PromoHolder{
        View view;
        public RateUsHolder(View itemView){

            super(itemView);
            view = itemView;
        }
    }

    class MoreAppHolder extends PromoHolder{
        View view;
        public MoreAppHolder(View itemView){

            super(itemView);
            view =itemView;
        }
    }
    /**
     * Views of the last-bound cards, shared across binds.
     */
    ImageView myCreationView,cupView,moreView,giftView;
}
