/*
 * Robolectric tests of MainActivity's timeline and menu. open() builds the activity, optionally
 * with the ADDRESS_BAR extra, and returns the TimeLineFragment in frame_container. follow() hands
 * a URL to that fragment's WebViewClient as if a link were followed, and returns whether the
 * client took it over. The tests cover the address bar, the favourites screen, categories, back
 * handling, the delete dialog, YouTube links, connectivity, saving images, video links and the
 * reload button.
 */
package com.solrivo.videodownloaderforfacebook;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;

import com.solrivo.videodownloaderforfacebook.activities.CategoryVediosActivity;
import com.solrivo.videodownloaderforfacebook.activities.MainActivity;
import com.solrivo.videodownloaderforfacebook.activities.YouTubeBaseActivity;
import com.solrivo.videodownloaderforfacebook.fragments.TimeLineFragment;
import com.solrivo.videodownloaderforfacebook.model.StringsData;
import com.solrivo.videodownloaderforfacebook.model.VedioItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.solrivo.videodownloaderforfacebook.TestSupport.save;
import static com.solrivo.videodownloaderforfacebook.TestSupport.serve;
import static com.solrivo.videodownloaderforfacebook.TestSupport.video;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity with its timeline and its menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.runTasksInline();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private TimeLineFragment open(boolean addressBar) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (addressBar) intent.putExtra("ADDRESS_BAR", true);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return (TimeLineFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * true means the client handled the URL itself instead of letting the WebView load it.
     */
    private boolean follow(TimeLineFragment timeLine, String url) {
        return shadowOf(timeLine.fb_view).getWebViewClient().shouldOverrideUrlLoading(timeLine.fb_view, url);
    }

    @Test
    public void timelineLoadsAsHttpsAndGoLoadsTheTypedAddress() {
        TimeLineFragment page = open(false);
        assertEquals(View.GONE, activity.findViewById(R.id.address_bar).getVisibility());
        // Without the extra the address bar stays hidden and the timeline starts at the https
        // Facebook address.
        assertEquals("https://www.facebook.com", shadowOf(page.fb_view).getLastLoadedUrl());

        TimeLineFragment browser = open(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.address_bar).getVisibility());
        ((EditText) activity.findViewById(R.id.address_text)).setText("example.org/page");
        activity.findViewById(R.id.go_button).performClick();
        assertEquals("https://example.org/page", shadowOf(browser.fb_view).getLastLoadedUrl());
        ((EditText) activity.findViewById(R.id.address_text)).setText("http://example.org/plain");
        activity.findViewById(R.id.go_button).performClick();
        assertEquals("http://example.org/plain", shadowOf(browser.fb_view).getLastLoadedUrl());
        activity.findViewById(R.id.hide_button).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.address_bar).getVisibility());
    }

    @Test
    public void favouritesShowTheFavouriteVideosOrTheEmptyText() {
        open(false);
        shadowOf(activity).clickMenuItem(R.id.action_favorites);
        ShadowLooper.idleMainLooper();
        // With no saved favourites the noFavorites text is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noFavorites).getVisibility());

        save(video("liked", "", true, "True"), video("other", "", false, "True"));
        // Reopened because the favourites are read when the screen is built.
        open(false);
        shadowOf(activity).clickMenuItem(R.id.action_favorites);
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) activity.findViewById(R.id.myFavoritesListView);
        assertEquals(View.GONE, activity.findViewById(R.id.noFavorites).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("liked", ((VedioItem) list.getAdapter().getItem(0)).getNameEnglish());
        // Back from favourites returns to the timeline fragment instead of finishing.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof TimeLineFragment);
    }

    @Test
    public void categoriesItemOpensTheCategoriesScreen() {
        open(false);
        shadowOf(activity).clickMenuItem(R.id.action_categories);
        assertEquals(CategoryVediosActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backGoesBackInTheWebViewBeforeLeaving() {
        TimeLineFragment timeLine = open(false);
        // While the WebView can go back, back goes back one page and the activity stays. Once it
        // cannot, back finishes the activity.
        shadowOf(timeLine.fb_view).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(timeLine.fb_view).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(timeLine.fb_view).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteDialogButtonsCallTheirListeners() {
        open(false);
        // calls[0] counts positive clicks and calls[1] negative ones. The same listener is passed
        // for both buttons, and each button is pressed once, giving {1, 1}.
        final int[] calls = new int[2];
        for (final int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            DialogInterface.OnClickListener count = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int button) {
                    calls[button == DialogInterface.BUTTON_POSITIVE ? 0 : 1]++;
                }
            };
            MainActivity.showDeleteDialog(activity, count, count, R.string.deleteMsg);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.deleteMsg), shadowOf(dialog).getMessage());
            dialog.getButton(which).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertArrayEquals(new int[]{1, 1}, calls);
    }

    @Test
    public void youTubeWatchLinkOpensItsPlayer() {
        TimeLineFragment timeLine = open(false);
        // Only the v parameter becomes the videoId; "&t=5" is dropped. The player's WebView, its
        // content's first child, loads the embed address for that id.
        assertTrue(follow(timeLine, "https://m.youtube.com/watch?v=abc123&t=5"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubeBaseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("abc123", intent.getStringExtra("videoId"));
        YouTubeBaseActivity player = Robolectric.buildActivity(YouTubeBaseActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/abc123", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void hasConnectionFollowsTheNetworkState() {
        open(false);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(MainActivity.hasConnection());
        // Clearing the active network turns hasConnection false.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(MainActivity.hasConnection());
    }

    @Test
    public void imageLinkShowsTheSaveBarAndSavingDownloadsTheImage() throws Exception {
        // serve returns the base address of a local server that answers with these three bytes.
        String base = serve(new byte[]{1, 2, 3}, null);
        TimeLineFragment timeLine = open(false);
        View saveBar = activity.findViewById(R.id.saveLay);
        // An image link, query string included, is taken over and shows the save bar; clicking the
        // bar hides it and starts the save.
        assertTrue(follow(timeLine, base + "/pics/cat.jpg?size=2"));
        assertEquals(View.VISIBLE, saveBar.getVisibility());
        saveBar.performClick();
        assertEquals(View.GONE, saveBar.getVisibility());
        assertTrue(follow(timeLine, base + "/pics/missing.png")); // waits on the bar while cat.jpg ends
        ShadowLooper.idleMainLooper();
        // The file is named from the last path segment without the query, inside
        // DownLoadPathPhotos.
        File saved = new File(StringsData.DownLoadPathPhotos + "/cat.jpg");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath()));
        assertEquals(activity.getString(R.string.imageSaved), ShadowToast.getTextOfLatestToast());
        // Saving the second image writes no file, and the toast is imageWillSaved.
        saveBar.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new File(StringsData.DownLoadPathPhotos + "/missing.png").exists());
        assertEquals(activity.getString(R.string.imageWillSaved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoLinkSeenTwiceOpensThePlayer() {
        TimeLineFragment timeLine = open(false);
        // A link with a lone percent sign is not taken over.
        assertFalse(follow(timeLine, "https://video.example/50%.mp4"));
        String url = "https://video.example/v/clip.mp4?x=a%2Fb+c";
        // The first time a video URL is seen it is let through and nothing starts. The same URL a
        // second time opens the player with the URL unchanged, tagged FromTimeLine, with an item
        // named "clip" taken from the path.
        assertFalse(follow(timeLine, url));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(follow(timeLine, url));
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(url, player.getStringExtra("url"));
        assertEquals(StringsData.FromTimeLine, player.getIntExtra("fromWhere", -1));
        assertEquals("clip", ((VedioItem) player.getParcelableExtra("item")).getNameEnglish());
    }

    @Test
    public void scrollingUpFarBelowTheTopShowsTheReloadButton() {
        TimeLineFragment timeLine = open(false);
        View fab = activity.findViewById(R.id.fab);
        // Scrolling up from 9000 to 8000, far below the top, shows the reload button.
        timeLine.fb_view.scrollTo(0, 9000);
        timeLine.fb_view.scrollTo(0, 8000);
        assertEquals(View.VISIBLE, fab.getVisibility());
        // After the page moves elsewhere, the button reloads the Facebook address. Scrolling down
        // again makes it INVISIBLE.
        timeLine.fb_view.loadUrl("https://elsewhere.example");
        fab.performClick();
        assertEquals("https://www.facebook.com", shadowOf(timeLine.fb_view).getLastLoadedUrl());
        timeLine.fb_view.scrollTo(0, 9000);
        assertEquals(View.INVISIBLE, fab.getVisibility());
    }
}
