// Stand-in for the promo push service: start() reaches no server; receive(promo) hands a promo to
// the listener, as a push would.
package unnamed;

import android.content.Context;

public class PromoManager {
    private static PromoManager instance;
    private Listener listener;

    public interface Listener {
        void onReceived(Promo promo);
    }

    public static synchronized PromoManager with(Context context) {
        if (instance == null) {
            instance = new PromoManager();
        }
        return instance;
    }

    public PromoManager setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
    }

    public void receive(Promo promo) {
        if (listener != null) {
            listener.onReceived(promo);
        }
    }
}
