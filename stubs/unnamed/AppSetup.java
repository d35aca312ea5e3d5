// Stand-in for the promo push service's set-up; the service is not part of this build, so it does nothing.
package unnamed;

import android.content.Context;

public class AppSetup {
    public static void init(Context context) {
    }
}
