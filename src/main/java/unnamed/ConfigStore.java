package unnamed;

import android.content.Context;

/**
 * Keeps the last configuration text that came from the server, null when the fetch failed.
 */
public class ConfigStore {
    private final Context context;

    public ConfigStore(Context context) {
        this.context = context;
    }

    public void saveConfig(String config) {
        // apply writes in the background. Putting a null removes the key.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("config", config).apply();
    }
}
