/*
 * Binds video items to list rows, each with an icon, the two names, a favourite icon, a delete
 * checkbox and a download progress bar. Checking a row's box records its item in
 * videoItemsToDelete and its view in viewsToDelete. deleteCheckedItems then drops those items from
 * videoItems and starts DeleteItemsTask with this adapter. Tapping a favourite icon starts
 * AddOrRemoveFavoriateTask for that row's position. Progress bars show for positions added by
 * viewDownLoadProgress until removeDownLoadProgress takes them out, and each of these calls
 * refreshes the list.
 */
package com.solrivo.videodownloaderforfacebook.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrivo.videodownloaderforfacebook.R;
import com.solrivo.videodownloaderforfacebook.model.StringsData;
import com.solrivo.videodownloaderforfacebook.model.VedioItem;
import com.solrivo.videodownloaderforfacebook.tasks.AddOrRemoveFavoriateTask;
import com.solrivo.videodownloaderforfacebook.tasks.DeleteItemsTask;

import java.util.ArrayList;

/**
 * Keeps its own videoItems list beside ArrayAdapter's list; getCount and getItem read only
 * videoItems, so every add and remove must update both.
 */
public class VideoItemsAdapter extends ArrayAdapter<VedioItem>{

	private Context context;
	private  ArrayList<VedioItem> videoItems;
	/**
	 * Checked items. getView reads this list to set each row's box, so the list holds the checked
	 * state and the recycled views do not.
	 */
	private  ArrayList<VedioItem> videoItemsToDelete=new ArrayList<VedioItem>(1);
	private Boolean visableCheckBox =false;
	/**
	 * Row views whose boxes are checked, added when a box is checked and removed by identity when
	 * it is unchecked.
	 */
	private  ArrayList<View> viewsToDelete=new ArrayList<View>(1);
	/**
	 * FromSelectedVideos and FromLater hide the favourite icon. The value is also handed to
	 * DeleteItemsTask.
	 */
	private int fromWhere =StringsData.FromMYDownloads;
	private boolean isFromStaticCategory =false;
	private boolean showDownLoadProgress;
	/**
	 * Positions, not items, whose rows show a progress bar. add does no duplicate check, so a
	 * position added twice needs two removals.
	 */
	private ArrayList<Integer>downloadPositionsList=new ArrayList<Integer>(1);

	public VideoItemsAdapter(Context context,int fromWhere) {
		// Layout resource 0 is passed because getView is overridden and inflates videos_list_item
		// itself.
		super(context, 0);
		this.context = context;
		videoItems = new ArrayList<VedioItem>();
		this.fromWhere=fromWhere;
	}
	
	
	public int getFromWhere() {
		return fromWhere;
	}
	
	public void setFromWhere(int fromWhere) {
		this.fromWhere = fromWhere;
	}

	public VideoItemsAdapter(Context context,int fromWhere,boolean isFromStaticCategory) {
		this(context, fromWhere);
		this.isFromStaticCategory =isFromStaticCategory;
	}

	@Override
	public int getCount() {
		return videoItems.size();
	}

	@Override
	public VedioItem getItem(int position) {
		return videoItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an item's id shifts when an earlier item is removed.
		return position;
	}

	@Override
	public void add(VedioItem object) {
		super.add(object);
		videoItems.add(object);
	}

	@Override
	public void remove(VedioItem object) {
		super.remove(object);
		videoItems.remove(object);
	}

