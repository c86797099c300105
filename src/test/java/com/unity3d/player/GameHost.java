/*
 * Gives the tests the device-side setup and the player's actions around the game. start launches
 * the activity through Robolectric; the other methods move the paused main looper's clock, send
 * the app to the background and back, and read Robolectric's shadow log. The clock moves only when
 * a method here idles the looper, which is why the tests call idle after each ad call.
 * AppLovinSdk's static noFill and revenue outlive a test, so every start resets them.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.measurement.AppMeasurementService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

/**
 * Does the host's part before the game starts, as Android and Play services would: grants the
 * install-time permissions and binds Firebase's measurement service. Then starts the game. Also
 * moves the main looper's clock and reads the log for the tests.
 */
final class GameHost {
    static ActivityController<UnityPlayerActivity> start() {
        // 0.002 per ad; AdJobsTest expects a helper to report this as 2.0.
        return start(0.002);
    }

    /** Starts the game with AppLovin filling every load with ads of the given revenue. */
    static ActivityController<UnityPlayerActivity> start(double revenue) {
        // These statics outlive a test, so each start turns fill back on and sets the revenue
        // again.
        AppLovinSdk.noFill = false;
        AppLovinSdk.revenue = revenue;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WAKE_LOCK);
        Intent bind = new Intent("com.google.android.gms.measurement.START");
        // Creates the service and takes its binder, then registers it so that a later bindService
        // to that component from Firebase connects to it.
        IBinder binder = Robolectric.buildService(AppMeasurementService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppMeasurementService.class), binder);

        // setup runs create, start, postCreate, resume and visible; the idle then runs what those
        // steps posted, so the helpers exist and their first loads have answered by the time this
        // returns.
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    /** Runs the main looper until the clock reaches the given uptime. */
    static void idleUntil(long uptimeMillis) {
        // A time already past moves nothing, since the delay is floored at zero; tasks due up to
        // the target run in time order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, uptimeMillis - SystemClock.uptimeMillis())));
    }

    static void idle(long millis) {
        // idle(0) still runs everything already due, including tasks that those tasks post for
        // now.
        idleUntil(SystemClock.uptimeMillis() + millis);
    }

    /** The app goes to the background and comes back to the foreground. */
    static void comeBack(ActivityController<UnityPlayerActivity> game) {
        // restart leads to onStart again, where the app-open ad is shown or loaded; idle(0) then
        // delivers the ad's answers.
        game.pause().stop().restart().resume();
        idle(0);
    }

    /** The game shows each of the five ads once, the app-open ad by coming back to the foreground. */
    static void showEveryAd(ActivityController<UnityPlayerActivity> game) {
        UnityPlayerActivity activity = game.get();
        // There is no idle between the calls: their answers queue up and all run in comeBack's
        // idle(0).
        activity.fullAD.ShowNativeFullAD();
        activity.minAD.ShowNativeMinAD();
        activity.interAD.ShowInterstitialAD();
        activity.rewardAD.ShowRewardAD();
        comeBack(game);
    }

    /** Counts the log lines of the tag that hold all the texts. */
    static long count(String tag, String... texts) {
        // A line counts when it contains every text, in any order; with no texts, every line of
        // the tag counts.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> Arrays.stream(texts).allMatch(item.msg::contains)).count();
    }

    /**
     * AppsFlyer and Firebase log from threads of their own, so lines of earlier tests may still
     * come: waits for them, then clears the log and lets both log their events.
     */
    static void settleEventSdks() throws InterruptedException {
        // One second lets late lines from earlier tests arrive before the clear.
        Thread.sleep(1000);
        ShadowLog.clear();
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        // Re-enabled after the clear so that the next events are logged.
        AppsFlyerLib.getInstance().setDebugLog(true);
    }

    /**
     * Waits for the event SDKs' own threads until the tag has logged the texts as often as
     * expected. Firebase's events from earlier tests may come late: tests tell theirs by value.
     */
    static long awaitCount(long expected, String tag, String... texts) throws InterruptedException {
        // Polls every 100 ms for up to 15 s and returns the final count rather than a flag, so a
        // shortfall or an excess shows in the test's assert.
        long deadline = System.currentTimeMillis() + 15000;
        while (count(tag, texts) < expected && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        return count(tag, texts);
    }
}
