/*
 * Opens an SQLite file of videos that ships in the app's assets and is copied into the database
 * directory when missing, and runs queries on its videos and CONFIG tables. Every query method
 * calls openDataBase, which opens the file writable through SQLiteOpenHelper and so runs onCreate
 * or onUpgrade when needed. Each method closes it again before returning normally. createDataBase
 * has to run before the first open: opening creates an empty file when none exists, and
 * checkDataBase would then find a file and skip the copy. Booleans are stored as the text
 * String.valueOf gives, and queries compare against that text.
 */
package com.solrivo.videodownloaderforfacebook.dbconnection;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solrivo.videodownloaderforfacebook.model.Categroy;
import com.solrivo.videodownloaderforfacebook.model.VedioItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseAdapter extends SQLiteOpenHelper {
	@SuppressLint("SdCardPath")
	// Internal directory
	private static String DB_PATH = "/data/data/dev.face.video.downloader/databases/";
	public static String DB_NAME = "fbvideos.sqlite";
	/**
	 * An opened file whose stored version is from 1 to 4 goes through onUpgrade to reach this
	 * version.
	 */
	private static final int DATABASE_VERSION = 5;
	/**
	 * Set by openDataBase and closed by close; each query method uses it only between those two
	 * calls.
	 */
	private SQLiteDatabase myDataBase;
	private final Context myContext;

	public DatabaseAdapter(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		myContext = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
		Log.i("M_LOG", "DatabaseAdapter()");
	}

	/**
	 * The flag's value is not read. This constructor differs only in copying the asset database
	 * when the file is missing.
	 */
	public DatabaseAdapter(Context context, boolean b) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		myContext = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
		createDataBase();
		Log.i("M_LOG", "DatabaseAdapter()");
	}

	public void createDataBase() {
		// The anonymous class's enclosing method gives the current method's name for the log, and
		// many methods here repeat this.
		Log.i("M_LOG", new Object() {
		}.getClass().getEnclosingMethod().getName());
		// Only the file's existence decides; its contents are not checked.
		boolean dbExist = checkDataBase();

		if (dbExist) {
			// do nothing - database already exist
			Log.v("DB Exists", "db exists");
		}

		if (!dbExist) {
			try {
				copyDataBase(0);
			} catch (IOException e) {
				// A failed copy becomes an Error rather than a checked exception, so callers need
				// no catch.
				throw new Error("Error copying database");
			}
		}
	}

	// Check if database exists
	private boolean checkDataBase() {
		Log.i("M_LOG", new Object() {
		}.getClass().getEnclosingMethod().getName());
		String myPath = DB_PATH + DB_NAME;
		File file = new File(myPath);

		return file.exists();
	}

	// Copies your database from your local assets-folder to the just created
	// empty database in the system folder, from where it can be accessed and
	// handled.
	// This is done by transfering byte stream.
	private void copyDataBase(int tmp) throws IOException {
		Log.i("M_LOG", new Object() {
		}.getClass().getEnclosingMethod().getName());
		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		String outFileName = "";
		// Only 0 targets the live file name. Any other value writes fbvideos_tmp.sqlite beside it,
		// and the shown caller passes 0.
		if (tmp == 0) {
			outFileName = DB_PATH + DB_NAME;
		} else {
			outFileName = DB_PATH + "fbvideos_tmp.sqlite";
		}
		// Open the empty db as the output stream, in a databases folder made on first use
		new File(outFileName).getParentFile().mkdirs();
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the input file to the output file
		byte[] buffer = new byte[2048];
		int length;
		// read returns -1 at end of stream, which ends the loop. Each pass writes only the bytes
		// just read.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	public void openDataBase() throws SQLException {
		Log.i("M_LOG", new Object() {
		}.getClass().getEnclosingMethod().getName());
		// calling onUpgrade and onCreate methods
		myDataBase = this.getWritableDatabase();
		Log.i("Test", "Database version: " + myDataBase.getVersion());
	}

	@Override
	public synchronized void close() {
		Log.i("M_LOG", new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (myDataBase != null)
			myDataBase.close();
		// Closes the handle from openDataBase first, then the helper's own.
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("M_LOG", new Object() {
		}.getClass().getEnclosingMethod().getName());
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		Log.i("M_LOG", new Object() {
		}.getClass().getEnclosingMethod().getName());
		Log.d("onpgrade:", "version old:" + oldVersion);
		// Cases 1 to 3 fall through to the CONFIG steps and stop at break; case 4 repeats those
		// steps. From version 2, for example, the log lines for 3 and 4 print, and then CONFIG
		// gets a SHOW_ADS row of 0. Any other old version changes nothing.
		switch (oldVersion) {
		case 1:
			Log.i("M_LOG", "upgrade2");// update 1 to 2
		case 2:
			Log.i("M_LOG", "upgrade3");// update 2 to 3
		case 3:
			Log.i("M_LOG", "upgrade4");// update 3 to 4
			database.execSQL("CREATE TABLE IF NOT EXISTS 'CONFIG' ('KEY' TEXT,  'VALUE' TEXT )");
			database.execSQL("INSERT INTO CONFIG VALUES('SHOW_ADS', '0')");
			break;
		case 4:
			Log.i("M_LOG", "upgrade5");
			database.execSQL("CREATE TABLE IF NOT EXISTS 'CONFIG' ('KEY' TEXT,  'VALUE' TEXT )");
			database.execSQL("INSERT INTO CONFIG VALUES('SHOW_ADS', '0')");
			break;
		}
	}

	public void insertNewVideo(VedioItem item) {
		Log.i("M_LOG", new Object() {
		}.getClass().getEnclosingMethod().getName());
		openDataBase();

		// Booleans and links go through String.valueOf, so true is stored as "true" and a null
		// link as the text "null". Names are trimmed first.
		myDataBase
				.execSQL("INSERT OR Replace INTO videos (english_name, arabic_name, iconlink, videolink,category_arabic,category_english,isfavorite,isdownloaded)"
						+ " VALUES (?,?,?,?,?,?,?,?)",
						new Object[] { item.getNameEnglish().trim(),
								item.getNameArabic().trim(),
								String.valueOf(item.getVideoIconLink()),
								String.valueOf(item.getVideoLink()),
								String.valueOf(item.getCategoryArabic()),
								String.valueOf(item.getCategoryEnglish()),
								String.valueOf(item.isfavorite()),
								String.valueOf(item.getDownloaded()) });
		close();

	}

	// isFavorite, when not null, filters on the favourite flag;
	// category selects "Later", downloaded ("True") or a category name
	public ArrayList<VedioItem> loadAllVediosData(Boolean isFavorite,
			String category, int tmp) {
		Log.i("M_LOG", new Object() {
		}.getClass().getEnclosingMethod().getName());
		openDataBase();
		ArrayList<VedioItem> all = new ArrayList<VedioItem>();
		String where = "";
		ArrayList<String> args = new ArrayList<String>();
		// The favourite flag is written into the SQL as text, not bound. Example: isFavorite true
		// and category "Sports" give the filter: and isfavorite like "true" and
		// (category_english=? or category_arabic=?), with args [Sports, Sports]. A null flag with
		// category "" adds no filter.
		if (isFavorite != null)
			where += " and isfavorite like \"" + isFavorite + "\"";
		// Both "Later" and "True" are matched against isdownloaded, not against the category
		// columns.
		if (category.equals("Later")) {
			where += " and isdownloaded = ?";
			args.add(category);
		} else if (category.equals("True")) {
			where += " and isdownloaded = ?";
			args.add(category);
		} else if (!category.equals("")) {
			where += " and (category_english=? or category_arabic=?)";
			args.add(category);
			args.add(category);
		}

		// Rows with an empty English name are always left out, and the highest ids come first.
		String statement = "SELECT id,english_name, arabic_name, iconlink, videolink,category_arabic,category_english,isfavorite,isdownloaded FROM videos where english_name!=''"
				+ where + " order by id desc";
		Cursor cursorrows = myDataBase.rawQuery(statement, args.toArray(new String[0]));
		if (cursorrows.moveToFirst()) {
			do {
				VedioItem item = new VedioItem();
				item.setId(cursorrows.getString(0));
				item.setNameEnglish(cursorrows.getString(1));
				item.setNameArabic(cursorrows.getString(2));
				item.setVideoIconLink(cursorrows.getString(3));
				item.setVideoLink(cursorrows.getString(4));
				item.setCategoryArabic(cursorrows.getString(5));
				item.setCategoryEnglish(cursorrows.getString(6));
				// Null or any text other than true, in any letter case, reads as not favourite.
				if (cursorrows.getString(7) != null
						&& cursorrows.getString(7).equalsIgnoreCase("true"))
					item.setIsfavorite(true);
				else
					item.setIsfavorite(false);
				item.setDownloaded(cursorrows.getString(8));
				all.add(item);
			} while (cursorrows.moveToNext());
		}
		cursorrows.close();
		close();
		return all;
	}

	public void deletelistOfVideos(ArrayList<VedioItem> videos) {
		Log.i("M_LOG", new Object() {
		}.getClass().getEnclosingMethod().getName());
		openDataBase();
		// Names go in as bound values: for names A and B this runs DELETE ... in(?,?) with args
		// [A, B]. Every row that shares one of the names is deleted.
		String where = converArrayToString(videos);
		myDataBase.execSQL("DELETE from videos where english_name in(" + where
				+ ")", converArrayToArgs(videos));
		close();

	}

	// Builds the placeholder list for the non-empty english names
	private String converArrayToString(ArrayList<VedioItem> videos) {
		Log.i("M_LOG", new Object() {
		}.getClass().getEnclosingMethod().getName());
		String res = "";
		// A null or empty list gives an empty string.
		if (videos != null && videos.size() > 0) {
			for (int i = 0; i < videos.size(); i++) {
				if (videos.get(i).getNameEnglish() != null
						&& !videos.get(i).getNameEnglish().equals(""))
					res += "?"; 
				if (i != videos.size() - 1)
					res += ",";
			}
		}
		return res;
	}

	// Values bound to the placeholders from converArrayToString
	private String[] converArrayToArgs(ArrayList<VedioItem> videos) {
		// Skips the same null or empty names as converArrayToString, in the same order, so values
		// line up with placeholders.
		ArrayList<String> args = new ArrayList<String>();
		if (videos != null) {
			for (int i = 0; i < videos.size(); i++) {
				if (videos.get(i).getNameEnglish() != null
						&& !videos.get(i).getNameEnglish().equals(""))
					args.add(videos.get(i).getNameEnglish());
			}
		}
		return args.toArray(new String[0]);
	}

	public void removeOrAddVideoFavorites(ArrayList<VedioItem> videos, Boolean isfavorate) {
		Log.i("M_LOG", new Object() {
		}.getClass().getEnclosingMethod().getName());
		openDataBase();
		String where = converArrayToString(videos);
		// The flag becomes the text "true" or "false", which is what loadAllVediosData and
		// getFavouriteVidCount compare with.
		myDataBase.execSQL("UPDATE videos SET isfavorite = \""
				+ isfavorate + "\"  WHERE  english_name in( " + where + ")",
				converArrayToArgs(videos));
		close();
	}

	public Boolean checkIfVideoExsist(VedioItem item) {
		Log.i("M_LOG", new Object() {
		}.getClass().getEnclosingMethod().getName());
		openDataBase();
		boolean res = false;
		// Matches on the English name only. String.valueOf turns a null name into the text "null".
		Cursor cursorrows = myDataBase
				.rawQuery(
						"SELECT id,english_name FROM videos where english_name=?",
						new String[] { String.valueOf(item.getNameEnglish()) });
		res = cursorrows.getCount() > 0;
		cursorrows.close();
		close();
		return res;

	}

	public ArrayList<Categroy> loadAllCategories() {
		Log.i("M_LOG", new Object() {
		}.getClass().getEnclosingMethod().getName());
		openDataBase();
		ArrayList<Categroy> all = new ArrayList<Categroy>();
		// Distinct English and Arabic pairs, so one English name with two Arabic names gives two
		// categories. Rows in "Later" are not treated as a category.
		String statement = "SELECT distinct category_english, category_arabic FROM videos where english_name!='' and category_english!=''"
				+ " and category_english!='Later'";
		Cursor cursorrows = myDataBase.rawQuery(statement, null);
		if (cursorrows.moveToFirst()) {
			do {
				Categroy item = new Categroy("");
				item.setEnglishName(cursorrows.getString(0));
				item.setArabicName(cursorrows.getString(1));
				all.add(item);
			} while (cursorrows.moveToNext());
		}
		cursorrows.close();
		close();
		return all;
	}
	
	public boolean getShowAds()
	{
		Log.i("M_LOG", new Object() {
		}.getClass().getEnclosingMethod().getName());
		openDataBase();
		boolean isShow = false;
		
			// Scans every CONFIG row; any SHOW_ADS row whose value is "1" makes the result true.
			Cursor cursor = myDataBase.rawQuery("SELECT * FROM CONFIG",null) ;
			while(cursor.moveToNext()){
			String key = cursor.getString(cursor.getColumnIndex("KEY"));
			if("SHOW_ADS".equals(key))
			{
				String value = cursor.getString(cursor.getColumnIndex("VALUE"));
				if("1".equals(value))
				{
					isShow = true;
				}
			}
			}
			cursor.close();
			close();
			return isShow;
	}
	
	public int enableShowAds()
	{
		Log.i("M_LOG", new Object() {
		}.getClass().getEnclosingMethod().getName());
		openDataBase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("VALUE", "1");
		// Updates existing SHOW_ADS rows only and returns how many changed. With no such row it
		// inserts nothing and returns 0.
		int row = myDataBase.update("CONFIG",contentValues,"KEY = ?",new String[]{"SHOW_ADS"});
		
		close();	
		return row;
		
	}
	
	
	public int getDownloadedVidCount()
	{
		openDataBase();
		// SQLite identifiers ignore case, so VIDEOS and isDownloaded reach videos and
		// isdownloaded. The value compared is "True", unlike the lowercase "true" of the favourite
		// flag.
		Cursor cursor = myDataBase.rawQuery("SELECT COUNT(*) AS CNT FROM VIDEOS where isDownloaded = 'True'",null);
		int count = 0;
		if(cursor.moveToFirst())
		{
			count = cursor.getInt(cursor.getColumnIndex("CNT"));
		}
		cursor.close();
		close();
		return count;
	}
	
	public int getFavouriteVidCount()
	{
		openDataBase();
		// Counts rows whose flag is exactly 'true', the text String.valueOf writes. COUNT returns
		// one row, and the moveToFirst guard leaves 0 otherwise.
		Cursor cursor = myDataBase.rawQuery("SELECT COUNT(*) AS CNT FROM VIDEOS where isFavorite = 'true'",null);
		int count = 0;
		if(cursor.moveToFirst())
		{
			count = cursor.getInt(cursor.getColumnIndex("CNT"));
		}
		cursor.close();
		close();
		return count;
	}
}
