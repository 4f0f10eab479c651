package com.solrivo.videodownloaderforfacebook.model;

import android.os.Environment;

import com.solrivo.videodownloaderforfacebook.util.Utils;

/**
 * The list a video was opened from, and the folders the app saves into. DownLoadPath and
 * DownLoadPathThumb end with a separator; DownLoadPathPhotos does not, since the image names
 * joined onto it start with "/".
 */
public class StringsData {
	public static final int FromMYDownloads = 0;
	public static final int FromFavorites = 1;
	public static final int FromSelectedVideos = 2;
	public static final int FromLater = 3;
	public static final int FromTimeLine = 4;

	public static String DownLoadPath = Utils.getAvailableStorage().getAbsolutePath() + "/VideoDownloader/";
	public static String DownLoadPathThumb = DownLoadPath + ".thumbs/";
	public static String DownLoadPathPhotos = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/VideoDownloader";
}
