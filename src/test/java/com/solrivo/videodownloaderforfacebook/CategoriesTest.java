/*
 * Robolectric tests of the categories screen, run against three saved videos: one in Comedy and
 * two in Sports. setUp saves the videos and clears the static category list, so each test reads
 * its categories from the database. tearDown restores the default locale and stops the test
 * server. Each test builds CategoryVediosActivity through open. The tests check the tab titles,
 * the list on each page, the link between the pager and the tabs, and a tap that leads through the
 * timeline to a finished download.
 */
package com.solrivo.videodownloaderforfacebook;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.solrivo.videodownloaderforfacebook.activities.CategoryVediosActivity;
import com.solrivo.videodownloaderforfacebook.activities.Category_clicked_video;
import com.solrivo.videodownloaderforfacebook.activities.VideoPlayerActivity;
import com.solrivo.videodownloaderforfacebook.fragments.TimeLineFragment;
import com.solrivo.videodownloaderforfacebook.model.Categroy;
import com.solrivo.videodownloaderforfacebook.model.StringsData;
import com.solrivo.videodownloaderforfacebook.model.VedioItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.util.Locale;

import static com.solrivo.videodownloaderforfacebook.TestSupport.database;
import static com.solrivo.videodownloaderforfacebook.TestSupport.save;
import static com.solrivo.videodownloaderforfacebook.TestSupport.serve;
import static com.solrivo.videodownloaderforfacebook.TestSupport.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The categories screen. The host's TabHost shadows are set aside, so that the framework's own
 * TabHost puts each tab's view into its TabWidget as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CategoriesTest.RealTabHost.class, CategoriesTest.RealTabSpec.class})
public class CategoriesTest {
    // An @Implements class without methods replaces the default shadow, so every TabHost call runs
    // the framework's own code.
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    private final Locale locale = Locale.getDefault();
    private CategoryVediosActivity activity;
    private TabHost tabs;

    @Before
    public void setUp() {
        TestSupport.runTasksInline();
        // The category list is a static that outlives a test; setting it to null makes
        // getAllCategories read the database again.
        Categroy.setAllCategories(null);
        save(video("joke", "Comedy", false, "false"), video("goal", "Sports", false, "false"),
                video("match", "Sports", false, "false"));
    }

    @After
    public void tearDown() {
        // Locale.setDefault is process-wide, so the Arabic case would otherwise leak into later
        // tests.
        Locale.setDefault(locale);
        TestSupport.stopServer();
    }

    private void open() {
        // setup drives the activity through create, start and resume and makes it visible, so the
        // tabs and pager are laid out with sizes.
        activity = Robolectric.buildActivity(CategoryVediosActivity.class).setup().get();
        tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
    }

    /** A tab's title, checked to be laid out as wide as it was measured for its own name. */
    private String label(int index) {
        TextView title = (TextView) tabs.getTabWidget().getChildAt(index).findViewById(android.R.id.title);
        assertEquals(title.getMeasuredWidth(), title.getWidth());
        return title.getText().toString();
    }

