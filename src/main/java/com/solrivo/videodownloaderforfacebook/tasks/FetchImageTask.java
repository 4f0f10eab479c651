package com.solrivo.videodownloaderforfacebook.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.solrivo.videodownloaderforfacebook.activities.MainActivity;
import com.solrivo.videodownloaderforfacebook.adapters.VideoItemsAdapter;
import com.solrivo.videodownloaderforfacebook.model.StringsData;
import com.solrivo.videodownloaderforfacebook.model.VedioItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Works in one of two modes set by the constructor: save one bitmap under a name, or fill the icon
 * of every item held by an adapter.
 */
public class FetchImageTask extends AsyncTask<String, Void, Bitmap> {

    Bitmap bitmap;
    private String name;
    ArrayAdapter<?> adapter;
    private boolean write;

    public FetchImageTask(Bitmap ib, String name) {
        this.bitmap = ib;
        this.name = name;
        write = true;


    }

    /**
     * The videos list is not stored; items are read back from the adapter itself.
     */
    public FetchImageTask(VideoItemsAdapter adapter, ArrayList<VedioItem> videos) {
        this.adapter = adapter;
        write = false;

    }

    @Override
    protected Bitmap doInBackground(String... icons) {
        Bitmap bm = null;

        if (write) {
            saveImageToExternalStorage(bitmap, name);
        } else {
            // Each item's icon is looked up on disk first. Only an http link with no cached file
            // is downloaded, and the result is then cached under the name it is looked up by.
            for (int i = 0; i < adapter.getCount(); i++) {
                bm = null;
                VedioItem item = (VedioItem) adapter.getItem(i);

                if (item.getVideoIconLink() != null) {
                    //loaded from server
                    if (item.getVideoIconLink().length() == 0 || item.getVideoIconLink().startsWith("http")) {
                        if (item.getNameEnglish().endsWith(".mp4"))
                            bm = getThumbnail(item.getNameEnglish().replace(".mp4", "").trim());
                        else
                            bm = getThumbnail(item.getNameEnglish().trim());
                    }
                    //loaded from device
                    else {
                        // Any other link is used directly as a file name inside the thumbnail
                        // folder.
                        bm = getThumbnail(item.getVideoIconLink());
                    }
                }
                if (bm == null) {
                    if (item.getVideoIconLink() != null) {
                        if (item.getVideoIconLink().startsWith("http")) {
                            if (MainActivity.hasConnection()) {
                                bm = download_Image(item.getVideoIconLink());
                                saveImageToExternalStorage(bm, item.getNameEnglish().replace(".mp4", ""));
                            }
                        }
                    }
                }

                if (bm != null) {
                    item.setIcon(bm);
                    // Each found icon triggers an adapter refresh on the UI thread, so rows fill
                    // in one by one.
                    publishProgress();
                }
            }
        }

        // In list mode only the last item's bitmap is returned; in save mode this is always null.
        return bm;
    }

    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);

    }


    protected void onProgressUpdate(Void... progress) {
        super.onProgressUpdate(progress);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }

    }

    /**
     * Returns null when the file is missing or cannot be decoded. The name is stripped and trimmed
     * as saveImageToExternalStorage saves it. The folder string is joined directly to the name, so
     * it must end with a separator.
     */
    public Bitmap getThumbnail(String filename) {
        String fullPath = StringsData.DownLoadPathThumb;

        Bitmap thumbnail = null;

        try {
            thumbnail = BitmapFactory.decodeFile(fullPath + filename.replaceAll("[^a-zA-Z0-9_ ]+", "").trim());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return thumbnail;
    }

    public boolean saveImageToExternalStorage(Bitmap image, String name) {
        String fullPath = StringsData.DownLoadPathThumb;

        // Everything except letters, digits, underscore and space is stripped, then the ends are
        // trimmed, e.g. "my.clip-1.mp4" becomes "myclip1mp4".
        name = name.replaceAll("[^a-zA-Z0-9_ ]+", "").trim();
        try {
            File dir = new File(fullPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, name);
            // An existing file is never overwritten, and true is still returned. A missing image
            // writes no file.
            if (!file.exists() && image != null) {
                file.createNewFile();
                FileOutputStream fOut = new FileOutputStream(file);
                // PNG is lossless, so the quality value is ignored.
                image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
            }

            return true;
        } catch (Exception e) {


            e.printStackTrace();
            return false;
        }


    }

    private Bitmap download_Image(String url) {

        Bitmap bmp = null;
        try {
            URL ulrn = new URL(url);
            HttpURLConnection con = (HttpURLConnection) ulrn.openConnection();
            InputStream is = con.getInputStream();
            bmp = BitmapFactory.decodeStream(is);
            is.close();
            con.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;

    }

}
