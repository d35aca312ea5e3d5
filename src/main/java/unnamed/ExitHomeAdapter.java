package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A row per app name, with a category, size, version and download count taken by position from
 * ExitDataStore. data maps an app name to its package; a tap opens that package's store page.
 */
public class ExitHomeAdapter extends RecyclerView.Adapter<ExitHomeAdapter.AppHolder> {
    private final Context context;
    private final ArrayList<String> items;
    private final HashMap<String, String> data;

    public ExitHomeAdapter(Context context, ArrayList<String> items, HashMap<String, String> data) {
        this.context = context;
        this.items = items;
        this.data = data;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.lib_exit_app_row, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        // Final, so the click listener can capture it.
        final String name = items.get(position);
        holder.name.setText(name);
        // Details cycle by position and follow the row, not the app name. With 3 categories, row 4
        // gets categories[1].
        holder.category.setText(ExitDataStore.categories[position % ExitDataStore.categories.length]);
        holder.size.setText(ExitDataStore.sizes[position % ExitDataStore.sizes.length]);
        holder.version.setText(ExitDataStore.versionNames[position % ExitDataStore.versionNames.length]);
        holder.downloads.setText(ExitDataStore.downloadCounts[position % ExitDataStore.downloadCounts.length]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped app is stored in ExitDataStore before the store page opens.
                ExitDataStore.appName = name;
                // A name with no entry in data gives a null package, and the link then ends in
                // id=null.
                ExitDataStore.appPackage = data.get(name);
                ExitDataStore.appUrl = "https://play.google.com/store/apps/details?id=" + ExitDataStore.appPackage;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ExitDataStore.appUrl));
                // The context may not be an activity, and a new task lets it start the viewer.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so binding does no view searches.
         */
        final TextView name, category, size, version, downloads;

        AppHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.app_name);
            category = (TextView) view.findViewById(R.id.app_category);
            size = (TextView) view.findViewById(R.id.app_size);
            version = (TextView) view.findViewById(R.id.app_version);
            downloads = (TextView) view.findViewById(R.id.app_downloads);
        }
    }
}
