/*
 * Holds two process-wide statics that are set once in onCreate: a Google Analytics tracker named
 * after the package, and the application itself as context. send builds one category/action/label
 * event and sends it on that tracker.
 */
package com.solrivo.videodownloaderforfacebook.activities;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Sets the analytics tracker before any screen sends on it, and keeps the application context for
 * MainActivity.hasConnection.
 */
public class FBViedoDownApplication extends Application {
    public static Tracker tracker;
    static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is the application object rather than an activity, so it lives as long as the
        // process does.
        context = this;
        tracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
    }

    /**
     * Works only after onCreate has run, because tracker is null before then.
     */
    public static void send(String category, String action, String label) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
