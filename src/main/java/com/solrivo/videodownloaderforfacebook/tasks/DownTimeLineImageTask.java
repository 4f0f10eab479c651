/*
 * Copies the bytes at a URL into a file in 8 KB chunks on a background thread. The fragment gets
 * its callback on the main thread.
 */
package com.solrivo.videodownloaderforfacebook.tasks;

import android.os.AsyncTask;

import com.solrivo.videodownloaderforfacebook.fragments.TimeLineFragment;
import com.solrivo.videodownloaderforfacebook.model.StringsData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a timeline image to DownLoadPathPhotos + imageName, and tells the fragment only when
 * it is saved.
 */
public class DownTimeLineImageTask extends AsyncTask<Void, Void, Boolean> {
    private TimeLineFragment fragment;
    private String url;
    private String imageName;

    public DownTimeLineImageTask(TimeLineFragment fragment, String url, String imageName) {
        this.fragment = fragment;
        this.url = url;
        this.imageName = imageName;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The name is joined on with no separator added, so it must start with "/". For example,
        // "/a.jpg" gives ".../VideoDownloader/a.jpg".
        File file = new File(StringsData.DownLoadPathPhotos + imageName);
        try {
            // Creates the VideoDownloader folder when it is missing. The result is not checked, so
            // a failure surfaces as an IOException when the file is opened.
            file.getParentFile().mkdirs();
            InputStream in = new URL(url).openStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the stream, so the loop ends there, and also on a read
            // of 0 bytes.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.close();
            in.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy deletes the part-written file, so it is never left behind as an image.
            file.delete();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        // On failure no callback is made.
        if (saved) {
            fragment.finishDownLoadImage();
        }
    }
}
