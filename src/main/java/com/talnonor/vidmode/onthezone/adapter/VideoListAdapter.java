/*
 * Supplies one row view per VideoItem to an Android list, filling in the title, the duration, and
 * either the view count or the publish date, and starting a thumbnail load through the shared
 * image loader. Built rows are kept in a per-adapter list indexed by position. getView returns a
 * stored row before inflating a new one, so convertView is not used. The showViewCount flag is
 * read only when a row is built, so changing it affects only rows not yet built.
 */
package com.talnonor.vidmode.onthezone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbelor.for_.allfolks.R;
import unnamed.ImageLoader2;
import com.talnonor.vidmode.onthezone.internal.DataRepo;
import com.talnonor.vidmode.onthezone.myitems.VideoItem;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {

	enum Sort_List {
		MOVIE_SEARCH,
		MOVIE_GENRE,
		MOVIE_CAST,
	}

	private Activity mActivity;

	private ArrayList<VideoItem> mVideoList;

	/**
	 * Static, so the inflater assigned by the most recent constructor is shared by every instance.
	 */
	private static LayoutInflater inflater = null;

	public ImageLoader2 imageLoader;

	private DataRepo dataRepo;
	
	/**
	 * Row cache read by getView; the constructor sets only its capacity, so it starts empty.
	 */
	private ArrayList<View> mStactViewArray;
	
	private boolean showViewCount = true;
	
	private String searchText;
	
	private Sort_List searchType = Sort_List.MOVIE_SEARCH;

	public VideoListAdapter(Activity activity, ArrayList<VideoItem> dataList) {
		mActivity = activity;
		mVideoList = dataList;

		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imageLoader = ImageLoader2.getInstance(mActivity);
		dataRepo = DataRepo.getInstance();
		
		mStactViewArray = new ArrayList<View>(mVideoList.size());
		
	}
	
	public void setShowViewCount(boolean value) {
		showViewCount = value;
	}

	@Override
	public int getCount() {
		return mVideoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed; use getVideoItem for the data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public VideoItem getVideoItem(int index) {
		return mVideoList.get(index);
	}
	
	public ArrayList<VideoItem> getVideoList() {
		return mVideoList; 
	}

	public ImageLoader2 getImageLoader() {
		return imageLoader;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// An empty or shorter cache makes get throw, which the catch swallows so that a new
			// row is built.
			if (mStactViewArray.get(position) != null) {
				return mStactViewArray.get(position);
			}
		}
		catch(Exception ignore) {
		}
		
		
		View vi = inflater.inflate(R.layout.list_video_data, null);


		VideoItem listItem = mVideoList.get(position);

		TextView title = (TextView) vi.findViewById(R.id.title); // title
		title.setText(listItem.getTitle());

		TextView genre = (TextView) vi.findViewById(R.id.genre); // duration
		genre.setText(listItem.getDuration());
		// True shows the view count in the cast field; false shows the publish date in that same
		// field.
		if (showViewCount) {
			TextView viewCount = (TextView) vi.findViewById(R.id.cast); // view count
			viewCount.setText("viewCount: " + listItem.getViewCount());

		}else {
			TextView cast = (TextView) vi.findViewById(R.id.cast); // publish date
			cast.setText("published on: " + listItem.getPubDate());
		}

		try {
			String imageToLoad = listItem.getIconUrl();
			ImageView thumb_image = (ImageView) vi.findViewById(R.id.thumbnail); // thumb
			imageLoader.display(imageToLoad, thumb_image);
		} catch (Exception ignore) {
		}
		mStactViewArray.add(position, vi);
		return vi;
	}

	public Sort_List getSearchType() {
		return searchType;
	}

	public void setSearchType(Sort_List searchType) {
		this.searchType = searchType;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}
}
