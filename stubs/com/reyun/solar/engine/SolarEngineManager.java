package com.reyun.solar.engine;

import android.util.Log;

import com.reyun.solar.engine.infos.SEAdImpEventModel;

/**
 * Small working replacement for the SolarEngine SDK, which is not served here: once initialised
 * with an app key it records each ad impression it is handed as a log line with its fields.
 */
public class SolarEngineManager {
    private static final String TAG = "SolarEngine";
    private static final SolarEngineManager INSTANCE = new SolarEngineManager();
    private String appKey;

    public static SolarEngineManager getInstance() {
        return INSTANCE;
    }

    public void initialize(String appKey) {
        this.appKey = appKey;
        Log.i(TAG, "initialised for app " + appKey);
    }

    public void trackAdImpression(SEAdImpEventModel event) {
        if (appKey == null) {
            return;
        }
        Log.i(TAG, "ad impression: network=" + event.adNetworkPlatform + ", mediation=" + event.mediationPlatform
                + ", adType=" + event.adType + ", adUnit=" + event.adNetworkADID + ", revenue=" + event.ecpm
                + ", currency=" + event.currencyType);
    }
}
