package com.applovin.mediation;

/** Part of the AppLovin MAX stand-in (an ad service, not rebuilt here): the reward a rewarded ad grants. */
public class MaxReward {
}
