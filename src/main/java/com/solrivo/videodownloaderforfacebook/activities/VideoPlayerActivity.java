/*
 * Plays a video from a link or a local file and lets the user download it now, save it for later,
 * mark it as a favorite or share it. onCreate reads the "item", "url" and "fromWhere" extras that
 * startIntent puts in. It picks the visible buttons from fromWhere and the item's downloaded
 * state, starts playback and grabs an opening frame on a worker thread. The download, later and
 * favorite tasks call back into showProgress, updateProgressValue, hideProgress,
 * downloadLaterFinished and publishUpdates. Through the static adapter and itemPostion pair, these
 * callbacks also refresh the list row that opened the player.
 */
package com.solrivo.videodownloaderforfacebook.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.solrivo.videodownloaderforfacebook.R;
import com.solrivo.videodownloaderforfacebook.adapters.VideoItemsAdapter;
import com.solrivo.videodownloaderforfacebook.model.MyExceptionHandler;
import com.solrivo.videodownloaderforfacebook.model.StringsData;
import com.solrivo.videodownloaderforfacebook.model.VedioItem;
import com.solrivo.videodownloaderforfacebook.tasks.AddOrRemoveFavoriateTask;
import com.solrivo.videodownloaderforfacebook.tasks.DownLoadLaterTask;
import com.solrivo.videodownloaderforfacebook.tasks.DownloadVideoTask;
import com.solrivo.videodownloaderforfacebook.tasks.FetchImageTask;
import com.solrivo.videodownloaderforfacebook.util.AdsManager;

import java.io.File;
import java.util.Hashtable;

