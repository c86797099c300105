package com.applovin.sdk;

import android.content.Context;

/** Part of the AppLovin MAX stand-in (an ad service, not rebuilt here): the stand-in has no settings to hold. */
public class AppLovinSdkSettings {
    public AppLovinSdkSettings(Context context) {
    }
}
