/*
 * Supplies list rows by filtering a fixed string array on a case-insensitive prefix. The Filter
 * collects matches in performFiltering, which runs on a background thread. publishResults then
 * swaps those matches into items, the list that getCount, getItem and getView all read. The full
 * array is never modified. Row views are recycled through ViewHolder, which binds the optional
 * icon once, when a row view is first inflated.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends BaseAdapter implements Filterable {
    private LayoutInflater inflater;
    /**
     * Starts empty, so no rows appear until a non-empty constraint has been filtered.
     */
    private ArrayList<String> items;

    private boolean singleLine;
    private Drawable icon;
    /**
     * The full source list; the filter scans it on every run.
     */
    private String[] allItems;

    public SuggestionAdapter(Context context, String[] items, Drawable suggestionIcon,
                             boolean singleLine) {
        inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
        this.allItems = items;
        this.icon = suggestionIcon;
        this.singleLine = singleLine;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final FilterResults results = new FilterResults();
                // An empty or null constraint leaves values null, which publishResults treats as
                // no change, so the previous matches stay visible.
                if (!TextUtils.isEmpty(constraint)) {
                    List<String> filteredItems = new ArrayList<>();
                    for (String item : allItems) {
                        // Prefix match ignoring case: constraint "ar" matches "Arcade" but not
                        // "Puzzle" or "Casual".
                        if (item.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            filteredItems.add(item);
                        }
                    }

                    results.values = filteredItems;
                    results.count = filteredItems.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {
                    // Replaces the visible list; a run with no matches clears it.
                    items = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever the filtered list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lib_exit_suggest_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String item = (String) getItem(i);

        // set suggestion text
        holder.text.setText(item);

        // singleLine is fixed for the adapter's lifetime, so recycled rows never need it undone;
        // long text ends with an ellipsis.
        if (singleLine) {
            holder.text.setSingleLine();
            holder.text.setEllipsize(TextUtils.TruncateAt.END);
        }

        return convertView;
    }

    class ViewHolder {
        TextView text;
        ImageView iconView;

        public ViewHolder(View convertView) {
            text = (TextView) convertView.findViewById(R.id.suggestion_text);

            // Without an icon the icon view is never looked up and iconView stays null. With one,
            // it is set once per inflated row and survives recycling.
            if (icon != null) {
                iconView = (ImageView) convertView.findViewById(R.id.suggestion_icon);
                iconView.setImageDrawable(icon);
            }
        }
    }
}
