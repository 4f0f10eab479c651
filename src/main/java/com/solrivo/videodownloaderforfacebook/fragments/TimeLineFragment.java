/*
 * Hosts an in-app browser that opens a start page, an address-bar URL or a passed video link, and
 * turns some link taps into actions. Callback sends YouTube watch links to a separate player
 * activity, sends image links to a save bar, and opens VideoPlayerActivity on the second request
 * for the same video URL. Saving an image starts DownTimeLineImageTask with this fragment and the
 * file name; finishDownLoadImage then notifies the user and broadcasts the file for media
 * scanning. The floating button reloads the page and is shown only while scrolling up below the
 * first screen height. When memory is low, the web view's cache is cleared and the page is
 * reloaded.
 */
package com.solrivo.videodownloaderforfacebook.fragments;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.analytics.HitBuilders;
import com.solrivo.videodownloaderforfacebook.R;
import com.solrivo.videodownloaderforfacebook.activities.FBViedoDownApplication;
import com.solrivo.videodownloaderforfacebook.activities.VideoPlayerActivity;
import com.solrivo.videodownloaderforfacebook.activities.YouTubeBaseActivity;
import com.solrivo.videodownloaderforfacebook.model.StringsData;
import com.solrivo.videodownloaderforfacebook.model.VedioItem;
import com.solrivo.videodownloaderforfacebook.tasks.DownTimeLineImageTask;
import com.solrivo.videodownloaderforfacebook.util.AdsManager;
import com.solrivo.videodownloaderforfacebook.util.ObservableWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class TimeLineFragment extends Fragment {
    /**
     * Public so other code can reach the web view. It is reassigned to the same layout view when
     * memory is low.
     */
    public ObservableWebView fb_view = null;
    private View rootView;
    /**
     * Holds the last video URL seen together with its decoded form, so a repeated request can be
     * told apart from the first. It is also set to the last watch link.
     */
    private String prevUrl = "";
    /**
     * Link of the last tapped image. It is empty when no save is pending and is cleared once a
     * save starts.
     */
    public String downloadImageUrl = "";
    private LinearLayout saveLay;
    private VedioItem videoItem;
    /**
     * Default start page, replaced by the address-field text when the address bar is shown.
     */
    private String url = "https://www.facebook.com";
    protected String imageName;
    private FragmentActivity mainActivity;
    private FloatingActionButton fab;
    /**
     * Screen height in pixels, read by initDisplayHeight and used as the scroll threshold for the
     * button.
     */
    private int displayHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_timeline, container, false);
        boolean addressBar = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // When there are no arguments, the address bar stays off.
            addressBar = bundle.getBoolean("ADDRESS_BAR");
        }
        if (addressBar) {
            rootView.findViewById(R.id.address_bar).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tV1).setVisibility(View.GONE);
            rootView.findViewById(R.id.pB1).setVisibility(View.GONE);
            final EditText addressText = (EditText) rootView.findViewById(R.id.address_text);
            // The starting URL is whatever the text field holds when the view is built;
            // prepareWebView adds a scheme if none is present.
            url = addressText.getText().toString();
            Button goBtn = (Button) rootView.findViewById(R.id.go_button);
            Button hideBtn = (Button) rootView.findViewById(R.id.hide_button);
            goBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Go reads the field again, re-shows the progress views and redoes the whole
                    // page setup through loadTimeLine.
                    url = addressText.getText().toString();
                    rootView.findViewById(R.id.tV1).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.pB1).setVisibility(View.VISIBLE);
                    loadTimeLine();
                }
            });

            hideBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootView.findViewById(R.id.address_bar).setVisibility(View.GONE);

                }
            });
            loadTimeLine();
        } else
            loadTimeLine();


        return rootView;

    }

    /**
     * Wires the button, the scroll callback and the save bar, then loads the page. It runs on
     * creation and again for each Go press, reattaching the listeners to the same views.
     */
    private View loadTimeLine() {
        AdsManager.getInstance().loadMidAd(getActivity());
        initDisplayHeight();
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareWebView(rootView);
            }
        });
        mainActivity = getActivity();
        // A parcelable "item" argument, when present, makes prepareWebView load that video's link
        // instead of url.
        videoItem = getArguments() != null && getArguments().getParcelable("item") != null ? getArguments().getParcelable("item") : null;


        fb_view = (ObservableWebView) rootView.findViewById(R.id.fb_view);
        fb_view.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {

                // Example: with displayHeight 1920, a scroll from 3100 to 3000 shows the button.
                // Scrolling down, or scrolling up to 1500, hides it.
                if (t < oldt && t > displayHeight) {
                    fab.setVisibility(View.VISIBLE);
                } else {
                    fab.setVisibility(View.INVISIBLE);
                }

            }
        });
        prepareWebView(rootView);
        FBViedoDownApplication.tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Timeline Screen")
                .setAction("Open Timeline")
                .setLabel("")
                .build());

        saveLay = (LinearLayout) rootView.findViewById(R.id.saveLay);
        saveLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int queryIndex = downloadImageUrl.indexOf("?");
                imageName = downloadImageUrl.substring(downloadImageUrl.lastIndexOf("/"), queryIndex == -1 ? downloadImageUrl.length() : queryIndex);
                DownTimeLineImageTask task = new DownTimeLineImageTask(TimeLineFragment.this, downloadImageUrl, imageName);
                task.execute();
                Toast.makeText(mainActivity, R.string.imageWillSaved, Toast.LENGTH_LONG).show();
                // Cleared right after the task is created; the task received the URL and the name
                // as arguments, and imageName keeps the name for finishDownLoadImage.
                downloadImageUrl = "";
                saveLay.setVisibility(View.GONE);

            }
        });
        return rootView;
    }

    /**
     * Adds a missing scheme, loads the page, then installs the progress handler, the link handler
     * and the settings. Called on creation, on a button press and when memory is low.
     */
    private void prepareWebView(View rootView) {
        if (url != null) {
            if (!(url.startsWith("https://") || url.startsWith("http://")))
                url = "https://" + url;
        }
        if (videoItem == null)
            fb_view.loadUrl(url);
        else
            fb_view.loadUrl(videoItem.getVideoLink());
        final TextView txtview = (TextView) rootView.findViewById(R.id.tV1);
        final ProgressBar Pbar;
        Pbar = (ProgressBar) rootView.findViewById(R.id.pB1);
        fb_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, int progress) {
                // The bar is hidden above 80, so an update between 81 and 99 shows it and hides it
                // again in the same call. In effect it stays visible only up to 80.
                if (progress < 100 && Pbar.getVisibility() == View.GONE) {
                    Pbar.setVisibility(View.VISIBLE);
                    txtview.setVisibility(View.VISIBLE);
                }
                Pbar.setProgress(progress);
                if (progress > 80) {
                    Pbar.setVisibility(View.GONE);
                    txtview.setVisibility(View.GONE);
                }
            }
        });
        // Callback decides which taps are handled here instead of being loaded as pages.
        fb_view.setWebViewClient(new Callback());
        fb_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = fb_view.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        // Sends a fixed, old mobile browser user agent string instead of the device default.
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 " +
                "(KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
        webSettings.setDomStorageEnabled(true);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Free the web view's cache and reload it when the system is low on memory.
        ActivityManager activityManager = (ActivityManager) mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        boolean onLowMemory = mi.lowMemory;
        if (onLowMemory) {
            fb_view.clearCache(true);
            fb_view.destroyDrawingCache();
            // Looks up the same web view again and reapplies its setup, which reloads the page.
            fb_view = (ObservableWebView) rootView.findViewById(R.id.fb_view);
            prepareWebView(rootView);
        }
        // System.gc only requests a collection; it does not force one.
        System.gc();
    }

    @Override
    public void onLowMemory() {
        fb_view.clearCache(true);
        fb_view.destroyDrawingCache();
        fb_view = (ObservableWebView) rootView.findViewById(R.id.fb_view);
        prepareWebView(rootView);
        System.gc();
    }

    @Override
    public void onDetach() {
        // Steps the web view back one page when it has history, before the fragment detaches.
        if (fb_view != null && (fb_view.canGoBack())) {
            fb_view.goBack();
        }
        super.onDetach();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    private class Callback extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Watch links are not loaded in the page. The video id goes to YouTubeBaseActivity and
            // prevUrl takes the link.
            if (url.contains("youtube.com/watch?v=")) {
                prevUrl = url;
                Toast.makeText(mainActivity, mainActivity.getString(R.string.noyoutube), Toast.LENGTH_SHORT).show();

                // Adding 20, the length of the matched text, skips to the id. "…/watch?v=abc&t=5"
                // gives "abc" once the part from '&' is cut.
                String videoId = url.substring(url.indexOf("youtube.com/watch?v=") + 20);
                if (videoId.indexOf('&') != -1) {
                    videoId = videoId.substring(0, videoId.indexOf('&'));
                }
                Intent i = new Intent(mainActivity, YouTubeBaseActivity.class);
                i.putExtra("videoId", videoId);
                startActivity(i);


                return true;

            }
            // Any URL containing .jpg or .png is held for saving, and the save bar is shown
            // instead of loading the URL.
            if (url.contains(".jpg") || url.contains(".png")) {
                downloadImageUrl = url;
                saveLay.setVisibility(View.VISIBLE);
                return true;

            }
            try {
                // The first request for a video URL is only remembered; a repeated one opens the player.
                if ((url.contains("video") || url.contains("mp4"))) {
                    if (!(prevUrl.contains(url))) {
                        // Stored as given and decoded, so a repeat of this URL or of a link
                        // encoded in it matches. Returning false lets the WebView load the URL
                        // this first time.
                        prevUrl = url + " " + URLDecoder.decode(url, "ASCII");
                        return false;
                    }
                }


            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // If decoding fails, prevUrl is left as it was and the check below decides.
                e.printStackTrace();
            }
            // Reached by a repeat of a stored video URL; such a request opens the player instead
            // of loading the page.
            if ((url.contains("video") || url.contains("mp4")) && prevUrl.contains(url)) {

                FBViedoDownApplication.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("My timeLine")
                        .setAction("Video item click")
                        .setLabel("")
                        .build());
                final VedioItem item = new VedioItem();
                int queryIndex = url.lastIndexOf('?');
                String fName = url.substring(url.lastIndexOf('/') + 1, queryIndex == -1 ? url.length() : queryIndex);
                item.setVideoLink(url);
                item.setNameEnglish(fName.replace(".mp4", ""));
                item.setNameArabic(fName.replace(".mp4", ""));

                // The source tag is FromSelectedVideos when the fragment was opened with a passed
                // video item, otherwise FromTimeLine.
                if (videoItem == null)
                    VideoPlayerActivity.StartPLayerActivity(mainActivity, item, url, null, StringsData.FromTimeLine, 0);
                else
                    VideoPlayerActivity.StartPLayerActivity(mainActivity, item, url, null, StringsData.FromSelectedVideos, 0);
                // The web view cache is cleared once the video has been handed to the player.
                fb_view.clearCache(true);
                fb_view.destroyDrawingCache();
                return true;
            } else {
                return false;
            }
        }


    }

    /**
     * Shows a toast and a notification for the saved image at the photos path plus imageName, then
     * broadcasts that file's URI so it gets scanned.
     */
    public void finishDownLoadImage() {

        Toast.makeText(mainActivity, R.string.imageSaved, Toast.LENGTH_LONG).show();
        String temp = StringsData.DownLoadPathPhotos + imageName;
        Log.d("path", temp);
        VideoPlayerActivity.generateNotification(mainActivity, getString(R.string.imageSaved) + StringsData.DownLoadPathPhotos, temp, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Tell media scanner to scan for new files
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.parse("file://" + temp);
            mediaScanIntent.setData(contentUri);
            mainActivity.sendBroadcast(mediaScanIntent);
        } else {
            // Tell media scanner to scan for new files (pre-KitKat method)
            mainActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + temp)));
        }

    }

    /**
     * Hides the save bar but leaves downloadImageUrl unchanged.
     */
    public void backPressed() {
        saveLay.setVisibility(View.GONE);
    }


    /**
     * Must run before scroll events arrive, which is why loadTimeLine calls it first.
     */
    public void initDisplayHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        displayHeight = size.y;
    }

}