	@Override
	public void addAll(VedioItem... items) {
		super.addAll(items);
		for (int j = 0; j < items.length; j++) {
			videoItems.add(items[j]);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.videos_list_item, null);
			holder = new ViewHolder();
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.icon);
			holder.imgFavorite = (ImageView) convertView.findViewById(R.id.favoriteIcon);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.name);
			holder.txtdescription = (TextView) convertView.findViewById(R.id.description);
			holder.deleteCheckBox = (CheckBox) convertView.findViewById(R.id.deleteCheckBox);
			holder.downProgressBar = (ProgressBar) convertView.findViewById(R.id.downloadProgress);
			// The holder is stored on the view, so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A final copy lets the checkbox listener capture this row's view.
		final View viewdelete  = convertView;
		VedioItem item = getItem(position);
		// The icon is set only when a link is present and a bitmap has been loaded. Otherwise the
		// row, which may be recycled, shows none.
		holder.imgIcon.setImageDrawable(null);
		if (item.getVideoIconLink() !=null && !item.getVideoIconLink().equals(""))
		{
			if(item.getIcon() !=null)
				holder.imgIcon.setImageBitmap(item.getIcon());
			
		}
		holder.txtTitle.setText(item.getNameEnglish());
	
		// The second line shows the Arabic name only when it differs from the English one; equal
		// names hide it.
		if(item.getNameEnglish().equals(item.getNameArabic()))
		holder.txtdescription.setVisibility(View.GONE);
		else
		{
			holder.txtdescription.setText(item.getNameArabic());
			holder.txtdescription.setVisibility(View.VISIBLE);		
		}
		if(fromWhere==(StringsData.FromSelectedVideos) || fromWhere == (StringsData.FromLater) )
			holder.imgFavorite.setVisibility(View.GONE);
		else
		{
			if (item.isfavorite())
			{
				holder.imgFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_fav_pressed));
			}
			else
				holder.imgFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_fav_normal));
		}
		
		// This is the same view as holder.deleteCheckBox, looked up again by id.
		final CheckBox box =(CheckBox) convertView.findViewById(R.id.deleteCheckBox);
		if(visableCheckBox)
		{
			box.setVisibility(View.VISIBLE);
		}
		else
			box.setVisibility(View.GONE);
		// The checked state comes from videoItemsToDelete, not from the recycled view. It is set
		// while no listener is attached, so binding a row changes nothing in the list.
		box.setOnCheckedChangeListener(null);
		box.setChecked(videoItemsToDelete.contains(item));
		box.setOnCheckedChangeListener(
				  
               new CompoundButton.OnCheckedChangeListener() {
                   @Override
                   public void onCheckedChanged(CompoundButton buttonView,
                                                boolean isChecked) {


                	   // Forwards the position and view this row was bound with.
                	   checkedChanged(position,viewdelete,isChecked);
                   
				}

               });
		
		holder.imgFavorite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap creates a new task, given this adapter and the row's position.
				AddOrRemoveFavoriateTask task =new AddOrRemoveFavoriateTask(context, VideoItemsAdapter.this, position);
				task.execute();
			}
		});
		
		// showDownLoadProgress stays set while any position is in the list.
		if(showDownLoadProgress && downloadPositionsList.contains(position))
			holder.downProgressBar.setVisibility(View.VISIBLE);
		else
			holder.downProgressBar.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * The position is mapped through videoItems, so it must still index that list when the box
	 * changes.
	 */
	protected void checkedChanged(int position,View convertView,boolean isChecked) {
			if(isChecked)
			{
				videoItemsToDelete.add(videoItems.get(position));	
				viewsToDelete.add(convertView);
			}
			else
			{
				videoItemsToDelete.remove(videoItems.get(position));
				viewsToDelete.remove(convertView);
			}
	} 

	/**
	 * Returns the live list, so a caller's changes alter what getCount and getItem see.
	 */
	public ArrayList<VedioItem> getAllVideos() {
		return videoItems;
	}
	
	public ArrayList<VedioItem> getVideosToDelete() {
		return videoItemsToDelete;
	}
	
	/**
	 * Appends with no duplicate check; the item's box shows checked at its next bind.
	 */
	public void setVideoToDelete(VedioItem v) {
		videoItemsToDelete.add(v);
	}
	
	public void setAllCheckBoxesVisability(Boolean visable) {
		this.visableCheckBox=visable;
		// Showing the boxes checks every video; hiding them unchecks all.
		videoItemsToDelete.clear();
		if(visable)
			videoItemsToDelete.addAll(videoItems);
		this.notifyDataSetChanged();
		this.notifyDataSetInvalidated();
	}
	
	public ArrayList<View> getViewsToDelete() {
		return viewsToDelete;
}

	public void deleteCheckedItems() {
		// Checked items leave videoItems before the task starts, so the refresh below no longer
		// shows them. videoItemsToDelete is left as it is.
		videoItems.removeAll(videoItemsToDelete);
		DeleteItemsTask task =new DeleteItemsTask(context, VideoItemsAdapter.this, fromWhere);
		task.execute();
		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}
	
	public void viewDownLoadProgress(Integer itemPostion) {
		this.showDownLoadProgress=true;
		downloadPositionsList.add(itemPostion);
		notifyDataSetChanged();
	}
	
	public void removeDownLoadProgress(Integer itemPostion) {
		// Passing an Integer calls remove(Object), which removes the value, not the element at
		// that index: with [3, 0], removing 0 leaves [3].
		downloadPositionsList.remove(itemPostion);
		// The flag clears only when the last position is gone.
		this.showDownLoadProgress=!downloadPositionsList.isEmpty();
		notifyDataSetChanged();
	}
	/**
	 * Caches a row's child views, one instance per inflated row.
	 */
	private class ViewHolder { 
		private ImageView imgIcon;
		private ImageView imgFavorite;
		private TextView txtTitle;
		private TextView txtdescription;
		private CheckBox deleteCheckBox;
		private ProgressBar downProgressBar;
	}



}
