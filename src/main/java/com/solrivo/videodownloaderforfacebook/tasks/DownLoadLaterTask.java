/*
 * Marks the item "Later" and inserts it into the database on a background thread. The player's
 * downloadLaterFinished then runs on the main thread.
 */
package com.solrivo.videodownloaderforfacebook.tasks;

import android.os.AsyncTask;

import com.solrivo.videodownloaderforfacebook.activities.VideoPlayerActivity;
import com.solrivo.videodownloaderforfacebook.dbconnection.DatabaseAdapter;
import com.solrivo.videodownloaderforfacebook.model.VedioItem;

/**
 * Saves the item in the database as saved for later ("Later").
 */
public class DownLoadLaterTask extends AsyncTask<Void, Void, Void> {
    private VideoPlayerActivity activity;
    private VedioItem item;

    public DownLoadLaterTask(VideoPlayerActivity activity, VedioItem item, int fromWhere) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The flag is set on the caller's own item before the insert, so the stored row says Later
        // and the player's item does too.
        item.setDownloaded("Later");
        // Each run makes a new helper and calls createDataBase before using it, as each of the
        // shown tasks does.
        DatabaseAdapter myDbHelper = new DatabaseAdapter(activity);
        myDbHelper.createDataBase();
        myDbHelper.insertNewVideo(item);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.downloadLaterFinished();
    }
}
