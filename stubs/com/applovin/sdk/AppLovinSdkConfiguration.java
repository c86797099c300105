package com.applovin.sdk;

/** Part of the AppLovin MAX stand-in (an ad service, not rebuilt here): what initialisation answers with. */
public class AppLovinSdkConfiguration {
}
