/*
 * Static helpers for choosing a feedback form URL by language, locating the public Movies folder,
 * reading a video's length and thumbnail, opening the package-named preferences, and removing a
 * file's MediaStore entry.
 */
package com.solrivo.videodownloaderforfacebook.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Utils  {

	public static String getFeedbackUrl() {
		// getDisplayLanguage names the language in the default locale itself, so an Arabic locale
		// gives the Arabic name, English gives English, and for example French falls through to
		// REMOTE_URL_NONE_EN.
		String language = Locale.getDefault().getDisplayLanguage();
		String mRemoteUrl = REMOTE_URL_NONE_EN;

		if ("العربية".equals(language)) {
			mRemoteUrl = REMOTE_URL_AR;
		} else if ("English".equalsIgnoreCase(language)) {
			mRemoteUrl = REMOTE_URL_EN;
		}
		return mRemoteUrl;
	}

	public final static String REMOTE_URL_NONE_EN = "http://feedback.example/forms/other";
	public final static String REMOTE_URL_EN = "http://feedback.example/forms/en";
	public final static String REMOTE_URL_AR = "http://feedback.example/forms/ar";

	public static File getAvailableStorage() {
		return Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
	}

	/**
	 * Null when no media player can open the file.
	 */
	public static String getVideoDuration(Context context, String filePath) {
		MediaPlayer mp=MediaPlayer.create(context, Uri.parse(filePath));
		if(mp == null)
			return null;
		int duration=mp.getDuration();
		mp.release();

		// Minutes are not wrapped at an hour: 3725000 ms gives 62 minutes and 3725 - 3720 = 5
		// seconds, so the result is 62:05.
		return String.format("%02d:%02d",
				TimeUnit.MILLISECONDS.toMinutes(duration),
				TimeUnit.MILLISECONDS.toSeconds(duration) -
						TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
		);
	}

	public static Bitmap getThumb(String absolutePath) {
		Bitmap bMap = ThumbnailUtils.createVideoThumbnail(absolutePath,
				MediaStore.Images.Thumbnails.MINI_KIND);
		return bMap;
	}

	public static SharedPreferences getSharedPreferences(Context context) {
		// The preference file is named after the package and opened in private mode.
		return context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);
	}

	public static void deleteFileFromMediaStore(ContentResolver contentResolver,
			File file) {
		String canonicalPath;
		try {
			canonicalPath = file.getCanonicalPath();
		} catch (IOException e) {
			canonicalPath = file.getAbsolutePath();
		}
		final Uri uri = MediaStore.Files.getContentUri("external");
		final int result = contentResolver.delete(uri,
				MediaStore.Files.FileColumns.DATA + "=?",
				new String[] { canonicalPath });
		// When no row matched the canonical path and the absolute path differs, for example
		// through a symbolic link, a second delete tries the absolute path; its count is not
		// checked.
		if (result == 0) {
			final String absolutePath = file.getAbsolutePath();
			if (!absolutePath.equals(canonicalPath)) {
				contentResolver.delete(uri,
						MediaStore.Files.FileColumns.DATA + "=?",
						new String[] { absolutePath });
			}
		}
	}
}
