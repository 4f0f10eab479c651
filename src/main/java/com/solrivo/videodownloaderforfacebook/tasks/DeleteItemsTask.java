package com.solrivo.videodownloaderforfacebook.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.solrivo.videodownloaderforfacebook.adapters.VideoItemsAdapter;
import com.solrivo.videodownloaderforfacebook.dbconnection.DatabaseAdapter;
import com.solrivo.videodownloaderforfacebook.model.VedioItem;

import java.util.ArrayList;

/**
 * Takes the adapter's checked videos off the favourites in the database. The checked list is
 * emptied at once, so the next delete starts clean.
 */
public class DeleteItemsTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private ArrayList<VedioItem> videos;

    public DeleteItemsTask(Context context, VideoItemsAdapter adapter, int fromWhere) {
        this.context = context;
        videos = new ArrayList<VedioItem>(adapter.getVideosToDelete());
        adapter.getVideosToDelete().clear();
        adapter.getViewsToDelete().clear();
    }

    @Override
    protected Void doInBackground(Void... params) {
        DatabaseAdapter myDbHelper = new DatabaseAdapter(context);
        myDbHelper.createDataBase();
        myDbHelper.removeOrAddVideoFavorites(videos, false);
        return null;
    }
}
