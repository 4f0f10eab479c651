/*
 * Logs an uncaught exception, starts the given screen as a new task that clears any activities
 * above it, and then kills the current process.
 */
package com.solrivo.videodownloaderforfacebook.model;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * On an uncaught exception, reopens the given screen and ends the crashed process.
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Activity activity;
	private final Class<?> screen;

	public MyExceptionHandler(Activity activity, Class<?> screen) {
		this.activity = activity;
		this.screen = screen;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("MyExceptionHandler", "uncaught", ex);
		Intent intent = new Intent(activity, screen);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		// The restart is requested before the process ends, so the kill is the last step.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
