package com.solrivo.videodownloaderforfacebook.model;

import java.util.ArrayList;

/**
 * A screen that lists videos: the read tasks hand it what they loaded, and the main screen's
 * delete action asks it to delete.
 */
public interface MyListFragment {
	void publishUpdates(ArrayList<VedioItem> videos);

	void updateVisabilty(int length);

	void deleteItems();
}
