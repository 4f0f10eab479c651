package com.solrivo.videodownloaderforfacebook.model;

import android.content.Context;

import com.solrivo.videodownloaderforfacebook.dbconnection.DatabaseAdapter;

import java.util.ArrayList;

/**
 * A category of the videos table. The static list is filled by GetAllCategoriesTask, or read from
 * the database by the first getAllCategories that finds it empty.
 */
public class Categroy {
	private static ArrayList<Categroy> allCategories;
	private String englishName;
	private String arabicName;

	public Categroy(String englishName) {
		this.englishName = englishName;
	}

	public static ArrayList<Categroy> getAllCategories(Context context) {
		if (allCategories == null) {
			DatabaseAdapter myDbHelper = new DatabaseAdapter(context);
			myDbHelper.createDataBase();
			allCategories = myDbHelper.loadAllCategories();
		}
		return allCategories;
	}

	public static void setAllCategories(ArrayList<Categroy> categories) {
		allCategories = categories;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getArabicName() {
		return arabicName;
	}

	public void setArabicName(String arabicName) {
		this.arabicName = arabicName;
	}
}
