package com.applovin.mediation;

/** Part of the AppLovin MAX stand-in (an ad service, not rebuilt here): a failed load or display. */
public class MaxError {
}
