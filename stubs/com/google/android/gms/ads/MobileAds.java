package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's entry point (not served on Maven Central): starting it
 * does nothing, since no ad is ever shown.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
