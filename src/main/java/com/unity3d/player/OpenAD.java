/*
 * Keeps one app-open ad loaded and shows it on request, reporting each paid impression to
 * analytics. The constructor registers with the process lifecycle, sets this object as the ad's
 * listener and revenue listener, and starts the first load. showAdIfReady either shows the loaded
 * ad or starts a new load. Closing an ad starts the next load, and a failed load is retried at
 * once a limited number of times. Revenue goes to SolarEngine and AppsFlyer when the host's event
 * SDK flag is set, and always to Firebase.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.appsflyer.AppsFlyerLib;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAdImpEventModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OpenAD extends Activity implements LifecycleObserver, MaxAdListener, MaxAdRevenueListener {
    private MaxAppOpenAd appOpenAd;
    /**
     * Counts load failures. It is reset to 0 only when an ad is shown, not when one loads.
     */
    private int adLoadTryCount = 0;
    
    UnityPlayerActivity unityPlayerActivity;
    
    public OpenAD(UnityPlayerActivity unityPlayerActivity) {
    	this.unityPlayerActivity=unityPlayerActivity;

    	ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    	appOpenAd = new MaxAppOpenAd(ADKEY.OPENAD, unityPlayerActivity);
        appOpenAd.setListener(this);
        appOpenAd.setRevenueListener(this);

        // Load the first ad
        appOpenAd.loadAd();
    }

    public void showAdIfReady()
    {
        if (appOpenAd == null)
            return;
        
        // When no ad is ready, this call only starts a load, so nothing is shown on this attempt.
        if ( appOpenAd.isReady() ) {
            appOpenAd.showAd();
            adLoadTryCount = 0;
        } else {
            appOpenAd.loadAd();
        }
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        // AppOpen ad is ready to be shown. appOpenAd.isReady() will now return 'true'
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
         // Retries with no delay while the count is at most 3: failures 1 to 3 each reload, and
         // the fourth stops. After that, loads started elsewhere get no automatic retry until a
         // shown ad resets the count.
         adLoadTryCount++;
         if (adLoadTryCount <= 3)
         appOpenAd.loadAd();
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {}

    @Override
    public void onAdHidden(final MaxAd ad) {
        // Preloads the next ad as soon as the shown one is closed.
        appOpenAd.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd ad) {}

    @Override
    public void onAdRevenuePaid(final MaxAd ad)
    {
        String networkName = ad.getNetworkName();
        String adUnitIdentifier = ad.getAdUnitId();
        double revenue = ad.getRevenue();
        // Used for SolarEngine only, for example 0.004 becomes 4.0.
        double adjustRevenue = ad.getRevenue() * 1000d;

        // Exceptions from SolarEngine or AppsFlyer are swallowed so the Firebase events still go
        // out.
        if (unityPlayerActivity.isInitEventSdk) {
            try {
                JSONObject extra = new JSONObject();
                SEAdImpEventModel impEventModel = new SEAdImpEventModel(networkName, "max", 2, "", adUnitIdentifier, adjustRevenue, "USD", true, extra);
                SolarEngineManager.getInstance().trackAdImpression(impEventModel);

                Map<String, Object> eventValues = new HashMap<String, Object>();
                eventValues.put("af_revenue", revenue);
                eventValues.put("af_currency", "USD");
                eventValues.put("ad_network", networkName);
                eventValues.put("ad placement", "openad");
                AppsFlyerLib.getInstance().logEvent(unityPlayerActivity.getApplicationContext(), "ad_revenue", eventValues);
            } catch (Exception ignored) {
            }
        }

        // Firebase is logged whether or not the event SDK flag is set.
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
