/*
 * Streams a video into a file on a background thread while reporting progress to the player, then
 * records the video in the database. doInBackground first checks for an existing file and signals
 * the start with an empty progress call. It then copies in 8 KB chunks until the stream ends or
 * the task is stopped, either by setRunning(false) or by cancel. Only after a full copy does it
 * mark the item and insert it. onProgressUpdate and onPostExecute pass the results to the player
 * on the main thread.
 */
package com.solrivo.videodownloaderforfacebook.tasks;

import android.os.AsyncTask;

import com.solrivo.videodownloaderforfacebook.R;
import com.solrivo.videodownloaderforfacebook.activities.VideoPlayerActivity;
import com.solrivo.videodownloaderforfacebook.dbconnection.DatabaseAdapter;
import com.solrivo.videodownloaderforfacebook.model.StringsData;
import com.solrivo.videodownloaderforfacebook.model.VedioItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the item's video link to DownLoadPath + English name + ".mp4" and saves the item as
 * downloaded ("True"). A file that already exists is not downloaded again; a stopped download
 * removes its part-written file.
 */
public class DownloadVideoTask extends AsyncTask<Void, Integer, Boolean> {
    private VideoPlayerActivity activity;
    private VedioItem item;
    /**
     * volatile, because setRunning writes this flag from another thread while the copy loop reads
     * it.
     */
    private volatile boolean running = true;

    public DownloadVideoTask(VideoPlayerActivity activity, VedioItem item) {
        this.activity = activity;
        this.item = item;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The file is named after the English name: "clip" gives DownLoadPath + "clip.mp4", and
        // DownLoadPath already ends with a separator.
        File file = new File(StringsData.DownLoadPath + item.getNameEnglish() + ".mp4");
        if (file.exists()) {
            activity.showFileAlreadyExsist();
            return false;
        }
        // No values: the progress views are shown.
        publishProgress();
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection con = (HttpURLConnection) new URL(item.getVideoLink()).openConnection();
            // This is the server's Content-Length, or -1 when the server sends none. It becomes
            // the first value of each progress report.
            int max = con.getContentLength();
            InputStream in = con.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            // The stop check comes before each read, so a stop takes effect after at most the
            // current chunk.
            while (running && !isCancelled() && (length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
                // Each report carries the total and this chunk's byte count, not a running sum.
                publishProgress(max, length);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O failure is treated as a stop, so the check below deletes the part-written
            // file.
            running = false;
        }
        if (!running || isCancelled()) {
            file.delete();
            return false;
        }
        item.setDownloaded("True");
        DatabaseAdapter myDbHelper = new DatabaseAdapter(activity);
        myDbHelper.createDataBase();
        myDbHelper.insertNewVideo(item);
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // An empty call is the start signal; two values are the total and the chunk size.
        if (values.length == 0) {
            activity.showProgress();
        } else {
            activity.updateProgressValue(values[0], values[1]);
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        // false covers both an existing file and a stopped download. In either case the progress
        // is not hidden and no notification is sent.
        if (done) {
            activity.hideProgress();
            VideoPlayerActivity.generateNotification(activity, activity.getString(R.string.downloadFinishedTitle));
        }
    }
}
