// Stand-in for an interstitial ad. No ad network can be had here: every load fails, so each screen
// goes on as its code does when no ad can be shown.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /** The ad network's code for a request that no ad could fill. */
    private static final int ERROR_CODE_NO_FILL = 3;

    /** Tells the listener, posted on the main thread, that the ad failed to load. */
    public void setAdListener(final AdListener listener) {
        // Fails at once; Google's needs loadAd first.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(ERROR_CODE_NO_FILL));
    }

    /** Whether the ad has loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad once loaded; none ever is. */
    public void show() {
    }
}
