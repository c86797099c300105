package com.applovin.mediation;

/** Part of the AppLovin MAX stand-in (an ad service, not rebuilt here): told of each paid impression. */
public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
