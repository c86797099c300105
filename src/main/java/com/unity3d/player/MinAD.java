/*
 * Shows one native ad at a time inside a container view of the Unity player activity and reports
 * each paid impression to analytics. createNativeAd must run first: it finds the container, builds
 * the loader and sets this object as its revenue listener. ShowNativeMinAD then requests an ad,
 * and the load callback swaps the new ad view into the container. HideBanner empties and collapses
 * the container but keeps the current ad. Revenue goes to SolarEngine and AppsFlyer only when the
 * host's event SDK flag is set, and always to Firebase.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.appsflyer.AppsFlyerLib;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAdImpEventModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MinAD extends Activity implements MaxAdRevenueListener {

    /**
     * Replaced on every createNativeAd call; ShowNativeMinAD and onDestroy both use it, so
     * createNativeAd has to run before either.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The ad currently on screen, held so it can be destroyed when a newer one arrives or when the
     * activity is destroyed.
     */
    private MaxAd nativeAd;
    LinearLayout nativeAdContainer;
    private UnityPlayerActivity unityPlayerActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    void createNativeAd(UnityPlayerActivity unityPlayerActivity) {
        if (nativeAdContainer == null) {
            // Looked up only once, so later calls keep the first container even if a different
            // activity is passed.
            nativeAdContainer = unityPlayerActivity.findViewById(R.id.small_ad_container);
        }
        this.unityPlayerActivity = unityPlayerActivity;
        nativeAdLoader = new MaxNativeAdLoader(ADKEY.NATIVEMINAD, unityPlayerActivity);
        nativeAdLoader.setRevenueListener(this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Releases the previous ad before replacing it, so at most one loaded native ad is
                // held at a time.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);
                // Only the visibility change is posted through runOnUiThread; HideBanner sets it
                // back to GONE.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeAdContainer.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }
        });
    }

    public void ShowNativeMinAD() {
        nativeAdLoader.loadAd();
    }

    public void HideBanner() {
		if (nativeAdContainer == null)
            return;
        // The view is removed but nativeAd is kept, so the ad is released only by the next load or
        // by onDestroy.
        nativeAdContainer.removeAllViews();
        nativeAdContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        nativeAdLoader.destroy();
        super.onDestroy();
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        String networkName = ad.getNetworkName();
        String adUnitIdentifier = ad.getAdUnitId();
        double revenue = ad.getRevenue();
        // Used for SolarEngine only: a revenue of 0.0025 becomes 2.5, while AppsFlyer and Firebase
        // get the raw value.
        double adjustRevenue = ad.getRevenue() * 1000d;

        // Any exception from SolarEngine or AppsFlyer is swallowed, so the Firebase events below
        // are still logged.
        if (unityPlayerActivity.isInitEventSdk) {
            try {
                JSONObject extra = new JSONObject();
                SEAdImpEventModel impEventModel = new SEAdImpEventModel(networkName, "max", 6, "", adUnitIdentifier, adjustRevenue, "USD", true, extra);
                SolarEngineManager.getInstance().trackAdImpression(impEventModel);

                Map<String, Object> eventValues = new HashMap<String, Object>();
                eventValues.put("af_revenue", revenue);
                eventValues.put("af_currency", "USD");
                eventValues.put("ad_network", networkName);
                eventValues.put("ad placement", "minad");
                AppsFlyerLib.getInstance().logEvent(unityPlayerActivity.getApplicationContext(), "ad_revenue", eventValues);
            } catch (Exception ignored) {
            }
        }


        // Two Firebase events are sent per paid impression, carrying the same revenue and currency
        // under different key names.
        Bundle params = new Bundle();
        params.putDouble("value", revenue);
        params.putString("currency", "USD");
        params.putString("ad_network", networkName);
        params.putString("ad_format", ad.getFormat().getLabel());
        params.putString("ad_unit_id", ad.getAdUnitId());
        unityPlayerActivity.mFirebaseAnalytics.logEvent("ad_impression_revenue", params);

        Bundle params1 = new Bundle();
        params1.putString("ad_platform", "appLovin");
        params1.putString("ad_source", networkName);
        params1.putString("ad_format", ad.getFormat().getLabel());
        params1.putString("ad_unit_name", ad.getAdUnitId());
        params1.putDouble("value", revenue);
        params1.putString("currency", "USD");
        unityPlayerActivity.mFirebaseAnalytics.logEvent("ad_impression", params1);
    }
}
