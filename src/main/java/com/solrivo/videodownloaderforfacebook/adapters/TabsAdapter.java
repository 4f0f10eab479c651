package com.solrivo.videodownloaderforfacebook.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.solrivo.videodownloaderforfacebook.R;

import java.util.ArrayList;

/**
 * Pages a TabHost's tabs in a ViewPager: each tab's page is a new fragment of its class with its
 * arguments. Choosing a tab turns the pager, and swiping the pager chooses the tab.
 */
public class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener,
        ViewPager.OnPageChangeListener {
    private final Context mContext;
    private final TabHost mTabHost;
    private final ViewPager mViewPager;
    private final ArrayList<Class<?>> mClasses = new ArrayList<Class<?>>();
    private final ArrayList<Bundle> mArgs = new ArrayList<Bundle>();

    public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
        super(activity.getSupportFragmentManager());
        mContext = activity;
        mTabHost = tabHost;
        mViewPager = pager;
        mTabHost.setOnTabChangedListener(this);
        mViewPager.setAdapter(this);
        mViewPager.addOnPageChangeListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        // The page shows the tab's content, so the tab itself holds an empty view.
        tabSpec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(mContext);
            }
        });
        mClasses.add(clss);
        mArgs.add(args);
        mTabHost.addTab(tabSpec);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mClasses.size();
    }

    @Override
    public Fragment getItem(int position) {
        return Fragment.instantiate(mContext, mClasses.get(position).getName(), mArgs.get(position));
    }

    @Override
    public void onTabChanged(String tabId) {
        mViewPager.setCurrentItem(mTabHost.getCurrentTab());
        setTabColor(mTabHost, mContext);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mTabHost.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The selected tab gets its own colour; the others take the header colour.
     */
    public static void setTabColor(TabHost tabhost, Context context) {
        TabWidget tabWidget = tabhost.getTabWidget();
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            tabWidget.getChildAt(i).setBackgroundColor(context.getResources().getColor(R.color.header));
        }
        if (tabhost.getCurrentTab() >= 0) {
            tabWidget.getChildAt(tabhost.getCurrentTab())
                    .setBackgroundColor(context.getResources().getColor(R.color.selected_tab));
        }
    }
}
