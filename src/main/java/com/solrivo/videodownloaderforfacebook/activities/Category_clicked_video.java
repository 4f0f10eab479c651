/*
 * Shows one selected category item. onCreate takes the Bundle that CategoryVediosActivity sent
 * under "item" and, on first creation only, hosts a TimeLineFragment built from it.
 */
package com.solrivo.videodownloaderforfacebook.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.solrivo.videodownloaderforfacebook.R;
import com.solrivo.videodownloaderforfacebook.fragments.TimeLineFragment;

public class Category_clicked_video extends FragmentActivity {

	private Bundle item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selected_clicked_item);
        item = getIntent().getParcelableExtra("item");

        // On recreation the fragment manager restores the fragment that was already added, so
        // adding it again here would stack a second timeline in the frame.
        if (savedInstanceState == null) {
            // on first creation show the timeline for the selected item
            displayView();
        }

	}

	private void displayView() {

        // add the timeline fragment to the content frame
		TimeLineFragment timeLine = new TimeLineFragment();
        // The received Bundle itself becomes the fragment's arguments, so its keys must be the
        // ones TimeLineFragment reads.
        timeLine.setArguments(item);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction tx = fragmentManager.beginTransaction();
		tx.add(R.id.categories_frame_container, timeLine).commit();
	
	}

}
