/*
 * Holds the string constants that the ad and analytics code reads: InterAD builds its interstitial
 * ad from INTERAD, and FullAD builds its native loader from NATIVEFULLAD.
 */
package com.unity3d.player;

public class ADKEY {
    public static  final  String REYUNID="YOUR_REYUN_APP_ID";
    public static final String APPLOVIN="YOUR_APPLOVIN_SDK_KEY";
    public static  final  String APPSFLYERKEY="YOUR_APPSFLYER_DEV_KEY";
    public static  final  String NATIVEFULLAD="YOUR_NATIVE_FULL_AD_UNIT_ID";
    public static  final  String NATIVEMINAD="YOUR_NATIVE_MIN_AD_UNIT_ID";
    public static   final  String REWARDAD="YOUR_REWARD_AD_UNIT_ID";
    public static  final  String INTERAD="YOUR_INTER_AD_UNIT_ID";
    public static  final  String OPENAD="YOUR_OPEN_AD_UNIT_ID";
}
