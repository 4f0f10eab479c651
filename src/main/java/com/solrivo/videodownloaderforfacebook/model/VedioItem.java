/*
 * Holds one video's fields and parcels them, so an item can travel in a Bundle or an Intent.
 * writeToParcel and the Parcel constructor must keep the same field order, and the icon has no
 * place in that order. An item rebuilt from a parcel therefore has a null icon until one is set
 * again.
 */
package com.solrivo.videodownloaderforfacebook.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video row. A new item has no category and is not downloaded yet ("false"); "True" means
 * downloaded and "Later" saved for later. The icon stays behind when the item is parcelled.
 */
public class VedioItem implements Parcelable {
	private String id;
	private String nameEnglish;
	private String nameArabic;
	private String videoIconLink;
	private String videoLink;
	/**
	 * Empty rather than null until a category is set, so a new item parcels its category names as
	 * empty strings.
	 */
	private String categoryArabic = "";
	private String categoryEnglish = "";
	private boolean isfavorite;
	/**
	 * Holds a state word, not a boolean: the shown code sets "false", "True" and "Later".
	 */
	private String downloaded = "false";
	/**
	 * Exists only in this object and is never written to a parcel.
	 */
	private Bitmap icon;

	public VedioItem() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes. A new field must be added at the same place
	 * in both methods, or every later field is read into the wrong one.
	 */
	protected VedioItem(Parcel in) {
		id = in.readString();
		nameEnglish = in.readString();
		nameArabic = in.readString();
		videoIconLink = in.readString();
		videoLink = in.readString();
		categoryArabic = in.readString();
		categoryEnglish = in.readString();
		// The boolean travels as one byte: 1 for true and 0 for false.
		isfavorite = in.readByte() != 0;
		downloaded = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(nameEnglish);
		dest.writeString(nameArabic);
		dest.writeString(videoIconLink);
		dest.writeString(videoLink);
		dest.writeString(categoryArabic);
		dest.writeString(categoryEnglish);
		dest.writeByte((byte) (isfavorite ? 1 : 0));
		dest.writeString(downloaded);
	}

	@Override
	public int describeContents() {
		// None of the fields is a file descriptor, so no content flag is set.
		return 0;
	}

	/**
	 * Parcelable requires this public static field named CREATOR to rebuild single items and
	 * arrays of them.
	 */
	public static final Creator<VedioItem> CREATOR = new Creator<VedioItem>() {
		@Override
		public VedioItem createFromParcel(Parcel in) {
			return new VedioItem(in);
		}

		@Override
		public VedioItem[] newArray(int size) {
			return new VedioItem[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNameEnglish() {
		return nameEnglish;
	}

	public void setNameEnglish(String nameEnglish) {
		this.nameEnglish = nameEnglish;
	}

	public String getNameArabic() {
		return nameArabic;
	}

	public void setNameArabic(String nameArabic) {
		this.nameArabic = nameArabic;
	}

	public String getVideoIconLink() {
		return videoIconLink;
	}

	public void setVideoIconLink(String videoIconLink) {
		this.videoIconLink = videoIconLink;
	}

	public String getVideoLink() {
		return videoLink;
	}

	public void setVideoLink(String videoLink) {
		this.videoLink = videoLink;
	}

	public String getCategoryArabic() {
		return categoryArabic;
	}

	public void setCategoryArabic(String categoryArabic) {
		this.categoryArabic = categoryArabic;
	}

	public String getCategoryEnglish() {
		return categoryEnglish;
	}

	public void setCategoryEnglish(String categoryEnglish) {
		this.categoryEnglish = categoryEnglish;
	}

	public boolean isfavorite() {
		return isfavorite;
	}

	public void setIsfavorite(boolean isfavorite) {
		this.isfavorite = isfavorite;
	}

	public String getDownloaded() {
		return downloaded;
	}

	public void setDownloaded(String downloaded) {
		this.downloaded = downloaded;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
}
