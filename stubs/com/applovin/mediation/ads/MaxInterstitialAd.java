package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;

/** Part of the AppLovin MAX stand-in (an ad service, not rebuilt here): an interstitial ad. */
public class MaxInterstitialAd extends MaxFullscreenAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void showAd(Activity activity) {
        // The activity is ignored here, and nothing is drawn on screen.
        show();
    }
}
