/*
 * Supplies rows for a song-style list of VideoItems, with one ad placeholder row mixed in among
 * the data rows. The constructor inserts the placeholder into the caller's list, so getCount,
 * getVideoItem and getVideoList all see it. getView serves a row from a position-indexed cache
 * when one is present. Otherwise it inflates either the ad layout or a data row with title,
 * duration and, when loadImage is set, a thumbnail loaded through the shared image loader.
 */
package com.talnonor.vidmode.onthezone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbelor.for_.allfolks.R;
import unnamed.ImageLoader2;
import com.talnonor.vidmode.onthezone.internal.DataRepo;
import com.talnonor.vidmode.onthezone.myitems.VideoItem;

import java.util.ArrayList;

public class VideoSongListAdapter extends BaseAdapter {

    enum Sort_List {
        MOVIE_SEARCH,
        MOVIE_GENRE,
        MOVIE_CAST,
    }

    /**
     * Static flag checked by the constructor before it inserts the ad placeholder.
     */
    private static Boolean showListAd = true;

    private Activity mActivity;
    private Boolean loadImage = true;

    private ArrayList<VideoItem> mVideoList;

    private static LayoutInflater inflater = null;

    public ImageLoader2 imageLoader;

    private DataRepo dataRepo;

    private ArrayList<View> mStactViewArray;

    private String searchText;

    /**
     * Counts the placeholders inserted, and is added to the cache's initial capacity.
     */
    private int showAdcount = 0;
    private int firstAdPosition = 2;
    private int secondAdPosition = 15;


    private Sort_List searchType = Sort_List.MOVIE_SEARCH;

    public VideoSongListAdapter(Activity activity, ArrayList<VideoItem> dataList) {
        mActivity = activity;
        mVideoList = dataList;

        inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = ImageLoader2.getInstance(mActivity);
        dataRepo = DataRepo.getInstance();

        // insert a placeholder item for the list ad
        if (showListAd && mVideoList.size() > firstAdPosition) {
            // The list needs more than firstAdPosition items: with 5 items the placeholder goes to
            // index 2, the old items at 2 to 4 shift to 3 to 5, and the list becomes 6 long.
            VideoItem dummyAdItem1 = new VideoItem();
            dummyAdItem1.setAd(true);
            // Changes dataList itself, since mVideoList is the same reference.
            mVideoList.add(firstAdPosition, dummyAdItem1);
            showAdcount ++;
        }
        mStactViewArray = new ArrayList<View>(mVideoList.size() + showAdcount);
    }


    @Override
    public int getCount() {
        return mVideoList.size();
    }

    @Override
    public Object getItem(int position) {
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
            if (mStactViewArray.get(position) != null) {
                return mStactViewArray.get(position);
            }
        } catch (Exception ignore) {
        }

        View vi = null;

        // Positions greater than the list size return null without touching the cache.
        if (position > mVideoList.size()) {
            return vi;
        }

        VideoItem listItem = mVideoList.get(position);


        // Ad rows only inflate the ad layout; no item fields are read for them.
        if (listItem.isAd()) {
            vi = inflater.inflate(R.layout.list_ad_layout, null);
            LinearLayout layout = (LinearLayout) vi.findViewById(R.id.list_adLayout);
        } else {


            vi = inflater.inflate(R.layout.list_song_data, null);

            TextView title = (TextView) vi.findViewById(R.id.title); // title
            title.setText(listItem.getTitle());

            TextView genre = (TextView) vi.findViewById(R.id.duration); // duration
            // Prefixing an empty string passes the duration to setText as a String.
            genre.setText("" + listItem.getDuration());

            // When false, the thumbnail view is taken out of the layout with GONE instead of being
            // loaded.
            if (loadImage) {

                try {
                    String imageToLoad = listItem.getIconUrl();

                    ImageView thumb_image = (ImageView) vi.findViewById(R.id.thumbnail); // thumb
                    imageLoader.display(imageToLoad, thumb_image);
                } catch (Exception ignore) {
                }
            }
            else { //hide thumbnail
                ImageView imageView = (ImageView) vi.findViewById(R.id.thumbnail);
                imageView.setVisibility(View.GONE);
            }
        }
        // Inserts the row at index position in the cache, which the lookup at the top of the
        // method reads on later calls.
        mStactViewArray.add(position, vi);
        return vi;
    }

    public void setLoadImage(Boolean value) {
        loadImage = value;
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


    public static Boolean getShowListAd() {
        return showListAd;
    }

    public static void setShowListAd(Boolean showListAd) {
    }
}
