/*
 * Builds the game's screen and its ad wiring in one pass of onCreate. The Unity view becomes the
 * content and the ad-container layout is stacked over it. The event SDKs (Firebase, AppsFlyer,
 * SolarEngine) are started next, and only then is AppLovin asked to initialize. All five ad fields
 * stay null until AppLovin's callback runs, so onStart and any caller of the helpers can meet null
 * early on. The helpers, the Firebase instance and isInitEventSdk are public so that other classes
 * can reach them through the activity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.reyun.solar.engine.SolarEngineManager;

/**
 * The game's start: shows the Unity view with the ad containers over it, sets up the event SDKs
 * and, once AppLovin is ready, creates the ad helpers that the game's scripts call.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;
    public FirebaseAnalytics mFirebaseAnalytics;
    // SolarEngine and AppsFlyer get revenue events only once this is set.
    public boolean isInitEventSdk = false;

    public FullAD fullAD;
    public MinAD minAD;
    public InterAD interAD;
    public RewardAD rewardAD;
    public OpenAD openAD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Inflated with no parent, the layout loses its own root size, so these MATCH_PARENT
        // params make the containers cover the whole window; added after setContentView, they are
        // drawn above the Unity view.
        addContentView(getLayoutInflater().inflate(R.layout.ad_containers, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AppsFlyerLib.getInstance().init(ADKEY.APPSFLYERKEY, null, this);
        AppsFlyerLib.getInstance().start(this);
        SolarEngineManager.getInstance().initialize(ADKEY.REYUNID);
        // Set only after both event SDKs got their init calls; nothing in this class clears it
        // again.
        isInitEventSdk = true;

        // Each helper is made and told to start loading inside the callback, in this order; until
        // the callback runs, a call through fullAD, minAD, interAD, rewardAD or openAD finds null.
        // OpenAD takes the activity in its constructor, the others in their create call.
        AppLovinSdk.getInstance(ADKEY.APPLOVIN, new AppLovinSdkSettings(this), this)
                .initializeSdk(new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                        fullAD = new FullAD();
                        fullAD.createNativeAd(UnityPlayerActivity.this);
                        minAD = new MinAD();
                        minAD.createNativeAd(UnityPlayerActivity.this);
                        interAD = new InterAD();
                        interAD.createInterstitialAd(UnityPlayerActivity.this);
                        rewardAD = new RewardAD();
                        rewardAD.createRewardedAd(UnityPlayerActivity.this);
                        openAD = new OpenAD(UnityPlayerActivity.this);
                    }
                });
    }

    /**
     * Coming back to the foreground shows the app-open ad, or starts its load. At the first start
     * AppLovin is not ready yet and there is no app-open ad.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (openAD != null) {
            openAD.showAdIfReady();
        }
    }
}
