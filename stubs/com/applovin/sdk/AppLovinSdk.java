package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here. Initialisation
 * answers later on the main looper. Every load of the stand-in's ads fills with an ad carrying
 * {@link #revenue}, or fails when {@link #noFill} is set; a test or the example may set both.
 */
public class AppLovinSdk {
    public static double revenue = 0.002;
    public static boolean noFill = false;

    private final String sdkKey;

    private AppLovinSdk(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    /**
     * The settings and context are ignored, and each call builds a new object, unlike AppLovin's
     * SDK, which hands back one shared instance.
     */
    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return new AppLovinSdk(sdkKey);
    }

    /** Runs an answer later on the main looper, never inside the caller's call. */
    public static void answerLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void initializeSdk(final SdkInitializationListener listener) {
        Log.i("AppLovinSdk", "initialising with SDK key " + sdkKey);
        answerLater(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
