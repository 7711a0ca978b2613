/*
 * Shows search results as rows with a title, a genre or duration line, and a cast line, and reuses
 * recycled row views. The middle line depends on showGenre. Genre names are found by parsing each
 * genre id string as an index into MyConst.FULL_GENRE_LIST. Search type and search text are only
 * stored and returned here.
 */
package com.talnonor.vidmode.onthezone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbelor.for_.allfolks.R;
import com.talnonor.vidmode.onthezone.constants.MyConst;
import unnamed.ImageLoader2;
import com.talnonor.vidmode.onthezone.myitems.VideoItem;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter {
    
	private Activity mActivity;
    private ArrayList<VideoItem> mVideoList;
    private static LayoutInflater inflater=null;
    public ImageLoader2 imageLoader; 
    private boolean showGenre = true;
    enum Sort_List{
    	MOVIE_SEARCH, MOVIE_GENRE, MOVIE_CAST
    }
    private Sort_List searchType=Sort_List.MOVIE_SEARCH;
	private String searchText;
    
    public SearchListAdapter(Activity activity, ArrayList<VideoItem> dataList) {
        mActivity = activity;
        mVideoList=dataList;
        inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader2.getInstance(mActivity);
    }

    public void setShowGenre(boolean value){
    	showGenre=value;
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
        View vi=convertView;
        // A recycled view is reused and only its text is replaced.
        if(convertView==null)
            vi = inflater.inflate(R.layout.list_search_data, null);
        VideoItem listItem = (VideoItem)mVideoList.get(position);
        
        //Title
        TextView title = (TextView)vi.findViewById(R.id.title);
        title.setText(listItem.getTitle());
        
        //Genre
        if(showGenre == true){
        	// For ids {"3","7"} the result is entry 3, then ", ", then entry 7. A null array, an
        	// id that is not a number, or an index out of range throws, which ends the loop and
        	// keeps the names built so far.
        	String genre = "";
        	int genrePos=0;
	        try{
		        for(int i=0; i<listItem.getGenreId().length; i++){
		        	genrePos=Integer.parseInt(listItem.getGenreId()[i]);
		        	if(i>0)
		        		genre+=", ";
		        	genre+=(MyConst.FULL_GENRE_LIST[genrePos]);
		        }
	        }
	        catch(Exception e){}
	        
	        TextView duration = (TextView)vi.findViewById(R.id.genre);
	        duration.setText("Genre: " + genre);
        }
        else{
	        // The same genre view holds the duration when genres are turned off.
	        TextView duration = (TextView)vi.findViewById(R.id.genre);
	        duration.setText("Duration: " + listItem.getDuration());
        }
        
        //Cast
        String cast= listItem.getActors();
        
        // A null or empty cast is shown as "Unknown".
        if(cast==null || cast.length()==0)
        	cast = "Unknown";
        
        TextView actors = (TextView)vi.findViewById(R.id.cast);
        actors.setText("Cast: " + cast);
        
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
