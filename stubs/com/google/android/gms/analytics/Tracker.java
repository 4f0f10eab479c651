package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker (not served on Maven Central): a hit is only logged,
 * never sent anywhere.
 */
public class Tracker {
    public void send(Map<String, String> hit) {
        Log.d("Tracker", String.valueOf(hit));
    }
}
