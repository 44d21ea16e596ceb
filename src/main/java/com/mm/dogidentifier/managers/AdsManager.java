/*
 * Loads Google Mobile Ads into the caller's views through one lazily created instance: banners of
 * fixed size or sized to the screen width, native ads shown as an inflated layout, and
 * interstitials shown as soon as they load. Each call builds a fresh ad object and request and
 * keeps nothing afterwards, so the shared instance holds no state between calls.
 */
package com.mm.dogidentifier.managers;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdsManager {
    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-banner";
    private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-interstitial";
    private static final String NATIVE_AD_UNIT_ID = "ca-app-pub-native";
    private static AdsManager instance;

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public void loadBanner(Activity activity, FrameLayout container) {
        showBanner(activity, container, AdSize.BANNER);
    }

    public void loadAdaptiveBanner(Activity activity, FrameLayout container) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Adaptive sizes take the width in dp, pixels divided by density: 1080 px at density 3.0
        // gives 360.
        int width = (int) (metrics.widthPixels / metrics.density);
        showBanner(activity, container, AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, width));
    }

    private void showBanner(Activity activity, FrameLayout container, AdSize adSize) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(BANNER_AD_UNIT_ID);
        adView.setAdSize(adSize);
        // Clearing first makes a repeated load replace the earlier ad instead of stacking a second
        // one.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void loadNative(FrameLayout container, LayoutInflater inflater, int layoutId) {
        new AdLoader.Builder(container.getContext(), NATIVE_AD_UNIT_ID)
                .forUnifiedNativeAd(unifiedNativeAd -> {
                    View adView = inflater.inflate(layoutId, container, false);
                    container.removeAllViews();
                    container.addView(adView);
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial(Activity activity) {
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Showing waits for the load to finish, so a failed load shows nothing.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
