package com.reyun.solar.engine.infos;

import org.json.JSONObject;

/**
 * Part of the SolarEngine replacement (not served here): one ad impression as the ad helpers
 * describe it. The app id, render flag and custom properties are accepted and not recorded.
 */
public class SEAdImpEventModel {
    public final String adNetworkPlatform;
    public final String mediationPlatform;
    public final int adType;
    public final String adNetworkADID;
    public final double ecpm;
    public final String currencyType;

    public SEAdImpEventModel(String adNetworkPlatform, String mediationPlatform, int adType, String adNetworkAppID,
                             String adNetworkADID, double ecpm, String currencyType, boolean isRenderSuccess,
                             JSONObject customProperties) {
        this.adNetworkPlatform = adNetworkPlatform;
        this.mediationPlatform = mediationPlatform;
        this.adType = adType;
        this.adNetworkADID = adNetworkADID;
        this.ecpm = ecpm;
        this.currencyType = currencyType;
    }
}
