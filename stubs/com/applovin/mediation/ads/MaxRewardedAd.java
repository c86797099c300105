package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;

/** Part of the AppLovin MAX stand-in (an ad service, not rebuilt here): a rewarded ad. */
public class MaxRewardedAd extends MaxFullscreenAd {
    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        // New each call; the real getInstance shares one per ad unit.
        return new MaxRewardedAd(adUnitId);
    }

    public void showAd(Activity activity) {
        show();
    }
}
