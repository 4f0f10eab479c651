/*
 * Shows one category's videos in a list. onCreateView builds an adapter marked as coming from the
 * selected videos, then starts a ReadDownloadsVideoTask for the category. The task hands its
 * result back through publishUpdates, which fills the adapter and starts loading the icons.
 * updateVisabilty chooses between the list and the empty message, depending on how many videos
 * came back.
 */
package com.solrivo.videodownloaderforfacebook.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrivo.videodownloaderforfacebook.R;
import com.solrivo.videodownloaderforfacebook.activities.CategoryVediosActivity;
import com.solrivo.videodownloaderforfacebook.adapters.VideoItemsAdapter;
import com.solrivo.videodownloaderforfacebook.model.MyListFragment;
import com.solrivo.videodownloaderforfacebook.model.StringsData;
import com.solrivo.videodownloaderforfacebook.model.VedioItem;
import com.solrivo.videodownloaderforfacebook.tasks.FetchImageTask;
import com.solrivo.videodownloaderforfacebook.tasks.ReadDownloadsVideoTask;

import java.util.ArrayList;

/**
 * One page of the categories screen: the videos of its "category" argument. A tap opens the
 * video through CategoryVediosActivity.openFragmet.
 */
public class CategoryFragment extends Fragment implements MyListFragment {

    private VideoItemsAdapter adapter;
    private ListView videosList;
    private TextView noVideos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.category_fragment, container, false);
        noVideos = (TextView) rootView.findViewById(R.id.noVideos);
        videosList = (ListView) rootView.findViewById(R.id.categoryListView);
        adapter = new VideoItemsAdapter(getActivity(), StringsData.FromSelectedVideos, true);
        videosList.setAdapter(adapter);
        videosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item goes in as a Parcelable under "item", so its icon does not travel with
                // it; VedioItem leaves the icon out of the parcel.
                Bundle item = new Bundle();
                item.putParcelable("item", adapter.getItem(position));
                ((CategoryVediosActivity) getActivity()).openFragmet(item);
            }
        });
        // Needs a "category" argument. TabsAdapter supplies it through the Bundle given to addTab.
        ReadDownloadsVideoTask task = new ReadDownloadsVideoTask(getActivity(), this, null,
                getArguments().getString("category"));
        task.execute();
        return rootView;
    }

    @Override
    public void publishUpdates(ArrayList<VedioItem> videos) {
        // A count of zero shows the no-videos text and hides the list; any other count does the
        // reverse.
        updateVisabilty(videos.size());
        // Rows are appended to whatever the adapter already holds, and the adapter is notified
        // once after the loop.
        for (int j = 0; j < videos.size(); j++) {
            adapter.add(videos.get(j));
        }
        adapter.notifyDataSetChanged();
        // Icons load after the rows are shown, from the same list and into the same adapter.
        FetchImageTask loadImageTask = new FetchImageTask(adapter, videos);
        loadImageTask.execute();
    }

    @Override
    public void updateVisabilty(int length) {
        noVideos.setVisibility(length == 0 ? View.VISIBLE : View.GONE);
        videosList.setVisibility(length == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * A category's videos are not deleted from here.
     */
    @Override
    public void deleteItems() {
    }
}
