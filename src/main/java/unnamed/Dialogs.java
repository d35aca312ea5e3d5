package unnamed;

import android.app.Activity;

/**
 * Dialogs of a screen.
 */
public class Dialogs {

    public static class DialogHelper {
        /**
         * The activity this helper was made for.
         */
        private final Activity activity;

        public DialogHelper(Activity activity) {
            this.activity = activity;
        }
    }
}
