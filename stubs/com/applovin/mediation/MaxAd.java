package com.applovin.mediation;

/** Part of the AppLovin MAX stand-in (an ad service, not rebuilt here): one filled ad. */
public class MaxAd {
    private final MaxAdFormat format;
    private final String adUnitId;
    private final double revenue;

    public MaxAd(MaxAdFormat format, String adUnitId, double revenue) {
        this.format = format;
        this.adUnitId = adUnitId;
        this.revenue = revenue;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public double getRevenue() {
        return revenue;
    }

    /** The stand-in mediates no other network: every ad is its own. */
    public String getNetworkName() {
        // The real MaxAd names whichever mediated network served the ad.
        return "AppLovin";
    }
}
