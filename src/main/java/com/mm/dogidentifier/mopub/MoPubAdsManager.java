/*
 * Lazily created, stateless helper that gives a caller's MoPub banner view its ad unit id and then
 * starts loading it.
 */
package com.mm.dogidentifier.mopub;

import com.mopub.mobileads.MoPubView;

public class MoPubAdsManager {
    private static MoPubAdsManager instance;

    public static synchronized MoPubAdsManager getInstance() {
        if (instance == null) {
            instance = new MoPubAdsManager();
        }
        return instance;
    }

    public void showMoPubBanner(String adUnitId, MoPubView moPubView) {
        moPubView.setAdUnitId(adUnitId);
        moPubView.loadAd();
    }
}
