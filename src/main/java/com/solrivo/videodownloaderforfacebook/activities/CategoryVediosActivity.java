/*
 * Shows video categories as swipeable tabs. onCreate builds one tab per category, each backed by a
 * CategoryFragment that receives the category name and its tab position, and loads the banner ad
 * only when no purchase flag is stored. openFragmet leads out of this screen by handing a Bundle
 * to Category_clicked_video, which reads it back under the same "item" key. Analytics reports in
 * onStart and onStop bracket the time the screen is visible.
 */
package com.solrivo.videodownloaderforfacebook.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.solrivo.videodownloaderforfacebook.R;
import com.solrivo.videodownloaderforfacebook.adapters.TabsAdapter;
import com.solrivo.videodownloaderforfacebook.fragments.CategoryFragment;
import com.solrivo.videodownloaderforfacebook.model.Categroy;
import com.solrivo.videodownloaderforfacebook.model.MyExceptionHandler;
import com.solrivo.videodownloaderforfacebook.util.AdsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class CategoryVediosActivity extends FragmentActivity  {

    private TabHost mTabHost;
    private ViewPager mViewPager;
    private TabsAdapter mTabsAdapter;
    /**
     * Read from the "fbVideoDownloader" preferences in onCreate; when true the banner is hidden
     * and no ad request is built.
     */
    private boolean itemPurchased;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.categories_activity);
        AdsManager.getInstance().loadMidAd(this);
        ArrayList<Categroy>  allCategories = Categroy.getAllCategories(this);
        mTabHost = (TabHost)findViewById(android.R.id.tabhost);
        mTabHost.setup();
        mViewPager = (ViewPager)findViewById(R.id.pager);
        // Keeps up to five pages on each side of the current one alive, so switching among nearby
        // category tabs does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(5);
        mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
        mTabHost.getTabWidget().setBackgroundColor(getResources().getColor(R.color.header));

        Iterator<Categroy> i = allCategories.iterator();
        int index = 0;
        if (savedInstanceState != null) {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
        // The index counts tabs as they are added, so getChildAt(index) right after addTab reaches
        // the widget of the tab just created.
        while (i != null && i.hasNext()) {
            Categroy categroy = i.next();
            Bundle args  = new Bundle();
            String lang = Locale.getDefault().getLanguage();
            String cat = categroy.getEnglishName();
            // Arabic names are used only when the device language code is "ar", with case ignored;
            // otherwise the English name is used. The chosen label is also the tab tag and the
            // "category" argument.
            if (lang.equalsIgnoreCase("ar")) {
                cat = categroy.getArabicName();
            }
            args.putString("category", cat);
            // "tapIndex" gives the fragment its zero-based position, which follows the order
            // returned by getAllCategories.
            args.putInt("tapIndex", index);

            mTabsAdapter.addTab(mTabHost.newTabSpec(cat).setIndicator(cat),
                    CategoryFragment.class, args);
            ViewGroup.LayoutParams layoutParams = mTabHost.getTabWidget().getChildAt(index).getLayoutParams();
            // Shrinks each tab to two thirds of its height, truncating toward zero: a 90-pixel tab
            // becomes 59, because 59.4 is cast to int.
            layoutParams.height = (int) (layoutParams.height * .66);
            TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(index).findViewById(android.R.id.title);
            tv.setTextColor(this.getResources().getColorStateList(R.color.white));
            tv.setGravity(Gravity.CENTER);
            // Each title gets its own params, since RelativeLayout keeps a child's bounds in them.
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
            tv.setLayoutParams(rllp);
           index++;
        }

        // Runs after the loop, so every tab already exists when the colors are applied.
        TabsAdapter.setTabColor(mTabHost, this);
        SharedPreferences prefs = getSharedPreferences("fbVideoDownloader", Context.MODE_PRIVATE);
        itemPurchased = prefs.getBoolean("itemPurchased", false);
        AdView  adview = (AdView) this
                .findViewById(R.id.adView);
        // With no stored value the default false applies, so the banner request is built and
        // loaded.
        if (itemPurchased){
            adview.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adview.loadAd(adRequest);
        }

        // handle uncaught exceptions
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this,
                CategoryVediosActivity.class));
        // Sent on every creation of this screen, including a recreation after rotation, since
        // onCreate runs again then.
        FBViedoDownApplication.tracker.send(new HitBuilders.EventBuilder()
            .setCategory("Selected Videos Screen")
            .setAction("Open Screen").setLabel("")
            .build());
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        // Start and stop reports are paired so analytics can measure how long this screen is
        // visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }

    /**
     * A Bundle is Parcelable, so it travels as a single extra; Category_clicked_video passes it
     * unchanged as the arguments of TimeLineFragment.
     */
    public void openFragmet(Bundle item) {
        // open the selected item in its own activity
        Intent i = new Intent(this, Category_clicked_video.class);
        i.putExtra("item", item);
        startActivity(i);
    }
}
