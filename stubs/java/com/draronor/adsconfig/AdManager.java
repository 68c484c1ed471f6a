// Stand-in for the maker's ad module. No ad network can be had here: banners leave their slot empty
// and the interstitial never loads.
package com.draronor.adsconfig;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
    private static AdManager instance;
    private final InterstitialAd interstitialAd = new InterstitialAd();

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static boolean isAdsEnabled() {
        return true;
    }

    public static boolean canShowInterstitial() {
        return true;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void showAd(Activity activity) {
    }

    public void showInterstitial(Activity activity) {
    }

    public void loadBanner(ViewGroup slot) {
    }
}
