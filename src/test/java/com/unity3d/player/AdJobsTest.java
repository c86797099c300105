/*
 * Checks each ad job end to end through the activity's public helpers, under Robolectric. Every
 * test gets a fresh game from GameHost.start, which fills every load at 0.002 and has already run
 * the start-up preloads. Log counts therefore begin at one load each for the interstitial,
 * rewarded and app-open units. Ad answers are posted to the main looper, so each call is followed
 * by idle before its effect is checked, and idle(1000) moves the clock one second for the
 * countdown.
 */
package com.unity3d.player;

import static com.unity3d.player.GameHost.comeBack;
import static com.unity3d.player.GameHost.count;
import static com.unity3d.player.GameHost.awaitCount;
import static com.unity3d.player.GameHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** One test a job, each through UnityPlayerActivity as the game starts it. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private ActivityController<UnityPlayerActivity> game;
    private UnityPlayerActivity activity;

    @Before
    public void startGame() {
        game = GameHost.start();
        activity = game.get();
    }

    @Test
    public void startShowsTheGameSetsUpTheSdksAndPreloadsTheAds() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View unity = content.getChildAt(0);
        // The Unity view is the content's first child and fills it exactly; both ad containers
        // start hidden.
        assertTrue(unity instanceof UnityPlayer);
        assertEquals(content.getWidth(), unity.getWidth());
        assertEquals(content.getHeight(), unity.getHeight());
        assertEquals(View.GONE, activity.findViewById(R.id.full_ad_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.small_ad_container).getVisibility());

        // Exactly one init each shows that onCreate ran once and passed the configured keys.
        assertEquals(1, count("AppLovinSdk", "initialising with SDK key " + ADKEY.APPLOVIN));
        assertEquals(1, count("SolarEngine", "initialised for app " + ADKEY.REYUNID));
        assertNotNull(activity.mFirebaseAnalytics);
        assertTrue(activity.isInitEventSdk);

        // The native helpers are only checked to exist here; the three full-screen units each show
        // exactly one preload.
        assertNotNull(activity.fullAD);
        assertNotNull(activity.minAD);
        assertEquals(1, count("AppLovinSdk", "loaded INTER ad " + ADKEY.INTERAD));
        assertEquals(1, count("AppLovinSdk", "loaded REWARDED ad " + ADKEY.REWARDAD));
        assertEquals(1, count("AppLovinSdk", "loaded APPOPEN ad " + ADKEY.OPENAD));
    }

    @Test
    public void fullScreenAdCountsDownThenSkips() {
        ViewGroup container = activity.findViewById(R.id.full_ad_container);
        activity.fullAD.ShowNativeFullAD();
        idle(0);
        assertEquals(View.VISIBLE, container.getVisibility());
        TextView skip = container.findViewById(R.id.tv_skip);

        List<CharSequence> seen = new ArrayList<>();
        // Reads the label before each click: it counts down from 5s, one step per second, and
        // clicks during the countdown leave the ad open.
        for (int second = 0; second < 5; second++) {
            seen.add(skip.getText().toString());
            skip.performClick();
            idle(1000);
            assertEquals(View.VISIBLE, container.getVisibility());
        }
        assertEquals(Arrays.asList("5s", "4s", "3s", "2s", "1s"), seen);
        assertEquals("Skip", skip.getText().toString());

        // Once the label reads Skip, a click closes the ad and removes its view.
        skip.performClick();
        idle(0);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        // The ad was filled at 0.002 and the helper reports 2.0 for it, a thousand times as much.
        assertEquals(2.0, activity.fullAD.getRevenue(), 1e-9);
    }

    @Test
    public void smallAdIsReplacedThenHidden() {
        ViewGroup container = activity.findViewById(R.id.small_ad_container);
        activity.minAD.ShowNativeMinAD();
        idle(0);
        View first = container.getChildAt(0);
        // A second show while one is visible swaps in a new view and destroys the old ad once, so
        // the container never holds two.
        activity.minAD.ShowNativeMinAD();
        idle(0);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertNotSame(first, container.getChildAt(0));
        assertEquals(1, count("AppLovinSdk", "destroyed NATIVE ad " + ADKEY.NATIVEMINAD));

        // HideBanner takes effect at once, with no looper step.
        activity.minAD.HideBanner();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialShowsOnlyWhenReadyThenReloads() {
        activity.interAD.ShowInterstitialAD();
        activity.interAD.ShowInterstitialAD(); // the preloaded ad is used up: nothing to show
        idle(0);
        // Two calls, one show: the first used up the preload, and the second load is the one made
        // after that ad was used.
        assertEquals(1, count("AppLovinSdk", "showing INTER ad " + ADKEY.INTERAD));
        assertEquals(2, count("AppLovinSdk", "loaded INTER ad " + ADKEY.INTERAD));
    }

    @Test
    public void rewardedAdRewardsTheGameThenReloads() {
        activity.rewardAD.ShowRewardAD();
        activity.rewardAD.ShowRewardAD();
        idle(0);
        // The reward reaches Unity once, as a message to BlockAdMgr.Callback with "true", sent on
        // the main thread.
        assertEquals(1, count("Unity", "UnitySendMessage BlockAdMgr.Callback(\"true\") on "
                + Looper.getMainLooper().getThread().getName()));
        assertEquals(2, count("AppLovinSdk", "loaded REWARDED ad " + ADKEY.REWARDAD));
    }

    @Test
    public void appOpenAdShowsWhenTheGameComesBackElseLoads() {
        AppLovinSdk.noFill = true;
        comeBack(game); // shows the preloaded ad; the reloads after it find no fill
        assertEquals(1, count("AppLovinSdk", "showing APPOPEN ad " + ADKEY.OPENAD));

        AppLovinSdk.noFill = false;
        comeBack(game); // no ad is ready: this only loads one
        assertEquals(1, count("AppLovinSdk", "showing APPOPEN ad " + ADKEY.OPENAD));
        // That load filled, so the next comeBack has an ad ready.
        assertEquals(2, count("AppLovinSdk", "loaded APPOPEN ad " + ADKEY.OPENAD));

        comeBack(game);
        // Two shows from three comebacks: the middle one found nothing ready.
        assertEquals(2, count("AppLovinSdk", "showing APPOPEN ad " + ADKEY.OPENAD));
    }

    @Test
    public void revenueGoesToSolarEngineAppsFlyerAndFirebase() throws Exception {
        // A revenue of its own, 0.0037, lets the Firebase checks tell this test's events from late
        // ones of earlier tests.
        game = GameHost.start(0.0037);
        activity = game.get();
        // Settling first clears the log, so every count below covers only the five shows.
        GameHost.settleEventSdks();
        GameHost.showEveryAd(game);

        for (String impression : new String[] {"adType=6, adUnit=" + ADKEY.NATIVEFULLAD, "adType=6, adUnit=" + ADKEY.NATIVEMINAD,
                "adType=3, adUnit=" + ADKEY.INTERAD, "adType=1, adUnit=" + ADKEY.REWARDAD, "adType=2, adUnit=" + ADKEY.OPENAD}) {
            // Each of the five ads gives SolarEngine one line with its unit, and 0.0037 is sent as
            // 3.7 in USD.
            assertEquals(impression, 1, count("SolarEngine", "mediation=max, " + impression + ", revenue=3.7, currency=USD"));
        }
        // AppsFlyer logs from its own thread, so its five ad_revenue events are waited for.
        assertEquals(5, awaitCount(5, "AppsFlyer_6.13.0", "sendTrackingWithEvent: ad_revenue"));
        for (String format : new String[] {"NATIVE", "INTER", "REWARDED", "APPOPEN"}) {
            // Both native ads, full and small, report under NATIVE, so that format counts two.
            int ads = format.equals("NATIVE") ? 2 : 1;
            assertEquals(format, ads, awaitCount(ads, "FA", "name=ad_impression_revenue,", "value=0.0037", "ad_format=" + format));
            assertEquals(format, ads, awaitCount(ads, "FA", "name=ad_impression,", "value=0.0037", "ad_format=" + format));
        }
    }
}
