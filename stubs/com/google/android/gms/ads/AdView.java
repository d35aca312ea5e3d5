// Stand-in for the ads SDK's banner view: an empty view that no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private final AdLoader loader = new AdLoader();

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        loader.listener = listener;
    }

    /**
     * The request is ignored here, while the SDK fetches an ad.
     */
    public void loadAd(AdRequest request) {
        loader.load();
    }
}
