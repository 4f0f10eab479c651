/*
 * Loads every category from the database on a background thread and hands the list to
 * Categroy.setAllCategories; nothing is returned to the caller or posted back to the UI thread.
 */
package com.solrivo.videodownloaderforfacebook.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.solrivo.videodownloaderforfacebook.dbconnection.DatabaseAdapter;
import com.solrivo.videodownloaderforfacebook.model.Categroy;

public class GetAllCategoriesTask extends AsyncTask<Void, Void, Void> {
    private Context activity;

    public GetAllCategoriesTask(Context mainActivity) {
        activity = mainActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    private void loadCategories() {
        // The context given to the constructor is used only here, to build the database helper.
        DatabaseAdapter myDbHelper = new DatabaseAdapter(activity);

        myDbHelper.createDataBase();
        Categroy.setAllCategories(myDbHelper.loadAllCategories());


    }


    @Override
    protected Void doInBackground(Void... params) {
        loadCategories();

        return null;
    }


}
