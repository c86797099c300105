package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/**
 * Part of the AppLovin MAX stand-in (an ad service, not rebuilt here): loads native ads. A fill
 * renders the ad into the view handed to loadAd (or a plain view of its own, made in the
 * application context of the context it was given), then reports it loaded and paid. Every answer
 * comes later on the main looper.
 */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        // A context that Android never attached has no application context: this throws.
        this.context = context.getApplicationContext();
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(final MaxNativeAdView view) {
        AppLovinSdk.answerLater(() -> {
            if (AppLovinSdk.noFill) {
                Log.i("AppLovinSdk", "no fill for " + adUnitId);
                listener.onNativeAdLoadFailed(adUnitId, new MaxError());
                return;
            }
            final MaxAd ad = new MaxAd(MaxAdFormat.NATIVE, adUnitId, AppLovinSdk.revenue);
            MaxNativeAdView shown = view != null ? view : new MaxNativeAdView(context);
            shown.render(ad, v -> listener.onNativeAdClicked(ad));
            Log.i("AppLovinSdk", "loaded NATIVE ad " + adUnitId);
            listener.onNativeAdLoaded(shown, ad);
            revenueListener.onAdRevenuePaid(ad);
        });
    }

    public void destroy(MaxAd ad) {
        // Only logs here; the real call frees the native ad.
        Log.i("AppLovinSdk", "destroyed NATIVE ad " + ad.getAdUnitId());
    }

    /**
     * Empty here; the real destroy releases the loader.
     */
    public void destroy() {
    }
}
