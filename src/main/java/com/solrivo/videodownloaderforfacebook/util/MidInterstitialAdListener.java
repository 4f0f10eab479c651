/*
 * Requests the mid interstitial again through AdsManager.requestNewAdmob both when it is closed
 * and when it fails to load, reading the AdsManager's package-private adMobMidInterstitialAd
 * field.
 */
package com.solrivo.videodownloaderforfacebook.util;

import com.google.android.gms.ads.AdListener;

class MidInterstitialAdListener extends AdListener {
    final AdsManager adsManager;

    MidInterstitialAdListener(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    @Override
    public void onAdClosed() {
        adsManager.requestNewAdmob(adsManager.adMobMidInterstitialAd);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        adsManager.requestNewAdmob(adsManager.adMobMidInterstitialAd);
    }
}
