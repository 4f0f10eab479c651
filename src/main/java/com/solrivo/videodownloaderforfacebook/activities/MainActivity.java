/*
 * Hosts the main screen in frame_container. onCreate starts the ads with the stored purchase flag
 * and a categories load, then adds the timeline on a first start only. The menu swaps in the
 * favourites, opens the categories activity or asks the shown list to delete. Back first walks the
 * timeline's web history. Two static helpers serve other screens: a connection check through the
 * application's context, and a yes/no dialog.
 */
package com.solrivo.videodownloaderforfacebook.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.solrivo.videodownloaderforfacebook.R;
import com.solrivo.videodownloaderforfacebook.fragments.MyFavoritesVediosFragment;
import com.solrivo.videodownloaderforfacebook.fragments.TimeLineFragment;
import com.solrivo.videodownloaderforfacebook.model.MyListFragment;
import com.solrivo.videodownloaderforfacebook.tasks.GetAllCategoriesTask;
import com.solrivo.videodownloaderforfacebook.util.AdsManager;

/**
 * Shows the timeline, with the launching intent's extras as its arguments, and leads from its
 * menu to the favourites and the categories.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Ads start with the "itemPurchased" flag from the "fbVideoDownloader" preferences, which
        // is false when it was never stored.
        AdsManager.getInstance().initAds(this, getSharedPreferences("fbVideoDownloader",
                Context.MODE_PRIVATE).getBoolean("itemPurchased", false));
        new GetAllCategoriesTask(this).execute();
        // After a restore the fragment manager brings the shown fragment back by itself, so adding
        // here again would stack a second timeline in the container.
        if (savedInstanceState == null) {
            TimeLineFragment timeLine = new TimeLineFragment();
            timeLine.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.frame_container, timeLine).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        switch (item.getItemId()) {
            case R.id.action_favorites:
                // Choosing favourites while they are shown does nothing, so the back stack gets no
                // duplicate entry. Otherwise, back returns to the fragment that was shown before.
                if (!(shown instanceof MyFavoritesVediosFragment)) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frame_container, new MyFavoritesVediosFragment())
                            .addToBackStack(null).commit();
                }
                return true;
            case R.id.action_categories:
                startActivity(new Intent(this, CategoryVediosActivity.class));
                return true;
            case R.id.action_delete:
                // Only list screens can delete. With the timeline shown, the item is used up
                // without any effect.
                if (shown instanceof MyListFragment) {
                    ((MyListFragment) shown).deleteItems();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (shown instanceof TimeLineFragment) {
            TimeLineFragment timeLine = (TimeLineFragment) shown;
            // The timeline hears of every press first, whether or not its web view then goes back.
            timeLine.backPressed();
            // While the web view has history, back steps through its pages and the activity stays.
            // Only at the first page is the exit ad shown and the activity left.
            if (timeLine.fb_view.canGoBack()) {
                timeLine.fb_view.goBack();
                return;
            }
            AdsManager.getInstance().showExitAd();
        }
        super.onBackPressed();
    }

    /**
     * Needs FBViedoDownApplication.onCreate to have run, since it reads that class's static
     * context. Returns false when there is no active network or when the active network is not
     * connected.
     */
    public static boolean hasConnection() {
        ConnectivityManager cm = (ConnectivityManager) FBViedoDownApplication.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Both buttons close the dialog on a tap; the caller's listeners decide what yes and no
     * actually do.
     */
    public static void showDeleteDialog(Activity activity, DialogInterface.OnClickListener yes,
                                        DialogInterface.OnClickListener no, int messageRes) {
        new AlertDialog.Builder(activity)
                .setMessage(messageRes)
                .setPositiveButton(R.string.yes, yes)
                .setNegativeButton(R.string.no, no)
                .show();
    }
}
