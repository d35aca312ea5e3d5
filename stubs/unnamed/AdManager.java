// Stand-in for the ad network's start-up; the network is not part of this build, so it does nothing.
package unnamed;

import android.content.Context;

public class AdManager {
    public static void init(Context context, AdSettings settings, AdConfig config) {
    }
}
