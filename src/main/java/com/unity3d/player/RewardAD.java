/*
 * Loads and shows a rewarded ad and tells the Unity side when the user earns the reward.
 * createRewardedAd must be called first: it gets the rewarded ad instance for the key, sets this
 * object as listener and revenue listener, and starts loading. Failed loads retry after a growing
 * delay, while a closed ad or a failed display starts the next load at once. Paid impressions go
 * to SolarEngine and AppsFlyer when the host's event SDK flag is set, and always to Firebase.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.appsflyer.AppsFlyerLib;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAdImpEventModel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RewardAD extends Activity implements  MaxRewardedAdListener, MaxAdRevenueListener {

	private UnityPlayerActivity unityPlayerActivity;

	private MaxRewardedAd rewardedAd;

	/**
	 * Counts load failures since the last successful load and sets the backoff delay.
	 */
	private int retryAttempt;

	void createRewardedAd(UnityPlayerActivity unityPlayerActivity) {
		this.unityPlayerActivity = unityPlayerActivity;

		rewardedAd = MaxRewardedAd.getInstance(ADKEY.REWARDAD, unityPlayerActivity);
		rewardedAd.setListener(this);
		rewardedAd.setRevenueListener(this);

		// Load the first ad
		rewardedAd.loadAd();
	}

	public void ShowRewardAD() {

		// Does nothing when no ad is ready and starts no load here, so readiness depends on the
		// loads the callbacks start.
		if (rewardedAd.isReady()) {
			rewardedAd.showAd(unityPlayerActivity);
		}
	}

	@Override
	public void onAdLoaded(final MaxAd ad) {
		// Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'

		// Reset retry attempt
		retryAttempt = 0;
	}

	@Override
	public void onAdLoadFailed(final String adUnitId, final MaxError error) {
		// Rewarded ad failed to load

		// Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

		retryAttempt++;
		// The delay is 2 to the power of min(6, retryAttempt) seconds: attempt 1 waits 2 s,
		// attempt 3 waits 8 s, and attempt 6 and later wait 64 s.
		long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

		// The no-argument Handler posts to the looper of the thread that runs this callback.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				rewardedAd.loadAd();
			}
		}, delayMillis);
	}

	@Override
	public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
		// Rewarded ad failed to display; load the next ad
		rewardedAd.loadAd();
	}

	@Override
	public void onAdDisplayed(final MaxAd ad) {}

	@Override
	public void onAdHidden(final MaxAd ad) {
		// rewarded ad is hidden. Pre-load the next ad
		rewardedAd.loadAd();
	}

	@Override
	public void onAdClicked(final MaxAd ad) {}

	@Override
	public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
		// Rewarded ad was displayed and user should receive the reward
        unityPlayerActivity.runOnUiThread(new Runnable(){
			public void run() {
				// Sends "true" to the Callback method of the Unity object BlockAdMgr, posted on
				// the host activity's UI thread.
				UnityPlayer.UnitySendMessage("BlockAdMgr", "Callback", "true");
			}
		});
	}

	@Override
	public void onAdRevenuePaid(final MaxAd ad) {
		String networkName = ad.getNetworkName();
		String adUnitIdentifier = ad.getAdUnitId();
		double revenue = ad.getRevenue();
		// Used for SolarEngine only, for example 0.01 becomes 10.0.
		double adjustRevenue = ad.getRevenue() * 1000d;

		// Exceptions from either SDK are swallowed so the two Firebase events below are still
		// logged.
		if (unityPlayerActivity.isInitEventSdk) {
			try {
				JSONObject extra = new JSONObject();
				SEAdImpEventModel impEventModel = new SEAdImpEventModel(networkName, "max", 1, "", adUnitIdentifier, adjustRevenue, "USD", true, extra);
				SolarEngineManager.getInstance().trackAdImpression(impEventModel);

				Map<String, Object> eventValues = new HashMap<String, Object>();
				eventValues.put("af_revenue", revenue);
				eventValues.put("af_currency", "USD");
				eventValues.put("ad_network", networkName);
				eventValues.put("ad placement", "reward");
				AppsFlyerLib.getInstance().logEvent(unityPlayerActivity.getApplicationContext(), "ad_revenue", eventValues);
			} catch (Exception ignored) {
			}
		}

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
