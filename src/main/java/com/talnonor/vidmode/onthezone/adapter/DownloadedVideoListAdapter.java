/*
 * Turns a list of VideoItem into rows and caches each built row in mStactViewArray by position, so
 * a later request for that position returns the stored view. The constructor can insert a
 * placeholder ad item at index 2 of the caller's own list, which shifts every later index for
 * anyone sharing that list. A row whose item has a video id gets its duration and a remote
 * thumbnail through ImageLoader2. A row without one is treated as a local file, with no duration
 * and a thumbnail built in the background from its local path.
 */
package com.talnonor.vidmode.onthezone.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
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

public class DownloadedVideoListAdapter extends BaseAdapter {
    
	private Activity mActivity;
    private ArrayList<VideoItem> mVideoList;
    private static LayoutInflater inflater=null;
    public ImageLoader2 imageLoader; 
    private DataRepo dataRepo;
    private ArrayList<View> mStactViewArray;
    private Boolean loadImage=true;
    private int showAdcount=0;
    /**
     * Static, so the setting is shared by every instance of this adapter.
     */
    private static Boolean showListAd=true;
    private int firstAdPosition=2;
    private int secondAdPosition=15;
    
    private Sort_List searchType=Sort_List.MOVIE_SEARCH;
	private String searchText;
    
    public DownloadedVideoListAdapter(Activity activity, ArrayList<VideoItem> dataList) {
        mActivity = activity;
        mVideoList=dataList;
        inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader2.getInstance(mActivity);
        dataRepo = DataRepo.getInstance();
        
        // The placeholder is inserted only when the list is longer than firstAdPosition. A list of
        // 5 items gets it at index 2, the old items 2..4 move to 3..5, and getCount becomes 6,
        // while a list of 2 is left unchanged.
        if(showListAd==true && 	mVideoList.size()>firstAdPosition){
        	VideoItem dummyAdItem = new VideoItem();
        	dummyAdItem.setAd(true);
        	mVideoList.add(firstAdPosition, dummyAdItem);
        	showAdcount ++;
        }
        // The number sets only the starting capacity; the cache list itself starts empty.
        mStactViewArray = new ArrayList<View>(mVideoList.size()+showAdcount);
    }

   
    public int getCount() {
        return mVideoList.size();
    }

    /**
     * Returns the position, not the item; getVideoItem gives the VideoItem.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public  VideoItem getVideoItem(int index){
    	return mVideoList.get(index);
    }
    
    public  ArrayList<VideoItem> getVideoList(){
    	return mVideoList;
    }
    
    public ImageLoader2 getImageLoader() {
    	return imageLoader;
    }
    
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	
    	View vi=null;
    	
    	try{
    		// A cached row is returned as is. An index out of range throws, which is caught, and
    		// the row is then built instead.
    		if(mStactViewArray.get(position)!=null)
    			return mStactViewArray.get(position); 
    	}
    	catch(Exception e){}
    	
    	if(position>mVideoList.size())
    		return vi;
    	
        VideoItem listItem = (VideoItem)mVideoList.get(position);
        
        
        // Placeholder items become an ad row and are cached like any other row.
        if(listItem.isAd()==true){
        	vi = inflater.inflate(R.layout.list_ad_layout, null);
        	LinearLayout l1 =(LinearLayout)vi.findViewById(R.id.list_adLayout);
        	mStactViewArray.add(position, vi);
        	return vi;
        }
        
        // Getting items data for the row
        if(listItem.getVideoId()!=null){

            vi = inflater.inflate(R.layout.list_song_data, null);
            
            //Title
            final TextView title = (TextView)vi.findViewById(R.id.title);
            title.setText(listItem.getTitle());
            
            //Duration
            final TextView duration = (TextView)vi.findViewById(R.id.duration);
            // The empty-string prefix turns the duration into text whatever its type.
            duration.setText(""+listItem.getDuration());
            
            //Image
            if(loadImage==true){
            	try{
		            String imageToLoad=listItem.getIconUrl();
		            ImageView  thumb_image=(ImageView)vi.findViewById(R.id.thumbnail);
		            imageLoader.display(imageToLoad, thumb_image);
            	}
            	catch(Exception e){}
            }
            else{
            	((ImageView)vi.findViewById(R.id.thumbnail)).setVisibility(View.GONE);
            }
            
        }
        else{
        	// Items without a video id are shown as local files, so the duration field is hidden.
        	vi = inflater.inflate(R.layout.list_song_data, null);
             
             //Title
             final TextView title = (TextView)vi.findViewById(R.id.title);
             title.setText(listItem.getTitle());
             
             //Duration
             try{
	             final TextView duration = (TextView)vi.findViewById(R.id.duration);
	             duration.setVisibility(View.GONE);
             }
             catch(Exception e){}
             
             //Image
             if(loadImage==true){
            	 try{
		             ImageView  thumb_image=(ImageView)vi.findViewById(R.id.thumbnail);
		           
		             // Pairs the target view with the file path so the background task knows where
		             // to put the bitmap.
		             MyImageItem imageItem = new MyImageItem(thumb_image, listItem.getLocalPath());
		             new LoadMediaThumbnail().execute(imageItem);
            	 }
            	 catch(Exception e){}
             }
             else{
            	 ((ImageView)vi.findViewById(R.id.thumbnail)).setVisibility(View.GONE);
             }
        	
        }
       
       // Caches the row at its position; convertView is never reused, because rows come from this
       // cache.
       mStactViewArray.add(position, vi);
        
        return vi;
    }


	public void setLoadImage(Boolean value) {
		loadImage = value;
		
	}
	
	enum Sort_List{
		MOVIE_SEARCH, MOVIE_GENRE, MOVIE_CAST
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
	
	private class MyImageItem{
		public ImageView mImageView;
		public String mLocalPath;
		
		public MyImageItem(final ImageView imageView, String localPath){
			mImageView=imageView;
			mLocalPath=localPath;
		}
	}
	
	/**
	 * Builds a MINI_KIND thumbnail from the local file off the UI thread and sets it through the
	 * activity's UI thread. If ThumbnailUtils cannot decode the file it returns null, and the
	 * image is then set to null.
	 */
	private class LoadMediaThumbnail extends AsyncTask<MyImageItem, String, Void>{
		  
		  @Override
		  protected void onPreExecute() {
		   super.onPreExecute();
		   
		  }
		  
		  @Override
		  protected Void doInBackground(final MyImageItem... params) {
			  
			  final MyImageItem imageItem = (MyImageItem)params[0];
			  final Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(imageItem.mLocalPath,
			            MediaStore.Video.Thumbnails.MINI_KIND); 
			 
			  mActivity.runOnUiThread(new Runnable() {
	 	        public void run() {
	 	        	imageItem.mImageView.setImageBitmap(bmThumbnail);
	 	        }
	 	    });
			  
			  return null;
		  }
	}
}
