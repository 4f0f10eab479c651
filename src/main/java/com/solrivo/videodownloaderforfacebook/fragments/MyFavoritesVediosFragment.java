/*
 * Shows the saved favorite videos in a list, fills it in the background, and lets the user play a
 * video, delete one, or delete several. onCreateView builds the adapter first and then starts a
 * ReadDownloadsVideoTask, handing it this fragment as its MyListFragment. publishUpdates appends
 * incoming videos to that adapter and starts FetchImageTask for their thumbnails. Item clicks,
 * long-press deletes and deleteItems all read and change the adapter, and each delete path ends
 * with updateVisabilty so the empty text matches what is left. deleteItems is a two-step action
 * whose progress is kept in fristDeleteClick across calls.
 */
package com.solrivo.videodownloaderforfacebook.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.solrivo.videodownloaderforfacebook.R;
import com.solrivo.videodownloaderforfacebook.activities.FBViedoDownApplication;
import com.solrivo.videodownloaderforfacebook.activities.MainActivity;
import com.solrivo.videodownloaderforfacebook.activities.VideoPlayerActivity;
import com.solrivo.videodownloaderforfacebook.adapters.VideoItemsAdapter;
import com.solrivo.videodownloaderforfacebook.model.MyListFragment;
import com.solrivo.videodownloaderforfacebook.model.StringsData;
import com.solrivo.videodownloaderforfacebook.model.VedioItem;
import com.solrivo.videodownloaderforfacebook.tasks.FetchImageTask;
import com.solrivo.videodownloaderforfacebook.tasks.ReadDownloadsVideoTask;
import com.solrivo.videodownloaderforfacebook.util.AdsManager;

import java.util.ArrayList;

public class MyFavoritesVediosFragment extends Fragment implements MyListFragment {


