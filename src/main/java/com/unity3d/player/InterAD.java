/*
 * Loads and shows one MaxInterstitialAd for a UnityPlayerActivity and reports each paid impression
 * to analytics. createInterstitialAd must run first, because it sets the activity and ad fields
 * that ShowInterstitialAD and onAdRevenuePaid use, registers this object as both listeners and
 * starts the first load. The ad reloads itself after it is hidden or fails to display, and after a
 * failed load it retries with a growing delay. fullValue holds the last loaded ad's revenue times
 * 1000, or 0.0 after a failed load, and getRevenue returns it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.appsflyer.AppsFlyerLib;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAdImpEventModel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class InterAD extends Activity implements MaxAdListener, MaxAdRevenueListener {

    private MaxInterstitialAd interAd;
    /**
     * Counts consecutive load failures to set the retry delay; onAdLoaded resets it to 0.
     */
    private int retryAttempt;
    private double fullValue=0.0;

    private UnityPlayerActivity unityPlayerActivity;

    public void createInterstitialAd(UnityPlayerActivity player) {
        this.unityPlayerActivity = player;
        interAd = new MaxInterstitialAd(ADKEY.INTERAD, player);
        interAd.setListener(this);
        interAd.setRevenueListener(this);
        interAd.loadAd();
    }

    public void ShowInterstitialAD() {
        // When no ad is ready the call does nothing and starts no load, so the next show depends
        // on a load already in progress.
        if (interAd.isReady()) {
            interAd.showAd(unityPlayerActivity);
        }
    }

    public double getRevenue(){
        return  fullValue;
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'
        // Reset retry attempt
        retryAttempt = 0;
        // Taken once at load time, so getRevenue reports this ad's value until the next load
        // succeeds or fails.
        fullValue=ad.getRevenue()*1000;

    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // Interstitial ad failed to load
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)
        fullValue=0.0;
        retryAttempt++;
        // Worked values: attempt 1 gives 2^1 = 2000 ms, attempt 3 gives 8000 ms, and attempt 7
        // gives min(6, 7) = 6, so 2^6 = 64000 ms.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // The no-argument Handler binds to the calling thread's Looper, so the retry load runs on
        // the thread that delivered the failure.
        new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    interAd.loadAd();
                }
            }, delayMillis );
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // Interstitial ad failed to display. Load the next ad
        interAd.loadAd();
    }

    /**
     * These callbacks are left empty only because MaxAdListener requires them.
     */
    @Override
    public void onAdDisplayed(final MaxAd ad) {}

    @Override
    public void onAdClicked(final MaxAd ad) {}

    @Override
    public void onAdHidden(final MaxAd ad) {
        // Interstitial ad is hidden. Pre-load the next ad
        interAd.loadAd();
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad)
    {
        String currency = "USD";
        String networkName = ad.getNetworkName();
        String adUnitID = ad.getAdUnitId();

        double revenue = ad.getRevenue();
        // Revenue scaled by 1000 for the impression event
        double doanhthu = 1000.0 * revenue;
        // The SolarEngine and AppsFlyer events are sent only after the activity sets
        // isInitEventSdk. Any exception they throw is swallowed, so the Firebase events below
        // still get logged.
        if (unityPlayerActivity.isInitEventSdk) {
            try {
                JSONObject impRevenueCustomParameters = new JSONObject();
                // 3: interstitial ad format
                SEAdImpEventModel impressionEvent = new SEAdImpEventModel(
                        networkName,
                        "max",
                        3,
                        "",
                        adUnitID,
                        doanhthu,
                        currency,
                        true,
                        impRevenueCustomParameters);
                SolarEngineManager.getInstance().trackAdImpression(impressionEvent);


                Map<String, Object> afAdRevenueData = new HashMap<>();
                afAdRevenueData.put("af_revenue", revenue);
                afAdRevenueData.put("af_currency","USD");
                afAdRevenueData.put("ad_network",networkName);
                // "interad" separates these events from FullAD's, which send the same event name
                // with "fullad".
                afAdRevenueData.put("ad placement","interad");
                AppsFlyerLib.getInstance().logEvent(unityPlayerActivity.getApplicationContext(), "ad_revenue",afAdRevenueData);
            } catch (Exception e) {}
        }


        // Both Firebase events get the unscaled revenue, not doanhthu, and they are logged whether
        // or not the other SDKs are initialized.
        Bundle adParams = new Bundle();
        adParams.putDouble("value", ad.getRevenue());
        adParams.putString("currency", "USD");
        adParams.putString("ad_network",networkName);
        adParams.putString("ad_format",ad.getFormat().getLabel());
        adParams.putString("ad_unit_id",ad.getAdUnitId());
        unityPlayerActivity.mFirebaseAnalytics.logEvent("ad_impression_revenue", adParams);
        // Firebase paid ad impression
        Bundle params = new Bundle();
        params.putString("ad_platform", "appLovin");
        params.putString("ad_source", networkName);
        params.putString("ad_format", ad.getFormat().getLabel());
        params.putString("ad_unit_name", ad.getAdUnitId());
        params.putDouble("value", ad.getRevenue());
        params.putString("currency", "USD");
        unityPlayerActivity.mFirebaseAnalytics.logEvent("ad_impression", params);
    }
}
