/*
 * Wraps interstitial ad calls to InsideAd behind one shared instance, keyed by tag strings for
 * enter, exit and mid ads. initAds saves the Activity that later show and load calls use, records
 * the purchase flag and, for non-buyers, requests the exit ad up front. showExitAd returns false
 * at once for buyers and otherwise shows the exit ad; loadMidAd shows the mid ad and then requests
 * the next one.
 */
package com.solrivo.videodownloaderforfacebook.util;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.InterstitialAd;

import inside.android.sdk.ads.InsideAd;

import java.util.Random;

public class AdsManager {
    private String adtagMid, adtagExit, adtagEnter;

    private String admobEnterAdDirect = "ad_tag_enter";
    private String admobExitAdDirect = "ad_tag_exit";
    private String admobMidAdDirect = "ad_tag_mid";
    final long MINUTE = 60000L;
    /**
     * Starts two minutes in the past: with MINUTE at 60000 ms this is the current time minus
     * 120000 ms.
     */
    long lastAdTime = System.currentTimeMillis() - (2 * MINUTE);
    boolean isExitAd;
    private static AdsManager instance = new AdsManager();
    InterstitialAd adMobMidInterstitialAd;
    private InterstitialAd adMobEnterAdInterstitial;
    private InterstitialAd adMobExitAdInterstitial;
    private int midIndex = 0;
    private boolean isItemPurchased = false;
    private Random random = new Random();
    private Activity activity;


    private AdsManager() {

    }

    public static AdsManager getInstance() {
        return instance;
    }

    public void loadAdmobMidAd(Activity activity) {

        Log.d("VIDEODOWNLOADER loadAdmobMidAd", "VIDEODOWNLOADER loadAdmobMidAd");
        InsideAd.loadInterstitialAd(activity, admobMidAdDirect);
    }

    public void loadAdmobEnterAd(Activity activity) {
    }

    public void loadAdmobExitAd() {
        Log.d("VIDEODOWNLOADER loadAdmobExitAd", "VIDEODOWNLOADER loadAdmobExitAd");
        // Uses the Activity saved by initAds, so initAds must run first or null is passed.
        InsideAd.loadInterstitialAd(activity, admobExitAdDirect);
    }

    final void requestNewAdmob(InterstitialAd interstitialAd) {
        // The ad unit id of the given interstitial is reused as the InsideAd tag for the new
        // request.
        String adUnitId = interstitialAd.getAdUnitId();

        InsideAd.loadInterstitialAd(activity, adUnitId);

    }

    public void loadMidAd(Activity act) {
        Log.d("VIDEODOWNLOADER loadMidAd", "VIDEODOWNLOADER loadMidAd");

        showAdmobMidAd();
        InsideAd.loadInterstitialAd(act, admobMidAdDirect);
    }

    public boolean showExitAd() {

        if (isItemPurchased) {
            return false;
        }
        return showAdMobExitAd();
    }

    public void destroy() {
    }

    public void initAds(Activity activity, boolean isItemPurchased) {

        this.activity = activity;
        isExitAd = false;

        this.isItemPurchased = isItemPurchased;
        if (!isItemPurchased) {

            getInstance().showAdMobEnterAd();
            getInstance().loadAdmobExitAd();
        }
    }

    public void showAdMobEnterAd() {
    }

    public boolean showAdMobExitAd() {
        InsideAd.showInterstitialAd(activity, admobExitAdDirect);
        // Returns false whatever the ad does, so showExitAd also returns false in every case.
        return false;
    }

    public void showAdmobMidAd() {
        InsideAd.showInterstitialAd(activity, admobMidAdDirect);
    }


}