    private ListView page(String category) {
        // Pages are found by their "category" argument rather than by position, among the
        // fragments the pager has added.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (category.equals(fragment.getArguments().getString("category"))) {
                ListView list = (ListView) fragment.getView().findViewById(R.id.categoryListView);
                // populateItems makes the list create its row views, so an item click can reach
                // the listener.
                shadowOf(list).populateItems();
                return list;
            }
        }
        // Fails the test when the pager made no page for that category.
        throw new AssertionError("no page for " + category);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabsAreTheCategoriesInTheDatabase() {
        open();
        // Three videos in two categories give two tabs.
        assertEquals(2, tabs.getTabWidget().getTabCount());
        assertEquals("Comedy", label(0));
        assertEquals("Sports", label(1));
        // Cleared again so that the second open reloads the categories under the Arabic locale and
        // the tabs show the Arabic names.
        Categroy.setAllCategories(null);
        Locale.setDefault(new Locale("ar"));
        open();
        assertEquals("Comedy-ar", label(0));
        assertEquals("Sports-ar", label(1));
    }

    @Test
    public void aTabListsItsCategorysVideos() {
        open();
        // The pager must take up space in the layout before its pages are read.
        assertTrue(activity.findViewById(R.id.pager).getHeight() > 0);
        ListView sports = page("Sports");
        // Sports holds goal and match, and the test expects match in the first row.
        assertEquals(2, sports.getAdapter().getCount());
        assertEquals("match", ((VedioItem) sports.getAdapter().getItem(0)).getNameEnglish());
        assertEquals(1, page("Comedy").getAdapter().getCount());
    }

    @Test
    public void swipingThePagerSelectsItsTab() {
        open();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // setCurrentItem(1) runs TabsAdapter.onPageSelected, which selects tab 1; onTabChanged
        // then recolours the tabs.
        assertEquals(1, tabs.getCurrentTab());
        int selected = ((ColorDrawable) tabs.getTabWidget().getChildAt(1).getBackground()).getColor();
        int other = ((ColorDrawable) tabs.getTabWidget().getChildAt(0).getBackground()).getColor();
        // Tab 0 is checked against the header colour. Tab 1 is checked only as being different
        // from tab 0, since it holds the selected colour.
        assertEquals(activity.getResources().getColor(R.color.header), other);
        assertNotEquals(other, selected);
        // The reverse direction: choosing tab 0 runs onTabChanged, which turns the pager back to
        // page 0.
        tabs.setCurrentTab(0);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void tapOpensTheVideoInTheTimelineAndItsVideoInThePlayer() throws Exception {
        VedioItem clip = video("clip", "Comedy", false, "false");
        // The three served bytes are the video. The path appended to the address that serve
        // returns becomes the clip's link.
        clip.setVideoLink(serve(new byte[]{4, 5, 6}, null) + "/video/clip.mp4");
        save(clip);
        open();
        // Row 0 is expected to be clip, since the timeline must then load clip's link.
        shadowOf(page("Comedy")).performItemClick(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // CategoryFragment's tap goes through openFragmet, which the test sees as a started
        // Category_clicked_video.
        assertEquals(Category_clicked_video.class.getName(), opened.getComponent().getClassName());
        Category_clicked_video selected = Robolectric.buildActivity(Category_clicked_video.class, opened).setup().get();
        // The opened screen holds the timeline in categories_frame_container, and the test takes
        // the web view from there.
        TimeLineFragment timeLine = (TimeLineFragment) selected.getSupportFragmentManager()
                .findFragmentById(R.id.categories_frame_container);
        assertEquals(clip.getVideoLink(), shadowOf(timeLine.fb_view).getLastLoadedUrl());

        // The link is offered twice to the timeline's WebViewClient before the started activity is
        // read. The intent read next is expected to be the player's, marked as coming from the
        // selected videos.
        for (int seen = 0; seen < 2; seen++) {
            shadowOf(timeLine.fb_view).getWebViewClient().shouldOverrideUrlLoading(timeLine.fb_view, clip.getVideoLink());
        }
        Intent play = shadowOf(selected).getNextStartedActivity();
        assertEquals(StringsData.FromSelectedVideos, play.getIntExtra("fromWhere", -1));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        player.findViewById(R.id.downloadBtn).performClick();
        // Idling the main looper runs the work the download button posted to the main thread.
        ShadowLooper.idleMainLooper();
        // No dialog may appear during the download.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        File downloaded = new File(StringsData.DownLoadPath + "clip.mp4");
        // Three bytes were served, so three bytes must be written.
        assertEquals(3, downloaded.length());
        // DownloadVideoTask stores the item as "True", so it is listed among the downloaded
        // videos.
        assertEquals("clip", database().loadAllVediosData(null, "True", 0).get(0).getNameEnglish());
        // Deleted so that a later run does not find the file, which would make DownloadVideoTask
        // skip the download.
        downloaded.delete();
    }
}
