package com.applovin.mediation.ads;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Part of the AppLovin MAX stand-in (an ad service, not rebuilt here): what the interstitial,
 * rewarded and app-open ads share. A load fills one ad, which a show uses up: displayed, paid,
 * rewarded (for a rewarded ad), hidden. Every answer comes later on the main looper.
 */
abstract class MaxFullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        AppLovinSdk.answerLater(() -> {
            if (AppLovinSdk.noFill) {
                Log.i("AppLovinSdk", "no fill for " + adUnitId);
                listener.onAdLoadFailed(adUnitId, new MaxError());
            } else {
                ad = new MaxAd(format, adUnitId, AppLovinSdk.revenue);
                Log.i("AppLovinSdk", "loaded " + format.getLabel() + " ad " + adUnitId);
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    void show() {
        final MaxAd shown = ad;
        ad = null;
        // With no user involved, displayed, paid, rewarded and hidden all come in one posted task;
        // the real SDK opens a full-screen activity, rewards on completion and sends onAdHidden
        // only when the user closes the ad.
        AppLovinSdk.answerLater(() -> {
            if (shown == null) {
                listener.onAdDisplayFailed(null, new MaxError());
                return;
            }
            Log.i("AppLovinSdk", "showing " + format.getLabel() + " ad " + adUnitId);
            listener.onAdDisplayed(shown);
            revenueListener.onAdRevenuePaid(shown);
            if (listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) listener).onUserRewarded(shown, new MaxReward());
            }
            listener.onAdHidden(shown);
        });
    }
}
