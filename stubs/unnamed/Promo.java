// Stand-in for a promo pushed by the promo service: its link and the notification that shows it.
package unnamed;

import android.net.Uri;

public class Promo {
    public final Details details;
    public final int notificationId;

    public Promo(Uri link, int notificationId) {
        this.details = new Details(link);
        this.notificationId = notificationId;
    }

    public static class Details {
        public final Uri link;

        Details(Uri link) {
            this.link = link;
        }
    }
}
