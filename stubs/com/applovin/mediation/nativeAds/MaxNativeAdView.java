package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;

/**
 * Part of the AppLovin MAX stand-in (an ad service, not rebuilt here): a native ad's view. Made
 * from a binder it inflates the binder's layout; the loader's own plain view is one line of text.
 */
public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        inflate(context, binder.layoutResourceId, this);
    }

    MaxNativeAdView(Context context) {
        super(context);
        binder = null;
        TextView text = new TextView(context);
        text.setBackgroundColor(Color.rgb(255, 243, 224));
        text.setTextColor(Color.rgb(33, 33, 33));
        text.setPadding(24, 24, 24, 24);
        addView(text);
    }

    /** Fills the ad's texts; a click on its call to action (the whole plain view) runs onClick. */
    void render(MaxAd ad, OnClickListener onClick) {
        String title = "Native ad " + ad.getAdUnitId();
        // Fills only the title, the body (with the network name) and the call to action; the real
        // view shows the network's own assets, icon and media included.
        if (binder == null) {
            ((TextView) getChildAt(0)).setText(title);
            setOnClickListener(onClick);
            return;
        }
        ((TextView) findViewById(binder.titleTextViewId)).setText(title);
        ((TextView) findViewById(binder.bodyTextViewId)).setText("Served by " + ad.getNetworkName());
        TextView callToAction = findViewById(binder.callToActionButtonId);
        callToAction.setText("Install");
        callToAction.setOnClickListener(onClick);
    }
}
