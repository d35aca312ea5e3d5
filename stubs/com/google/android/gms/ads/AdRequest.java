// Stand-in for the ads SDK's AdRequest: the ad service is not part of this build.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code of a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
