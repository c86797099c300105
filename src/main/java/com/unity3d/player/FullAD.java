package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.appsflyer.AppsFlyerLib;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAdImpEventModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows a native ad as a full-screen overlay inside the Unity activity's full_ad_container. The
 * skip label only becomes active after a five-second countdown.
 */
public class FullAD extends Activity implements MaxAdRevenueListener {
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd loadedNativeAd;
    private LinearLayout nativeAdContainer;
    private boolean isCanSkip = false;
    private TextView textSkip;
    private CountDownTimer timer;
    private double fullValue=0.0;
    private UnityPlayerActivity unityPlayerActivity;

    /**
     * Must run before ShowNativeFullAD, which uses the loader created here. The container is
     * looked up only on the first call.
     */
    void createNativeAd(UnityPlayerActivity player) {
        this.unityPlayerActivity = player;

        if (nativeAdContainer == null) {
            nativeAdContainer = player.findViewById(R.id.full_ad_container);
        }

        nativeAdLoader = new MaxNativeAdLoader(ADKEY.NATIVEFULLAD, player);
        nativeAdLoader.setRevenueListener(this);
        nativeAdLoader.setNativeAdListener(new NativeAdListener());
    }

    private MaxNativeAdView createNativeAdView() {
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.ads_nativite_full)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build();
        return new MaxNativeAdView(binder, unityPlayerActivity);
    }


    /**
     * Each call inflates a fresh view and starts a load. The ad is only shown later, in
     * onNativeAdLoaded.
     */
    public void ShowNativeFullAD() {



        nativeAdLoader.loadAd(createNativeAdView());


    }

    private class NativeAdListener extends MaxNativeAdListener {
        @Override
        public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd nativeAd) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Stores revenue ×1000, e.g. 0.002 becomes 2.0. getRevenue returns this value.
                    fullValue=nativeAd.getRevenue()*1000;

                    // Destroy the ad loaded before, so only one loaded native ad is held at a time.
                    if (loadedNativeAd != null) {
                        nativeAdLoader.destroy(loadedNativeAd);
                    }
                    loadedNativeAd = nativeAd;


                    if (nativeAdView != null) {
                        // Xóa các view cũ nếu có nhiều quảng cáo được tải về
                        if (nativeAdContainer != null) {
                            nativeAdContainer.removeAllViews();
                        }

                        // Thêm quảng cáo Native vào container
                        nativeAdContainer.addView(nativeAdView);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                nativeAdContainer.setVisibility(View.VISIBLE);
                            }
                        });

                        // The ads_nativite_full layout must contain tv_skip, since startCountdown
                        // writes to it right away.
                        textSkip = nativeAdView.findViewById(R.id.tv_skip);


                        // Bắt đầu đếm thời gian khi quảng cáo đã tải xong
                        startCountdown();

                        // Đặt lắng nghe sự kiện click vào TextView "Skip"
                        textSkip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clicks before the countdown finishes are ignored.
                                if (isCanSkip) {
                                    // Đóng quảng cáo khi có thể bỏ qua
                                    closeAd();
                                }
                            }
                        });

                    }
                }
            });
        }

        /**
         * Clears the stored value so getRevenue returns 0.0 until the next successful load. Also
         * hides any previous ad.
         */
        @Override
        public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
            // Quảng cáo Native tải về thất bại
            fullValue=0.0;
            if (nativeAdContainer != null) {
                // Xóa các view cũ khi không tải về được quảng cáo
                nativeAdContainer.removeAllViews();
                nativeAdContainer.setVisibility(View.GONE);
            }


        }

        /**
         * A click on the ad also dismisses the overlay.
         */
        @Override
        public void onNativeAdClicked(final MaxAd ad) {
            // Xử lý sự kiện khi người dùng click vào quảng cáo Native
            closeAd();
        }
    }


    /**
     * Cancels any running countdown so a reload restarts from five seconds. Skipping stays
     * disabled until the new countdown ends.
     */
    private void startCountdown() {
        if (timer != null) {
            timer.cancel();
        }

        // Hiển thị TextView "Skip" trước khi bắt đầu đếm thời gian
        textSkip.setVisibility(View.VISIBLE);
        isCanSkip = false;

        timer = new CountDownTimer(5000, 1000) {
            // Rounds the seconds left up, e.g. 3200 ms left shows "4s", so the count runs 5s to 1s.
            @Override
            public void onTick(long millisUntilFinished) {
                // Cập nhật TextView đếm thời gian còn lại
                textSkip.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Đếm xong, có thể bỏ qua quảng cáo
                textSkip.setText("Skip");
                isCanSkip = true;
            }
        };
        timer.start();
    }

    /**
     * The view teardown and ad destroy are posted to the UI thread. The timer is cancelled at once
     * on the calling thread.
     */
    public void closeAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Xóa tất cả các view quảng cáo và hủy quảng cáo đã tải
                if (nativeAdContainer != null) {
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.setVisibility(View.GONE);
                }

                if (loadedNativeAd != null) {
                    nativeAdLoader.destroy(loadedNativeAd);
                    loadedNativeAd = null;
                }
            }
        });

        // Hủy bỏ việc đếm thời gian nếu có
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public double getRevenue(){
        return  fullValue;
    }

    /**
     * Destroys the loaded ad before the loader itself.
     */
    @Override
    protected void onDestroy() {
        // Giải phóng tài nguyên của quảng cáo Native
        if (loadedNativeAd != null) {
            nativeAdLoader.destroy(loadedNativeAd);
        }
        nativeAdLoader.destroy();
        super.onDestroy();
    }



    public void onAdRevenuePaid(MaxAd ad )
    {
        String currency = "USD";
        String networkName = ad.getNetworkName();
        String adUnitID = ad.getAdUnitId();
        double revenue = ad.getRevenue();
        // SolarEngine receives revenue ×1000 while AppsFlyer and Firebase get the raw value, e.g.
        // 0.0015 gives 1.5 versus 0.0015.
        double doanhthu = 1000.0 * revenue;
        // SolarEngine and AppsFlyer are only reported once the event SDK is initialised. Their
        // exceptions are swallowed so the Firebase events below always run.
        if (unityPlayerActivity.isInitEventSdk) {
            try {
                JSONObject impRevenueCustomParameters = new JSONObject();
                // 6: native ad format
                SEAdImpEventModel impressionEvent = new SEAdImpEventModel(
                        networkName,
                        "max",
                        6,
                        "",
                        adUnitID,
                        doanhthu,
                        currency,
                        true,
                        impRevenueCustomParameters);
                SolarEngineManager.getInstance().trackAdImpression(impressionEvent);

                Map<String, Object> afAdRevenueData = new HashMap<>();
                afAdRevenueData.put("af_revenue", revenue);
                afAdRevenueData.put("af_currency","USD");
                afAdRevenueData.put("ad_network",networkName);
                // The placement label separates these events from the interstitial's "interad".
                afAdRevenueData.put("ad placement","fullad");

                AppsFlyerLib.getInstance().logEvent(unityPlayerActivity.getApplicationContext(), "ad_revenue",afAdRevenueData);
            } catch (Exception e) {}
        }

        Bundle adParams = new Bundle();
        adParams.putDouble("value", ad.getRevenue());
        adParams.putString("currency", "USD");
        adParams.putString("ad_network", networkName);
        adParams.putString("ad_format", ad.getFormat().getLabel());
        adParams.putString("ad_unit_id", ad.getAdUnitId());
        unityPlayerActivity.mFirebaseAnalytics.logEvent("ad_impression_revenue", adParams);

        // Firebase paid ad impression
        Bundle params = new Bundle();
        params.putString("ad_platform", "appLovin");
        params.putString("ad_source", networkName);
        params.putString("ad_format", ad.getFormat().getLabel());
        params.putString("ad_unit_name", ad.getAdUnitId());
        params.putDouble("value", ad.getRevenue());
        params.putString("currency", "USD");
        unityPlayerActivity.mFirebaseAnalytics.logEvent("ad_impression", params);
    }
}
