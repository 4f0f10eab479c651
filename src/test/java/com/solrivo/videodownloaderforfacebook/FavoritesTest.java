/*
 * Robolectric tests of the favourites screen reached from MainActivity's menu. setUp seeds two
 * favourites: "watched", with download state "True", and "streamed", with "false". open() then
 * builds the activity, picks the favourites item and lays out the rows. Row 0 is "streamed" and
 * row 1 is "watched". The tests cover tapping, long-press delete, the row's favourite icon,
 * unfavouriting from the player, the two-step menu delete, icon caching and a download that
 * continues after leaving the player.
 */
package com.solrivo.videodownloaderforfacebook;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.solrivo.videodownloaderforfacebook.activities.MainActivity;
import com.solrivo.videodownloaderforfacebook.activities.VideoPlayerActivity;
import com.solrivo.videodownloaderforfacebook.model.StringsData;
import com.solrivo.videodownloaderforfacebook.model.VedioItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import static com.solrivo.videodownloaderforfacebook.TestSupport.database;
import static com.solrivo.videodownloaderforfacebook.TestSupport.save;
import static com.solrivo.videodownloaderforfacebook.TestSupport.serve;
import static com.solrivo.videodownloaderforfacebook.TestSupport.video;
import static com.solrivo.videodownloaderforfacebook.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The favourites list, opened from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    /**
     * Both fields are reassigned by open(), so a test that saves more rows calls open() again to
     * see them.
     */
    private MainActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        // Set up before anything is saved or any activity is built.
        TestSupport.runTasksInline();
        save(video("watched", "", true, "True"), video("streamed", "", true, "false"));
        open();
    }

    @After
    public void tearDown() {
        // Stops the server that serve() started in the tests that use one.
        TestSupport.stopServer();
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_favorites);
        // Runs the posted fragment switch so the favourites list exists before it is looked up.
        ShadowLooper.idleMainLooper();
        list = (ListView) activity.findViewById(R.id.myFavoritesListView);
        assertTrue(list.getHeight() > 0); // the banner below leaves the list its room
        // Creates the row views so getChildAt returns rows; without this the child lookups have
        // nothing to find.
        shadowOf(list).populateItems();
    }

    private CheckBox box(int position) {
        return (CheckBox) list.getChildAt(position).findViewById(R.id.deleteCheckBox);
    }

    /**
     * A button of 0 means no dialog is expected. The first press of the delete item only enters
     * selection mode. Any other value clicks that button on the latest dialog. The rows are laid
     * out again afterwards because the list may have changed.
     */
    private void delete(int dialogButton) {
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        if (dialogButton != 0) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(dialogButton).performClick();
            ShadowLooper.idleMainLooper();
        }
        shadowOf(list).populateItems();
    }

    private String name(int position) {
        return ((VedioItem) list.getAdapter().getItem(position)).getNameEnglish();
    }

    @Test
    public void tapPlaysADownloadedVideoFromItsFileAndAnotherFromItsLink() {
        // The undownloaded row plays from its link and is tagged FromFavorites. The downloaded row
        // plays from DownLoadPath plus its name plus ".mp4".
        assertEquals("streamed", name(0));
        shadowOf(list).performItemClick(0);
        Intent streamed = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://videos.example/streamed.mp4", streamed.getStringExtra("url"));
        assertEquals(StringsData.FromFavorites, streamed.getIntExtra("fromWhere", -1));
        shadowOf(list).performItemClick(1);
        assertEquals(StringsData.DownLoadPath + "watched.mp4",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void longPressDeletesAfterTheDialog() {
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1)); // no tap after
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming removes "watched" from the list. The database then holds one favourite,
        // "streamed".
        assertEquals(activity.getString(R.string.deleteMsg), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("streamed", name(0));
        assertEquals("streamed", database().loadAllVediosData(true, "", 0).get(0).getNameEnglish());
        assertEquals(1, database().getFavouriteVidCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aServedIconIsKeptUnderTheNameItIsLookedUpBy() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The name has dots and a dash, so the check relies on the icon being stored and looked up
        // under the same name built from it.
        VedioItem clip = video("my.clip-1.mp4", "", true, "false");
        clip.setVideoIconLink(serve(png.toByteArray(), null) + "/icon.png");
        save(clip);
        // The first open fetches the icon from the server. The server is stopped before the second
        // open, so a non-null icon there must come from the stored copy.
        open();
        TestSupport.stopServer();
        open();
        assertNotNull(((VedioItem) list.getAdapter().getItem(0)).getIcon());
    }

    @Test
    public void favouriteIconOfARowTakesItOffTheList() {
        // Tapping the heart on the "streamed" row drops it from the list. Its database row stays
        // but is no longer a favourite.
        list.getChildAt(0).findViewById(R.id.favoriteIcon).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("watched", name(0));
        assertFalse(database().loadAllVediosData(false, "", 0).get(0).isfavorite());
        assertEquals("streamed", database().loadAllVediosData(false, "", 0).get(0).getNameEnglish());
    }

    @Test
    public void videoUnfavouritedInThePlayerLeavesTheList() {
        // Opens "streamed" in the player and toggles its favourite button. The favourites list
        // behind it updates without being reopened.
        shadowOf(list).performItemClick(0);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        player.findViewById(R.id.addToFavorite).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("watched", name(0));
        assertEquals(1, database().getFavouriteVidCount());
    }

    @Test
    public void twoStepDeleteRemovesOnlyTheRowsCheckedAtYes() {
        // The first press shows the deletefavoritesagin toast and displays every checkbox, all
        // checked.
        delete(0);
        assertEquals(activity.getString(R.string.deletefavoritesagin), ShadowToast.getTextOfLatestToast());
        assertTrue(box(0).isShown() && box(0).isChecked() && box(1).isChecked());
        box(0).performClick();
        // With box 0 unchecked, the second press asks with the deleteAllMsg message, and No
        // cancels.
        delete(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(activity.getString(R.string.deleteAllMsg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Pressing again after No starts selection over with every box checked, as box 0 shows.
        delete(0);
        assertTrue(box(0).isChecked());
        box(1).performClick();
        // Yes removes only the checked "streamed" row from the list. Its database row remains but
        // is unfavourited, and the checkboxes are hidden again.
        delete(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("watched", name(0));
        assertEquals("streamed", database().loadAllVediosData(false, "", 0).get(0).getNameEnglish());
        assertEquals(1, database().getFavouriteVidCount());
        assertFalse(box(0).isShown());
    }

    @Test
    public void continuedDownloadShowsInItsRowUntilItEnds() throws Exception {
        // The latch is handed to serve with the clip's 64 bytes. The download can only finish
        // after rest.countDown() below.
        CountDownLatch rest = new CountDownLatch(1);
        VedioItem clip = video("clip", "", true, "false");
        clip.setVideoLink(serve(new byte[64], rest) + "/clip.mp4");
        save(clip);
        open();
        // A real single-thread executor lets the download run in the background while the test
        // keeps going.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        shadowOf(list).performItemClick(0);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        player.findViewById(R.id.downloadBtn).performClick();
        // Confirms the download, then leaves the player. Answering the back dialog with the
        // negative button keeps the download going, as the visible progress bar in the row shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        player.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(list).populateItems();
        final View bar = list.getChildAt(0).findViewById(R.id.downloadProgress);
        assertEquals("clip", name(0));
        assertTrue(bar.isShown());
        rest.countDown();
        // Keeps laying out the rows until the row's progress bar is hidden.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(list).populateItems();
                return !bar.isShown();
            }
        });
        // The delete succeeding shows the clip was written to DownLoadPath under its name.
        assertTrue(new File(StringsData.DownLoadPath + "clip.mp4").delete());
    }
}
