/*
 * Drives VideoPlayerActivity under Robolectric through each of its buttons. It checks the
 * resulting visibility, toasts, dialogs, notifications, files under StringsData.DownLoadPath and
 * database rows. Each test opens the player with play, which launches it from a plain host
 * activity so the real launch intent is used; download tests serve their body from TestSupport's
 * local server. Tasks run inline by default. The stop and back tests switch to one background
 * thread and a latch, so they can act while a download is half done.
 */
package com.solrivo.videodownloaderforfacebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.solrivo.videodownloaderforfacebook.activities.VideoPlayerActivity;
import com.solrivo.videodownloaderforfacebook.model.StringsData;
import com.solrivo.videodownloaderforfacebook.model.VedioItem;
import com.solrivo.videodownloaderforfacebook.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import static com.solrivo.videodownloaderforfacebook.TestSupport.database;
import static com.solrivo.videodownloaderforfacebook.TestSupport.save;
import static com.solrivo.videodownloaderforfacebook.TestSupport.serve;
import static com.solrivo.videodownloaderforfacebook.TestSupport.video;
import static com.solrivo.videodownloaderforfacebook.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player's buttons and the tasks they start. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * 16384 bytes are served as the video; blocked downloads receive 8192 of them before the latch
     * opens.
     */
    private final byte[] body = new byte[16384];
    private VideoPlayerActivity player;

    @Before
    public void setUp() {
        // Set before each test, so the inline executor is in place even after a test has installed
        // a background thread.
        TestSupport.runTasksInline();
        // One nonzero byte makes the served content differ from a zero-filled file of the same
        // size, so the byte comparisons check real content.
        body[1] = 7;
    }

    @After
    public void tearDown() {
        // Shuts the server down so no listener or waiting handler carries over into the next test.
        TestSupport.stopServer();
    }

    private VideoPlayerActivity play(VedioItem item, String url, int fromWhere) {
        // A plain activity is built only to call the launcher. Its next started intent then builds
        // the player, so the extras arrive exactly as StartPLayerActivity packs them.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerActivity.StartPLayerActivity(host, item, url, null, fromWhere, 0);
        // The field is replaced on each call, so the helpers below always act on the most recently
        // opened player.
        player = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        return player;
    }

    private VedioItem served(String name, CountDownLatch rest) throws Exception {
        VedioItem item = video(name, "Comedy", false, "false");
        // Points the item at the local server. The name must not contain "missing", or the server
        // answers 404.
        item.setVideoLink(serve(body, rest) + "/v/" + name + ".mp4");
        return item;
    }

    private void click(int id) {
        player.findViewById(id).performClick();
        // Idling runs whatever the click posted, such as dialogs or view updates, before the test
        // looks.
        ShadowLooper.idleMainLooper();
    }

    private boolean shown(int id) {
        return player.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private File file(String name) {
        // The path is plain concatenation of the download path prefix, the name and ".mp4".
        return new File(StringsData.DownLoadPath + name + ".mp4");
    }

    private void answerSaveAs(String name) {
        // The save-as prompt is taken as the latest AlertDialog, and its custom view is expected
        // to be the name field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The order matters: assertButtons matches its booleans to these ids by index.
     */
    private static final int[] BUTTONS = {R.id.downloadBtn, R.id.downLaterBtn, R.id.addToFavorite, R.id.shareBtn};

    private void assertButtons(boolean... expected) {
        // expected needs at least four entries, and the index in the message shows which button
        // differs.
        for (int i = 0; i < BUTTONS.length; i++) assertEquals("button " + i, expected[i], shown(BUTTONS[i]));
    }

    @Test
    public void buttonsFollowTheOrigin() {
        VedioItem item = video("origin", "", false, "false");
        play(item, item.getVideoLink(), StringsData.FromTimeLine);
        // From the timeline, download, later and favourite show and share is hidden.
        assertButtons(true, true, true, false);
        play(item, item.getVideoLink(), StringsData.FromSelectedVideos);
        assertButtons(true, true, false, false);
        play(item, item.getVideoLink(), StringsData.FromLater);
        assertButtons(true, false, true, false);
        item.setDownloaded("True");
        // A downloaded item opened from My Downloads is given no URL and offers only favourite and
        // share.
        play(item, null, StringsData.FromMYDownloads);
        assertButtons(false, false, true, true);
        item.setDownloaded("Later");
        // An item saved for later shows download again, but not the later button.
        play(item, null, StringsData.FromMYDownloads);
        assertButtons(true, false, true, false);
    }

    @Test
    public void aSavedNameWithAPercentSignPlaysItsOwnFile() {
        // The player is expected to hand the VideoView the plain path, percent sign included.
        play(video("50%off", "", false, "True"), null, StringsData.FromMYDownloads);
        assertEquals(file("50%off").getPath(), shadowOf((VideoView) player.findViewById(R.id.videoView1)).getVideoURIString());
        assertNull(Utils.getVideoDuration(app, file("50%off").getPath())); // no player can open it
    }

    @Test
    public void downloadSavesUnderTheChosenNameAndNotifies() throws Exception {
        VedioItem item = served("chosen", null);
        play(item, item.getVideoLink(), StringsData.FromTimeLine);
        click(R.id.downloadBtn);
        // The apostrophe in the chosen name is expected to be dropped from the file name and the
        // saved row.
        answerSaveAs("Tom's clip");
        assertArrayEquals(body, Files.readAllBytes(file("Toms clip").toPath()));
        // Downloaded rows are read with the "True" filter; the first one is the row just saved.
        List<VedioItem> downloads = database().loadAllVediosData(null, "True", 0);
        assertEquals("Toms clip", downloads.get(0).getNameEnglish());
        // The row's icon link is expected to hold the chosen name as well.
        assertEquals("Toms clip", downloads.get(0).getVideoIconLink());
        assertTrue(shown(R.id.shareBtn));
        assertFalse(shown(R.id.downloadBtn));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, since the download completed inline during the
        // click.
        assertEquals(1, shadowOf(notifications).size());
        file("Toms clip").delete();
    }

    @Test
    public void saveAsRefusesAnEmptyOrOverlongName() throws Exception {
        VedioItem item = served("refused", null);
        play(item, item.getVideoLink(), StringsData.FromTimeLine);
        // An empty name and a 51-character name are both rejected with the same toast.
        for (String name : new String[]{"", "123456789012345678901234567890123456789012345678901"}) {
            // Reset so each round reads the toast from its own attempt, not the previous one.
            ShadowToast.reset();
            click(R.id.downloadBtn);
            answerSaveAs(name);
            assertEquals(app.getString(R.string.saveAsMessageInvalid), ShadowToast.getTextOfLatestToast());
        }
        // Removed so no file is left behind for other tests.
        file("refused").delete();
    }

    @Test
    public void aFileThatExistsIsNotDownloadedAgain() throws Exception {
        VedioItem item = served("exists", null);
        file("exists").getParentFile().mkdirs();
        // An empty file is placed at the target path before the download is requested.
        new FileOutputStream(file("exists")).close();
        play(item, item.getVideoLink(), StringsData.FromSelectedVideos);
        click(R.id.downloadBtn);
        // With the file present, the latest dialog is expected to carry the file-exists message.
        assertEquals(app.getString(R.string.fileExsists),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Length 0 shows the empty file was kept, not overwritten by the 16384-byte body.
        assertEquals(0, file("exists").length());
        // No row is stored for the refused download.
        assertTrue(database().loadAllVediosData(null, "", 0).isEmpty());
        file("exists").delete();
    }

    /** Starts a download whose second half waits for the latch, and waits for its first half. */
    private void startBlockedDownload(String name, CountDownLatch rest) throws Exception {
        // The database is set up on this thread before any download runs on the background
        // executor.
        database();
        // A real single thread replaces the inline executor, so the download can block on the
        // latch while this thread keeps pumping the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        VedioItem item = served(name, rest);
        play(item, item.getVideoLink(), StringsData.FromSelectedVideos);
        click(R.id.downloadBtn);
        final ProgressBar progress = (ProgressBar) player.findViewById(R.id.downloadProgress);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Progress is counted in bytes, so it reaches 8192, half of 16384, once the first
                // half has arrived.
                return progress.getProgress() == body.length / 2;
            }
        });
        // 8192 of 16384 bytes gives 50 percent in this exact text, trailing space included.
        assertEquals("Downloading 50 % ", ((TextView) player.findViewById(R.id.textProgress)).getText().toString());
        assertTrue(shown(R.id.stopBtn));
    }

    @Test
    public void stopEndsTheDownloadAndRemovesItsFile() throws Exception {
        CountDownLatch rest = new CountDownLatch(1);
        startBlockedDownload("stopped", rest);
        click(R.id.stopBtn);
        // The cancel toast and the hidden stop button are expected at once, before the held half
        // is released.
        assertEquals(app.getString(R.string.downloadCancled), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(R.id.stopBtn));
        // Releasing the held half lets the task run on; the wait below expects the partial file to
        // be gone afterwards.
        rest.countDown();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !file("stopped").exists();
            }
        });
        // A stopped download leaves no database row.
        assertTrue(database().loadAllVediosData(null, "", 0).isEmpty());
    }

    @Test
    public void backDuringADownloadAsksToStopOrContinue() throws Exception {
        CountDownLatch rest = new CountDownLatch(1);
        startBlockedDownload("continued", rest);
        player.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.downloadINProgress), shadowOf(dialog).getMessage());
        // The positive button is the stop choice.
        assertEquals(app.getString(R.string.stopDownload), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // The negative button continues the download: the activity finishes while the download
        // keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isFinishing());
        rest.countDown();
        // Once the rest is released, the still-running task is expected to save the row as
        // downloaded and write the full body.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !database().loadAllVediosData(null, "True", 0).isEmpty();
            }
        });
        assertArrayEquals(body, Files.readAllBytes(file("continued").toPath()));
        file("continued").delete();
    }

    @Test
    public void anUncaughtExceptionReopensThePlayer() {
        play(video("crash", "", false, "false"), "http://videos.example/crash.mp4", StringsData.FromTimeLine);
        // The default handler is called directly, as if a thread had crashed. The player is
        // expected to have installed it, and it should start a new VideoPlayerActivity.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException());
        assertEquals(VideoPlayerActivity.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadLaterSavesTheVideoForLater() {
        play(video("later", "Comedy", false, "false"), "http://videos.example/later.mp4", StringsData.FromSelectedVideos);
        click(R.id.downLaterBtn);
        // Download-later stores the row with the "Later" marker, then hides its own button.
        assertEquals("later", database().loadAllVediosData(null, "Later", 0).get(0).getNameEnglish());
        assertEquals(app.getString(R.string.savedForLaterDownload), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(R.id.downLaterBtn));
    }

    @Test
    public void favouriteNeedsTheVideoSavedThenFlipsIt() {
        VedioItem item = video("fav", "", false, "false");
        play(item, item.getVideoLink(), StringsData.FromTimeLine);
        click(R.id.addToFavorite);
        // Before the video is saved, favourite only shows the download-first toast and leaves the
        // count at 0.
        assertEquals(app.getString(R.string.downloadFrist), ShadowToast.getTextOfLatestToast());
        assertEquals(0, database().getFavouriteVidCount());
        save(item);
        // Once the row exists, each click flips the flag, so the count goes from 0 to 1 and back
        // to 0.
        click(R.id.addToFavorite);
        assertEquals(1, database().getFavouriteVidCount());
        click(R.id.addToFavorite);
        assertEquals(0, database().getFavouriteVidCount());
    }

    /** The device's media store, as a stand-in that indexes each file it is given. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Holds the inserted paths in order. The list size doubles as the id of the returned URI,
         * so the first insert gets id 1.
         */
        final List<String> files = new ArrayList<String>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            files.add(values.getAsString(MediaStore.Video.Media.DATA));
            // Appending the new count to the given URI yields ids 1, 2, 3 for successive inserts.
            return ContentUris.withAppendedId(uri, files.size());
        }
    }

    @Test
    public void shareHandsTheDownloadedFilesMediaUriOn() throws Exception {
        // Registered under the MediaStore authority, so the app's inserts into the media store
        // reach this provider.
        MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        VedioItem item = video("shared", "", false, "True");
        file("shared").getParentFile().mkdirs();
        new FileOutputStream(file("shared")).close();
        play(item, null, StringsData.FromMYDownloads);
        click(R.id.shareBtn);
        // The started intent wraps the share intent, which is read back from EXTRA_INTENT.
        Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Arrays.asList(file("shared").getPath()), media.files);
        // The stream is the external video URI with id 1, the value the provider returned for its
        // first insert, so the file must be indexed before it is shared.
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Removes the empty file made for this test.
        file("shared").delete();
    }
}
