package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd (not served on Maven Central): it only
 * keeps its ad unit id and shows nothing.
 */
public class InterstitialAd {
    private String adUnitId;

    public String getAdUnitId() {
        return adUnitId;
    }
}
