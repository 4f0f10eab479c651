/*
 * Reads a list of videos from the database in the background and delivers it to a MyListFragment.
 * The constructor chosen sets the filter: isFavorite stays null and category stays empty unless
 * given, and both go with a fixed 0 to loadAllVediosData. doInBackground stores the list in
 * videosData, and onPostExecute, on the UI thread, passes that field to publishUpdates.
 */
package com.solrivo.videodownloaderforfacebook.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.solrivo.videodownloaderforfacebook.dbconnection.DatabaseAdapter;
import com.solrivo.videodownloaderforfacebook.model.MyListFragment;
import com.solrivo.videodownloaderforfacebook.model.VedioItem;

import java.util.ArrayList;

public class ReadDownloadedImageTask extends AsyncTask<String, Integer, String> {
    private Activity activity;
    private MyListFragment myDownloadedVediosFragment;
    private Boolean isFavorite = null;
    private String category = "";
    private ArrayList<VedioItem> videosData;

    public ReadDownloadedImageTask(Activity mainActivity, MyListFragment myDownloadedVediosFragment) {
        activity = mainActivity;
        this.myDownloadedVediosFragment = myDownloadedVediosFragment;
    }

    public ReadDownloadedImageTask(Activity mainActivity, MyListFragment myDownloadedVediosFragment, Boolean isFavorite) {
        activity = mainActivity;
        this.myDownloadedVediosFragment = myDownloadedVediosFragment;
        this.isFavorite = isFavorite;
    }

    public ReadDownloadedImageTask(Activity mainActivity, MyListFragment myDownloadedVediosFragment, Boolean isFavorite, String category) {
        activity = mainActivity;
        this.myDownloadedVediosFragment = myDownloadedVediosFragment;
        this.isFavorite = isFavorite;
        this.category = category;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected String doInBackground(String... params) {
        readMyDwnloads();


        return null;
    }

    @Override
    protected void onPostExecute(final String success) {

        super.onPostExecute(success);
        myDownloadedVediosFragment.publishUpdates(videosData);


    }

    private void readMyDwnloads() {
        DatabaseAdapter myDbHelper = new DatabaseAdapter(activity);
        myDbHelper.createDataBase();

        // AsyncTask makes this field, written on the worker thread, visible to onPostExecute
        // without extra locking.
        videosData = myDbHelper.loadAllVediosData(isFavorite, category, 0);



    }

    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);

        // Only the first value is read, so publishProgress must be given at least one number or
        // this throws ArrayIndexOutOfBoundsException; both branches pass the count on unchanged,
        // zero included.
        int length = progress[0];
        if (length == 0) {
            myDownloadedVediosFragment.updateVisabilty(0);
        } else {
            myDownloadedVediosFragment.updateVisabilty(length);
        }


    }
}
