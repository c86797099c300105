/*
 * Checks the timing and failure rules behind the ad jobs: closing the full-screen ad early, hiding
 * it on a failed load, and the retry back-off of the interstitial and rewarded ads. It also covers
 * the app-open ad's bounded retries and the gating of revenue reports. Fill is switched per step
 * through AppLovinSdk.noFill, and the main looper's clock is moved with GameHost so that retry
 * delays can be checked to the millisecond.
 */
package com.unity3d.player;

import static com.unity3d.player.GameHost.comeBack;
import static com.unity3d.player.GameHost.count;
import static com.unity3d.player.GameHost.awaitCount;
import static com.unity3d.player.GameHost.idle;
import static com.unity3d.player.GameHost.idleUntil;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The rules the ad jobs rest on, through the helpers as UnityPlayerActivity made them. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    private ActivityController<UnityPlayerActivity> game;
    private UnityPlayerActivity activity;

    @Before
    public void startGame() {
        game = GameHost.start();
        activity = game.get();
    }

    @Test
    public void fullScreenAdClosesOnAClickAndHidesOnAFailedLoad() {
        ViewGroup container = activity.findViewById(R.id.full_ad_container);
        activity.fullAD.ShowNativeFullAD();
        idle(0);
        // The call-to-action click closes the ad before the countdown ends and destroys its native
        // ad.
        container.findViewById(R.id.cta_button).performClick();
        idle(0);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(1, count("AppLovinSdk", "destroyed NATIVE ad " + ADKEY.NATIVEFULLAD));

        activity.fullAD.ShowNativeFullAD();
        idle(0);
        assertEquals(View.VISIBLE, container.getVisibility());
        AppLovinSdk.noFill = true;
        // A show that finds no fill hides the ad already on screen, empties the container and sets
        // the recorded revenue to zero.
        activity.fullAD.ShowNativeFullAD();
        idle(0);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        assertEquals(0.0, activity.fullAD.getRevenue(), 0.0);
    }

    @Test
    public void interstitialRetriesBackOffToOneMinuteAndResetOnALoad() {
        // Right after start, the preloaded interstitial already has 2.0 recorded for its 0.002
        // fill; the failed loads below bring it to 0.
        assertEquals(2.0, activity.interAD.getRevenue(), 1e-9);
        assertRetriesBackOffAndResetOnALoad(activity.interAD::ShowInterstitialAD, ADKEY.INTERAD);
        assertEquals(0.0, activity.interAD.getRevenue(), 0.0);
    }

    @Test
    public void rewardedRetriesBackOffToOneMinuteAndResetOnALoad() {
        assertRetriesBackOffAndResetOnALoad(activity.rewardAD::ShowRewardAD, ADKEY.REWARDAD);
    }

    /** Shows the preloaded ad, so that its reload starts; with no fill it fails and is retried. */
    private void assertRetriesBackOffAndResetOnALoad(Runnable show, String adUnitId) {
        AppLovinSdk.noFill = true;
        show.run();
        idle(0);
        // The first failure happens here; every later time is measured from it.
        long failed = SystemClock.uptimeMillis();
        // Retries 2, 4, 8, 16, 32, 64 and again 64 s after the failure before each.
        long[][] failuresBy = {{1999, 1}, {2000, 2}, {5999, 2}, {6000, 3}, {125999, 6}, {126000, 7}, {189999, 7}, {190000, 8}};
        for (long[] failures : failuresBy) {
            idleUntil(failed + failures[0]);
            assertEquals("failures by " + failures[0] + " ms", failures[1], count("AppLovinSdk", "no fill for " + adUnitId));
        }
        AppLovinSdk.noFill = false;
        // 190000 plus the next 64 s delay gives 254000: that retry fills, so the preload and this
        // one make two loads.
        idleUntil(failed + 254000);
        // The split texts match both the INTER and REWARDED labels, so one helper serves both
        // units.
        assertEquals(2, count("AppLovinSdk", "loaded ", " ad " + adUnitId));

        // The load reset the delay: the next failure is retried after 2 s again.
        AppLovinSdk.noFill = true;
        show.run();
        idle(1999);
        // The show's reload fails at once as the ninth failure; the tenth comes exactly 2000 ms
        // later, not 64 s.
        assertEquals(9, count("AppLovinSdk", "no fill for " + adUnitId));
        idle(1);
        assertEquals(10, count("AppLovinSdk", "no fill for " + adUnitId));
    }

    @Test
    public void appOpenAdReloadsThreeTimesUntilTheNextShow() {
        AppLovinSdk.noFill = true;
        comeBack(game); // shows the preloaded ad; its reload and three retries find no fill
        // The app-open retries take no clock time: all four failures fall within comeBack's
        // idle(0).
        assertEquals(4, count("AppLovinSdk", "no fill for " + ADKEY.OPENAD));
        comeBack(game); // not ready: one load, and no retry after it
        assertEquals(5, count("AppLovinSdk", "no fill for " + ADKEY.OPENAD));

        AppLovinSdk.noFill = false;
        // Nothing is ready, so this comeBack only loads, and that load fills.
        comeBack(game);
        AppLovinSdk.noFill = true;
        comeBack(game); // a show: the retries start again
        // 5 earlier failures plus the reload and three retries after this show make 9.
        assertEquals(9, count("AppLovinSdk", "no fill for " + ADKEY.OPENAD));
    }

    @Test
    public void onlyFirebaseHearsOfRevenueBeforeTheEventSdksAreSetUp() throws Exception {
        game = GameHost.start(0.0041);
        // Cleared after start but before any ad is shown, so every revenue report below runs with
        // the flag off.
        game.get().isInitEventSdk = false;
        GameHost.settleEventSdks();
        GameHost.showEveryAd(game);
        assertEquals(5, awaitCount(5, "FA", "name=ad_impression_revenue,", "value=0.0041"));
        assertEquals(5, awaitCount(5, "FA", "name=ad_impression,", "value=0.0041"));
        // Firebase logs all five; SolarEngine and AppsFlyer log nothing.
        assertEquals(0, count("SolarEngine", "ad impression"));
        assertEquals(0, count("AppsFlyer_6.13.0", "sendTrackingWithEvent: ad_revenue"));
    }
}