    /**
     * Created in onCreateView and used by every callback, so it must exist before the read task
     * delivers results to publishUpdates.
     */
    private VideoItemsAdapter adapter;
    private ListView myFavoritesList;
    private Activity mainActivity;
    private TextView noFavorites;
    /**
     * Batch-delete step kept across deleteItems calls: 0 is idle and 2 means the checkboxes are
     * shown and a confirmation is awaited. Value 1 is only passed through inside a single call.
     */
    private int fristDeleteClick = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.myfavorites_fragment, container, false);
        AdsManager.getInstance().loadMidAd(getActivity());
        mainActivity = getActivity();
        noFavorites = (TextView) rootView.findViewById(R.id.noFavorites);
        myFavoritesList = (ListView) rootView.findViewById(R.id.myFavoritesListView);
        // The adapter is tagged FromFavorites, the same source value that an item click passes to
        // the player.
        adapter = new VideoItemsAdapter(mainActivity, StringsData.FromFavorites);
        myFavoritesList.setAdapter(adapter);
        // The task is handed this fragment as its MyListFragment.
        ReadDownloadsVideoTask task = new ReadDownloadsVideoTask(mainActivity, this, true);
        task.execute();
        myFavoritesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter and the position are passed along with the item, so the player gets
                // the list the item came from.
                VideoPlayerActivity.StartPLayerActivity(mainActivity, adapter.getItem(position), null, adapter, StringsData.FromFavorites, position);
                FBViedoDownApplication.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("My Favorites Screen")
                        .setAction("List Item Click")
                        .setLabel("")
                        .build());

            }
        });
        myFavoritesList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                FBViedoDownApplication.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("My Favorites Screen")
                        .setAction("List Item Long Click")
                        .setLabel("")
                        .build());
                MainActivity.showDeleteDialog(mainActivity, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The long-pressed item is set as the one to delete and is removed through
                        // the same deleteCheckedItems path as batch delete. The size that remains
                        // then chooses between the empty text and the list.
                        adapter.setVideoToDelete((VedioItem) parent.getItemAtPosition(position));
                        adapter.deleteCheckedItems();
                        updateVisabilty(adapter.getAllVideos().size());


                    }

                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }

                }, R.string.deleteMsg);
                // Returning true consumes the long press, so no item click follows it.
                return true;

            }
        });
        ((AppCompatActivity) mainActivity).getSupportActionBar().show();

        // Purchase flag read from private preferences, false when it was never written. When true,
        // the banner ad is hidden instead of loaded.
        final boolean itemPurchased = mainActivity.getSharedPreferences("fbVideoDownloader", Activity.MODE_PRIVATE).getBoolean("itemPurchased", false);

        AdView adview = (AdView) rootView.findViewById(R.id.adView);
        if (itemPurchased) {
            adview.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            adview.loadAd(adRequest);
        }
        return rootView;

    }


    @Override
    public void updateVisabilty(int length) {
        // A count of zero shows the no-favorites text in place of the list. Any other count shows
        // the list and re-shows the action bar when the fragment has an activity.
        if (length == 0) {
            noFavorites.setVisibility(View.VISIBLE);
            myFavoritesList.setVisibility(View.GONE);
        } else {
            noFavorites.setVisibility(View.GONE);
            myFavoritesList.setVisibility(View.VISIBLE);
            if (mainActivity != null)
                ((AppCompatActivity) mainActivity).getSupportActionBar().show();
        }

    }


    @Override
    public void publishUpdates(ArrayList<VedioItem> videos) {
        // Visibility follows the size of this batch, not the adapter's total.
        updateVisabilty(videos.size());
        for (int j = 0; j < videos.size(); j++) {
            adapter.add(videos.get(j));
        }
        adapter.notifyDataSetChanged();
        adapter.notifyDataSetInvalidated();
        // Thumbnails are fetched only after this batch is in the adapter, and only for this batch.
        FetchImageTask loadImageTask = new FetchImageTask(adapter, videos);
        loadImageTask.execute();


    }


    @Override
    public void deleteItems() {
        // When the list is empty, deleteItems only shows a toast and leaves the step unchanged.
        if (adapter.getCount() > 0) {

            // From idle the step becomes 1 and falls straight into the branch below. So the first
            // call shows the checkboxes and moves to 2, and the next call asks for confirmation.
            if (fristDeleteClick == 0)
                fristDeleteClick = 1;
            if (fristDeleteClick == 1) {
                adapter.setAllCheckBoxesVisability(true);
                fristDeleteClick = 2;
                Toast.makeText(mainActivity, getString(R.string.deletefavoritesagin), Toast.LENGTH_LONG).show();
            } else if (fristDeleteClick == 2) {
                FBViedoDownApplication.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("My Favorites Screen")
                        .setAction("Delete Items")
                        .setLabel("")
                        .build());
                // With nothing checked, a toast is shown and the step stays at 2, so checking
                // items and calling again opens the dialog.
                if (adapter.getVideosToDelete().size() > 0) {
                    MainActivity.showDeleteDialog(mainActivity, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming deletes the checked items, hides the checkboxes and
                            // resets the step to 0.
                            adapter.deleteCheckedItems();
                            Toast.makeText(mainActivity, getString(R.string.deletefavorites), Toast.LENGTH_LONG).show();
                            adapter.setAllCheckBoxesVisability(false);
                            fristDeleteClick = 0;
                            updateVisabilty(adapter.getAllVideos().size());

                        }

                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling deletes nothing, but it also hides the checkboxes and
                            // returns to step 0, so the next call starts over.
                            adapter.setAllCheckBoxesVisability(false);
                            fristDeleteClick = 0;
                            updateVisabilty(adapter.getAllVideos().size());
                        }

                    }, R.string.deleteAllMsg);
                } else {
                    Toast.makeText(mainActivity, getString(R.string.noitemsTodelete), Toast.LENGTH_LONG).show();
                }
            }

        } else {
            Toast.makeText(mainActivity, getString(R.string.nofavoritesToDelete), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
