/*
 * Fetches videos from the database off the UI thread and hands the resulting list to a
 * MyListFragment once loading ends. Three constructors cover no filter, a favourite flag, and a
 * flag plus category; the defaults are null and the empty string. The fetch passes 0 as the third
 * argument to loadAllVediosData on every run.
 */
package com.solrivo.videodownloaderforfacebook.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.solrivo.videodownloaderforfacebook.dbconnection.DatabaseAdapter;
import com.solrivo.videodownloaderforfacebook.model.MyListFragment;
import com.solrivo.videodownloaderforfacebook.model.VedioItem;

import java.util.ArrayList;

public class ReadDownloadsVideoTask extends AsyncTask<String, Integer, String> {
    private Activity activity;
    private MyListFragment listFragment;
    private Boolean isFavorite = null;
    private String category = "";
    private ArrayList<VedioItem> videosDataList;

    public ReadDownloadsVideoTask(Activity mainActivity, MyListFragment listFragment) {
        activity = mainActivity;
        this.listFragment = listFragment;
    }

    public ReadDownloadsVideoTask(Activity mainActivity, MyListFragment listFragment, Boolean isFavorite) {
        activity = mainActivity;
        this.listFragment = listFragment;
        this.isFavorite = isFavorite;
    }

    public ReadDownloadsVideoTask(Activity mainActivity, MyListFragment listFragment, Boolean isFavorite, String category) {
        activity = mainActivity;
        this.listFragment = listFragment;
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
        // Runs on the UI thread after readMyDwnloads has filled videosDataList, so the fragment
        // gets the finished list, or whatever loadAllVediosData returned.
        listFragment.publishUpdates(videosDataList);


    }

    private void readMyDwnloads() {
        DatabaseAdapter myDbHelper = new DatabaseAdapter(activity);
        myDbHelper.createDataBase();

        videosDataList = myDbHelper.loadAllVediosData(isFavorite, category, 0);



    }

    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);

        // Only progress[0] is read, so an empty call would throw; a value of 0 and any other value
        // are both forwarded as they are to updateVisabilty.
        int length = progress[0];
        if (length == 0) {
            listFragment.updateVisabilty(0);
        } else {
            listFragment.updateVisabilty(length);
        }


    }
}
