package com.applovin.mediation.nativeAds;

/**
 * Part of the AppLovin MAX stand-in (an ad service, not rebuilt here): which layout a native ad
 * view inflates and which of its views the ad fills. The stand-in draws no icon, media or ad
 * options, so those ids are accepted and not kept.
 */
public class MaxNativeAdViewBinder {
    int layoutResourceId;
    int titleTextViewId;
    int bodyTextViewId;
    int callToActionButtonId;

    public static class Builder {
        private final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder();

        public Builder(int layoutResourceId) {
            binder.layoutResourceId = layoutResourceId;
        }

        public Builder setTitleTextViewId(int id) {
            binder.titleTextViewId = id;
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            binder.bodyTextViewId = id;
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            binder.callToActionButtonId = id;
            return this;
        }

        public Builder setIconImageViewId(int id) {
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return binder;
        }
    }
}
