package com.solrivo.videodownloaderforfacebook.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.solrivo.videodownloaderforfacebook.activities.VideoPlayerActivity;
import com.solrivo.videodownloaderforfacebook.adapters.VideoItemsAdapter;
import com.solrivo.videodownloaderforfacebook.dbconnection.DatabaseAdapter;
import com.solrivo.videodownloaderforfacebook.model.StringsData;
import com.solrivo.videodownloaderforfacebook.model.VedioItem;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Flips a video's favourite flag in the database, for the player's item or for a list row. The
 * player's item must be in the database already; a row unfavourited in the favourites list leaves
 * it.
 */
public class AddOrRemoveFavoriateTask extends AsyncTask<Void, Void, Boolean> {
    private Context context;
    private VideoPlayerActivity activity;
    private VideoItemsAdapter adapter;
    private VedioItem item;

    public AddOrRemoveFavoriateTask(VideoPlayerActivity activity, VedioItem item) {
        this.context = activity;
        this.activity = activity;
        this.item = item;
    }

    public AddOrRemoveFavoriateTask(Context context, VideoItemsAdapter adapter, int position) {
        this.context = context;
        this.adapter = adapter;
        this.item = adapter.getItem(position);
    }

    /**
     * Returns false when the video is not in the database, leaving its flag as it was.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        DatabaseAdapter myDbHelper = new DatabaseAdapter(context);
        myDbHelper.createDataBase();
        if (!myDbHelper.checkIfVideoExsist(item)) {
            return false;
        }
        boolean isfavorite = !item.isfavorite();
        myDbHelper.removeOrAddVideoFavorites(new ArrayList<VedioItem>(Collections.singletonList(item)), isfavorite);
        item.setIsfavorite(isfavorite);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (activity != null) {
            activity.publishUpdates(item.isfavorite(), done);
            return;
        }
        if (adapter.getFromWhere() == StringsData.FromFavorites && !item.isfavorite()) {
            adapter.remove(item);
        }
        adapter.notifyDataSetChanged();
    }
}
