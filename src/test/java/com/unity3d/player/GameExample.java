/*
 * Plays through every ad job once and prints what changed on screen after each step, then the
 * matching log lines. It relies on GameHost to start the game, move the clock and wait, and it
 * asserts nothing: its output is meant to be read. Logging for Firebase and AppsFlyer is switched
 * on before the start so that their revenue events appear in the printed log.
 */
package com.unity3d.player;

import static com.unity3d.player.GameHost.comeBack;
import static com.unity3d.player.GameHost.idle;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: plays the game's part, calling each ad job once through UnityPlayerActivity,
 * and prints what the ads, Unity and the revenue reports logged. Run with mvn -q test -Dtest=GameExample.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() throws InterruptedException {
        // Makes Log.isLoggable true for FA, so Firebase writes its event lines to the shadow log.
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        AppsFlyerLib.getInstance().setDebugLog(true);
        ActivityController<UnityPlayerActivity> game = GameHost.start();
        UnityPlayerActivity activity = game.get();

        step("full-screen native ad");
        activity.fullAD.ShowNativeFullAD();
        idle(0);
        System.out.println("full_ad_container shown: " + activity.findViewById(R.id.full_ad_container).isShown());
        TextView skip = activity.findViewById(R.id.tv_skip);
        // Prints the countdown label before each of five clicks one second apart; those clicks do
        // not close the ad.
        for (int second = 0; second < 5; second++) {
            System.out.println("tv_skip after " + second + " s: " + skip.getText() + ", clicked");
            skip.performClick();
            idle(1000);
        }
        System.out.println("tv_skip after 5 s: " + skip.getText() + ", clicked");
        // After five seconds the label allows the skip, so this click closes the ad.
        skip.performClick();
        idle(0);
        System.out.println("full_ad_container shown: " + activity.findViewById(R.id.full_ad_container).isShown());

        step("small native ad, twice, then HideBanner");
        activity.minAD.ShowNativeMinAD();
        idle(0);
        activity.minAD.ShowNativeMinAD();
        idle(0);
        // Prints 1: the second show replaced the first view.
        System.out.println("small_ad_container holds " + ((ViewGroup) activity.findViewById(R.id.small_ad_container)).getChildCount() + " ad");
        activity.minAD.HideBanner();
        System.out.println("after HideBanner, small_ad_container shown: " + activity.findViewById(R.id.small_ad_container).isShown());

        step("interstitial");
        activity.interAD.ShowInterstitialAD();
        idle(0);

        step("rewarded");
        activity.rewardAD.ShowRewardAD();
        idle(0);

        step("app-open: the game goes to the background and comes back");
        comeBack(game);

        // Six impressions: the full ad, the small ad twice, the interstitial, the rewarded ad and
        // the app-open ad.
        GameHost.awaitCount(6, "FA", "name=ad_impression,"); // Firebase logs from a thread of its own
        step("the log");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Keeps the ad, Unity and SolarEngine tags, AppsFlyer's ad_revenue lines and
            // Firebase's app event lines.
            if (item.tag.matches("AppLovinSdk|Unity|SolarEngine") || item.msg.contains("ad_revenue")
                    || item.msg.startsWith("Logging event: origin=app")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }

    private static void step(String what) {
        System.out.println("== " + what);
    }
}