public class VideoPlayerActivity extends Activity {
	/**
	 * Read from the "itemPurchased" shared preference; while false, the banner ad is loaded.
	 */
	private boolean itemPurchased = false;
	/**
	 * Written by the frame-grab thread and read on the UI thread by StartDownloadProcess and
	 * hideProgress. It stays null until the grab finishes, or for good if it fails, so both
	 * readers check it first.
	 */
	protected volatile Bitmap frame;
	private Uri vidUri;
	/**
	 * Static, so it outlives the activity. startIntent sets it together with itemPostion before
	 * launch. onCreate clears both for the timeline, selected and later sources, so callbacks
	 * leave the list alone; -1 means no row.
	 */
	public static VideoItemsAdapter adapter = null;
	public static int itemPostion = -1;
	/**
	 * Comes from the "item" extra; when that is missing, a bare item holding only the "url" extra
	 * as its link is built below.
	 */
	private VedioItem item;
	private ImageView download;
	private ImageView downloadLater;
	private ImageView addToFavorite;
	private ImageView stopDownloadBtn;
	private ImageView share;
	private ProgressBar downloadProgress;
	/**
	 * Non-null while a download started from this screen runs. cancleDownLoad and hideProgress
	 * clear it, and the stop button and the back key check it.
	 */
	private DownloadVideoTask downloadVideoTask;
	private TextView textProgress;
	/**
	 * Compared against the StringsData source constants; it is -1 when the extra is absent, which
	 * falls into the last visibility branch.
	 */
	private int fromWhere;
	private long currenttime;
    private VideoView videoView;
    private MediaScannerConnection connection;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_video_player);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);

		AdsManager.getInstance().loadMidAd(this);

		videoView =  (VideoView) findViewById(R.id.videoView1);
		downloadProgress = (ProgressBar) findViewById(R.id.downloadProgress);
		item = getIntent().getParcelableExtra("item");
		if(item == null){
			item = new VedioItem();
			String urlStr = getIntent().getStringExtra("url");
			item.setVideoLink(urlStr);
		}

		download = (ImageView)findViewById(R.id.downloadBtn);
		downloadLater = (ImageView)findViewById(R.id.downLaterBtn);
		addToFavorite = (ImageView)findViewById(R.id.addToFavorite);
		if(item != null){
			if(item.isfavorite()){
				addToFavorite.setImageResource(R.drawable.fav_on_btn);
			}
		}
		stopDownloadBtn = (ImageView) findViewById(R.id.stopBtn);
		share = (ImageView) findViewById(R.id.shareBtn);

		textProgress = (TextView) findViewById(R.id.textProgress);
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FBViedoDownApplication.tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Video Player Screen")
				.setAction("share video")
				.setLabel("").build());

				shareTextUrl();
			}
		});
		// Timeline shows download, later and favorite. Selected videos shows download and later
		// only when downloaded is "false". The later list shows download and favorite. Any other
		// source goes by the item's downloaded string: "later" shows download only, "false" shows
		// download and later, anything else shows share. That last branch leaves the favorite
		// button as the layout has it.
		fromWhere = getIntent().getIntExtra("fromWhere", -1);
		if(fromWhere == StringsData.FromTimeLine){
			adapter = null;
			itemPostion = -1;
			download.setVisibility(View.VISIBLE);
			downloadLater.setVisibility(View.VISIBLE);
			addToFavorite.setVisibility(View.VISIBLE);
			share.setVisibility(View.GONE);
		} else if(fromWhere == StringsData.FromSelectedVideos){
			adapter = null;
			itemPostion = -1;
			if(item != null && item.getDownloaded().equalsIgnoreCase("false")){
				download.setVisibility(View.VISIBLE);
				downloadLater.setVisibility(View.VISIBLE);
			} else {
				download.setVisibility(View.GONE);
				downloadLater.setVisibility(View.GONE);
			}
			addToFavorite.setVisibility(View.GONE);
			share.setVisibility(View.GONE);
		}else if(fromWhere == StringsData.FromLater){
			adapter = null;
			itemPostion = -1;
			download.setVisibility(View.VISIBLE);
			downloadLater.setVisibility(View.GONE);
			addToFavorite.setVisibility(View.VISIBLE);
			share.setVisibility(View.GONE);
		}else {
			if(item != null && item.getDownloaded().equalsIgnoreCase("later")){
				download.setVisibility(View.VISIBLE);
				downloadLater.setVisibility(View.GONE);
				share.setVisibility(View.GONE);
			}else if (item != null && item.getDownloaded().equalsIgnoreCase("false")){
				download.setVisibility(View.VISIBLE);
				downloadLater.setVisibility(View.VISIBLE);
				share.setVisibility(View.GONE);
			}else {
				download.setVisibility(View.GONE);
				downloadLater.setVisibility(View.GONE);
				share.setVisibility(View.VISIBLE);
			}
		}
		// Any exception in player setup is printed and skipped, so the buttons below are still
		// wired.
		try {
			MediaController controller = new MediaController(this);

			// The "url" extra is parsed as given: a file path or a link, never percent-encoded by
			// its callers.
			String urlStr = getIntent().getStringExtra("url");
			controller.setAnchorView(videoView);
			vidUri = Uri.parse(urlStr);
			videoView.setVideoURI(vidUri);		
			Log.d("vidUri:",vidUri.getPath());
			videoView .setMediaController(controller);			
			videoView .setOnPreparedListener(new OnPreparedListener() 
			{
				@Override
				public void onPrepared(MediaPlayer mp) 
				{
					mp.start();
				}
			});
			// Returning true marks the error handled, so VideoView shows only this dialog and not
			// its own.
			videoView .setOnErrorListener(new OnErrorListener() {	
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					AlertDialog.Builder dg = new AlertDialog.Builder(VideoPlayerActivity.this);
					dg.setMessage(R.string.cant_play).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							videoView.setVisibility(View.GONE);
							dialog.dismiss();
						}
					}).setIcon(R.drawable.sunglasses_smile).setTitle(" ");
					dg.show();
					return true;
				}
			});			
			// Resumes at the position saved by onSaveInstanceState, e.g. a rotation at 12000 ms
			// seeks to 12000; a first launch starts at 0.
			int pos =0;
			if (savedInstanceState != null) 
		        pos = savedInstanceState.getInt("VideoPos");
			playVideoFromPos(pos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences sharedPrefs = this.getSharedPreferences("fbVideoDownloader", Activity.MODE_PRIVATE);
		itemPurchased = sharedPrefs.getBoolean("itemPurchased", false);
		if(!itemPurchased){
			AdView adview = (AdView)findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adview.loadAd(adRequest);
		}

		download.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FBViedoDownApplication.tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Video Player Screen")
				.setAction("download")
				.setLabel("").build());

				// Items from the selected and later lists keep their name and download at once;
				// other sources first go through the rename dialog.
				if(fromWhere == StringsData.FromSelectedVideos || fromWhere == StringsData.FromLater){
					if(item != null){
						item.setVideoIconLink(item.getNameEnglish());
					}
					downloadVideoTask = new DownloadVideoTask(VideoPlayerActivity.this, item);
					downloadVideoTask.execute();
				} else{
					StartDownloadProcess(true);	
				}
			}
		});


		downloadLater.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FBViedoDownApplication.tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Video Player Screen")
				.setAction("download later")
				.setLabel("").build());

				// Only the selected-videos source skips the rename dialog here; the later list
				// hides this button in onCreate.
				if(fromWhere == StringsData.FromSelectedVideos){
					if(item != null){
						item.setVideoIconLink(item.getNameEnglish());
					}
					DownLoadLaterTask task = new DownLoadLaterTask(VideoPlayerActivity.this, item, fromWhere);
					task.execute();
				} else{
					StartDownloadProcess(false);				
				}
			}
		});

		addToFavorite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FBViedoDownApplication.tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Video Player Screen")
				.setAction("add to favorites")
				.setLabel("").build());

				AddOrRemoveFavoriateTask task = new AddOrRemoveFavoriateTask(VideoPlayerActivity.this, item);
				task.execute();
			}
		});

		stopDownloadBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FBViedoDownApplication.tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Video Player Screen")
				.setAction("stop download")
				.setLabel("").build());

				if(downloadVideoTask != null){
					cancleDownLoad();
				}
			}
		});		
		videoView.setDrawingCacheEnabled(true);
		videoView.buildDrawingCache(true);
		ViewTreeObserver vto = videoView.getViewTreeObserver();
		// The listener removes itself on its first call, so the frame is grabbed once per
		// onCreate, after the view is laid out.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				videoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// getFrameAtTime takes microseconds, so 100 asks for the frame nearest 0.1 ms,
				// effectively the opening frame. The result is kept as the item's icon and later
				// saved by FetchImageTask. It is grabbed off the UI thread, since a streamed video
				// is read over the network.
				new Thread(new Runnable() {
					@Override
					public void run() {
						frame = videoFrame(vidUri.toString(), 100);
						if(item != null){
							item.setIcon(frame);
						}
					}
				}).start();
			}
		});
		// Replaces the uncaught-exception handler for every thread of the process, not just this
		// screen.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, VideoPlayerActivity.class));

		FBViedoDownApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("Video Player Screen")
		.setAction("play Video")
		.setLabel("").build());
	}
	/**
	 * onStart and onStop pair up the screen's analytics start and stop reports.
	 */
	@Override
	protected void onStart() {
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	    super.onStart();
	  }

	  @Override
	  protected void onStop() {
		  GoogleAnalytics.getInstance(this).reportActivityStop(this);
	    super.onStop();
	  }
	/**
	 * Shows a rename dialog prefilled with the current name. On OK, an entry of 1 to 50 characters
	 * with apostrophes removed becomes both names, e.g. "Tom's clip" becomes "Toms clip". An empty
	 * or longer entry shows a toast and keeps the previous name for the steps below.
	 */
	protected void StartDownloadProcess(final boolean fromDownBtn) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getResources().getString(R.string.saveAs));
		alert.setMessage(getResources().getString(R.string.saveAsMessage));

		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		input.setText(item.getNameEnglish());
		final String oldVideoName = item.getNameEnglish();
		alert.setView(input);

		alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();
				if(value == null || value.equals("") || value.length() > 50){
					Toast.makeText(VideoPlayerActivity.this, R.string.saveAsMessageInvalid, Toast.LENGTH_LONG).show();
				} else{
					value = value.replaceAll("'", "");
					item.setNameEnglish(value);
					item.setNameArabic(value);
				}
				// The icon link is set to the final name in every case; FetchImageTask later uses
				// it to store the frame.
				item.setVideoIconLink(item.getNameEnglish());
				if(fromDownBtn){
					downloadVideoTask = new DownloadVideoTask(VideoPlayerActivity.this, item);
					downloadVideoTask.execute();						
				} else {
					DownLoadLaterTask task = new DownLoadLaterTask(VideoPlayerActivity.this, item, fromWhere);
					task.execute();
					// A timeline item saved for later also stores its grabbed frame now, but only
					// if the grab thread has finished.
					if(fromWhere == StringsData.FromTimeLine && frame != null && item.getVideoIconLink() != null){
						FetchImageTask saveImageTask = new FetchImageTask(frame, item.getVideoIconLink());
						saveImageTask.execute();
					}
				}
				// Sends a rename analytics event only when the final name differs from the one
				// shown when the dialog opened.
				if(oldVideoName != null && !oldVideoName.equals(item.getNameEnglish())){
					FBViedoDownApplication.send("Input Text", "video name changed", "");
				}
			}
		});
		alert.show();
	}
	/**
	 * cancel(true) may interrupt the task's worker, and setRunning(false) sets the task's own
	 * running flag. Nulling the field afterwards stops onBackPressed from prompting again.
	 */
	private void cancleDownLoad() {
		if(downloadVideoTask != null){
			downloadVideoTask.cancel(true);
			downloadVideoTask.setRunning(false);
			Toast.makeText(VideoPlayerActivity.this, R.string.downloadCancled, Toast.LENGTH_LONG).show();
		}
		downloadProgress.setVisibility(View.GONE);
		textProgress.setVisibility(View.GONE);
		stopDownloadBtn.setVisibility(View.GONE);
		downloadVideoTask  = null;
	}

	// Grabs a single frame of the video at the given time, or null if it can't be read
	public Bitmap videoFrame(String uri, long msec) {
		Bitmap frame = null;

		// The retriever is always released in finally; an exception from release is
		// swallowed so it cannot replace the returned frame.
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// The overload with a header map accepts network URIs as well as file paths, so both
			// streamed and local videos work.
			retriever.setDataSource(uri, new Hashtable<String, String>());
			// getFrameAtTime returns null when no frame can be found, so the caller may still get
			// null without any exception.
			frame = retriever.getFrameAtTime(msec);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
			}
		}
		return frame;	
	}

	private void playVideoFromPos(int pos){    	
		// Seeking before start makes playback begin at pos; VideoView applies the seek once the
		// player is prepared.
		videoView.seekTo(pos);
		videoView.start();
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);        
        if(videoView!=null)
        outState.putInt("VideoPos",  videoView.getCurrentPosition());       
        
    }
	
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);                      
    }
	/**
	 * Shows the progress bar, its text and the stop button; updateProgressValue fills them in.
	 */
	public void showProgress() {
		downloadProgress.setVisibility(View.VISIBLE);
		stopDownloadBtn.setVisibility(View.VISIBLE);
		textProgress.setVisibility(View.VISIBLE);
	}
	/**
	 * The progress argument is added to the current value, not set, and max is reset on every
	 * call. With max 2000 and three calls adding 500, progress is 1500, per is 0.75, and "%" in
	 * the string becomes "75 % ". The cast truncates, so 0.999 shows 99.
	 */
	public void updateProgressValue(int max,int progress){
		downloadProgress.setMax(max);
		downloadProgress.incrementProgressBy(progress);
		float per = (float)downloadProgress.getProgress()/max;
		textProgress.setText(getString(R.string.loadingProgress).replace("%", (int)(100*per) + " % "));
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	/**
	 * Switches to the downloaded layout: the download buttons and progress views are hidden, and
	 * share and favorite are shown. It then stores the frame as the icon, clears the progress on
	 * the list row and asks the media scanner to scan the download folder.
	 */
	public void hideProgress() {
		downloadProgress.setVisibility(View.GONE);
		textProgress.setVisibility(View.GONE);
		stopDownloadBtn.setVisibility(View.GONE);
		downloadLater.setVisibility(View.GONE);
		download.setVisibility(View.GONE);
		share.setVisibility(View.VISIBLE);
		addToFavorite.setVisibility(View.VISIBLE);
		downloadVideoTask = null;
		if((frame != null && item.getVideoIconLink() != null)){
			FetchImageTask saveImageTask = new FetchImageTask(frame, item.getVideoIconLink());
			saveImageTask.execute();
		}
		if(adapter != null){			
			adapter.removeDownLoadProgress(itemPostion);
		}
		
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	    Uri contentUri = Uri.parse("file://" + StringsData.DownLoadPath);
	    mediaScanIntent.setData(contentUri);
	    sendBroadcast(mediaScanIntent);
	}
	
	/**
	 * Posts to the UI thread, so the dialog can be requested from a background thread.
	 */
	public void showFileAlreadyExsist() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(VideoPlayerActivity.this);
				
				alert.setTitle(R.string.fileExsistsTitle);
				alert.setMessage(R.string.fileExsists);
				  alert.setPositiveButton("OK", null);
				
				alert.show();
			}
		});
		
	}
	/**
	 * If done is false, a toast asks the user to download first. The favorite icon and the list
	 * row's flag and icon are then updated. In the favorites list the row is removed and
	 * itemPostion is reset to -1, so later calls skip the list.
	 */
	public void publishUpdates(Boolean isfavorite, Boolean done){
		if(!done){
			Toast.makeText(this, getString(R.string.downloadFrist), Toast.LENGTH_LONG).show();
		}
		if(isfavorite){
			addToFavorite.setImageDrawable(getResources().getDrawable(R.drawable.fav_on_btn));
		} else{
			addToFavorite.setImageDrawable(getResources().getDrawable(R.drawable.fav_off_btn));
		}
		if(adapter != null && itemPostion != -1){
			adapter.getItem(itemPostion).setIsfavorite(isfavorite);
			adapter.getItem(itemPostion).setIcon(item.getIcon());
			if(adapter.getFromWhere() == StringsData.FromFavorites){
				adapter.remove(adapter.getItem(itemPostion));
				itemPostion = -1;
			}
			adapter.notifyDataSetChanged();
			adapter.notifyDataSetInvalidated();
		}
	}
	/**
	 * Both overloads post with id 0, so each new notification replaces the last one. This one
	 * shows fixed resource texts, and tapping it opens the download folder through ACTION_VIEW
	 * with a folder type. FLAG_AUTO_CANCEL removes it on tap.
	 */
	public static void generateNotification(Context context, String message) {
		String title = context.getString(R.string.app_name);
		int icon = R.drawable.icon;
		long when = System.currentTimeMillis();
		String message2 = context.getString(R.string.downloadFinishedTitle);
		NotificationCompat.Builder mBuilder =
				new android.support.v7.app.NotificationCompat.Builder(context)
		.setSmallIcon(icon)
		.setContentTitle(title)
		.setContentText(message2)
		.setWhen(when);
		Uri selectedUri = Uri.parse(StringsData.DownLoadPath);
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
		notificationIntent.setDataAndType(selectedUri, "resource/folder");
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		mBuilder.setContentIntent(contentIntent);
		Notification notification = mBuilder.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults|=Notification.DEFAULT_SOUND;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(0, notification);
	}
	/**
	 * While a download runs, back asks first. Stopping cancels the download, then leaves.
	 * Continuing shows progress on the list row, then leaves while the task keeps going.
	 */
	@Override
	public void onBackPressed() {
		if(downloadVideoTask != null && !downloadVideoTask.isCancelled()){
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(R.string.stopDownload);
			alert.setMessage(R.string.downloadINProgress);
			alert.setPositiveButton(R.string.stopDownload, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					cancleDownLoad();
					VideoPlayerActivity.super.onBackPressed();
				}
			});
			alert.setNegativeButton(R.string.continuDownload, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if(adapter != null){
						adapter.viewDownLoadProgress(itemPostion);
					}
					VideoPlayerActivity.super.onBackPressed();					
				}
			});
			alert.show();
		}else{
			super.onBackPressed();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A streamed http link is replaced by the path a finished download would have, DownLoadPath
	 * plus name plus ".mp4". That path is then turned into a media-store content URI, which is
	 * null when the file is neither indexed nor on disk.
	 */
	private void shareTextUrl() {
				ContentValues content = new ContentValues(4);
				content.put(MediaStore.Video.VideoColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
				content.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
				content.put(MediaStore.Video.Media.DATA, vidUri.toString());						
				
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share));
				sharingIntent.setType("video/*");
				String temp = vidUri.toString();
				if(temp.startsWith("http")){
					temp = StringsData.DownLoadPath + item.getNameEnglish() + ".mp4";
				}
				Uri path = getVideoContentUriFromFilePath(this, temp);
				sharingIntent.putExtra(Intent.EXTRA_STREAM, path);
				
				startActivity(Intent.createChooser(sharingIntent, "Share Via:")); 
	}
	/**
	 * Looks up the media-store row whose DATA column equals filePath and returns
	 * EXTERNAL_CONTENT_URI with that id appended. Without a match, an existing file is inserted as
	 * a new row and the inserted URI is returned; a missing file gives null. The cursor is closed
	 * on both paths.
	 */
	public static Uri getVideoContentUriFromFilePath(Context context, String filePath) {
	    Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
	            new String[] { MediaStore.Audio.Media._ID },
	            MediaStore.Video.Media.DATA + "=? ",
	            new String[] { filePath }, null);
	    if (cursor != null && cursor.moveToFirst()) {
	        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
	        cursor.close();
	        return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
	    } else {
	        if (cursor != null) cursor.close();
	        File imageFile = new File(filePath);
	        if (imageFile.exists()) {
	            ContentValues values = new ContentValues();
	            values.put(MediaStore.Video.Media.DATA, filePath);
	            return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
	        } else {
	            return null;
	        }
	    }
	}
	/**
	 * A null URL means the local file DownLoadPath plus name plus ".mp4", e.g. name "clip" gives
	 * DownLoadPath + "clip.mp4". A favorite whose downloaded value is not "true" plays from its
	 * online link instead. Links starting with "http" need a connection; otherwise a dialog is
	 * shown and nothing is launched.
	 */
	public static void StartPLayerActivity(Context context, VedioItem item, String downloadOrPlayURL, VideoItemsAdapter adapter, int fromWhere, int itemPostion ){
		String url;
		if(downloadOrPlayURL == null){
			url = StringsData.DownLoadPath + item.getNameEnglish() + ".mp4";
		}else{
			url = downloadOrPlayURL;
		}
		if(fromWhere == StringsData.FromFavorites && !item.getDownloaded().equalsIgnoreCase("true")){
			url = item.getVideoLink();
		}
		if(url.startsWith("http")){
			if (MainActivity.hasConnection()) {
				startIntent(context, item, adapter, fromWhere ,itemPostion, url);
			} else{
				AlertDialog.Builder adb = new AlertDialog.Builder(context);
				adb.setTitle(R.string.noconnection);
				adb.setIcon(R.drawable.no_wifi_btn);
				adb.setPositiveButton(R.string.ok, null);
				adb.show();
			}
		} else {
			startIntent(context, item, adapter, fromWhere ,itemPostion, url);
		}

	}
	/**
	 * The static adapter and position are set before startActivity so the new screen's callbacks
	 * reach the same list row, unless onCreate clears them for its source.
	 */
	private static void startIntent(Context context, VedioItem item, VideoItemsAdapter adapter, int fromWhere ,int itemPostion, String url){
		Intent i = new Intent(context, VideoPlayerActivity.class);
		i.putExtra("url", url);
		i.putExtra("item", item);
		i.putExtra("fromWhere", fromWhere);
		VideoPlayerActivity.adapter = adapter;
		VideoPlayerActivity.itemPostion = itemPostion;			
		context.startActivity(i);
	}
	/**
	 * Called once an item is saved for later: the later button hides and favorite shows.
	 */
	public void downloadLaterFinished() {
		Toast.makeText(this, getString(R.string.savedForLaterDownload), Toast.LENGTH_LONG).show();
		downloadLater.setVisibility(View.GONE);
		addToFavorite.setVisibility(View.VISIBLE);
		
	}
	
		public static void generateNotification(Context context, String message, String path, boolean isImage) {
		String title = context.getString(R.string.downloadFinishedTitle);
		int icon = R.drawable.icon;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context.
		        getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder =
				new android.support.v7.app.NotificationCompat.Builder(context)
		.setSmallIcon(icon)
		.setContentTitle(title)
		.setContentText(message)
		.setWhen(when);
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
		if(isImage){
			Uri selectedUri = Uri.parse("file://" + path);
			notificationIntent.setDataAndType(selectedUri, "image/*");
		} else{
			Uri selectedUri = Uri.parse(path);
			notificationIntent.setDataAndType(selectedUri, "resource/folder");			
		}
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		mBuilder.setContentIntent(intent);
		Notification notification = mBuilder.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notificationManager.notify(0, notification);
	}
}
