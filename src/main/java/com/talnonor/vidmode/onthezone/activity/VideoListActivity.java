/*
 * Shows one page at a time of the selected category's videos, fetched in the background by
 * GetVideoList through GData. mUrlQueue works as a stack of page URLs. A fetch made while
 * mAddToQueue is true pushes its URL, loadMoreVideos builds the next page's URL from the top
 * entry, and loadPreviousList pops the top entry and reloads the one beneath it without pushing.
 * The back key and the static onBackFromTabHost step back through that stack before the screen is
 * allowed to close. Tapping a row checks connectivity and then offers online playback or a
 * download, while play-all passes the whole list to PlayerActivity.
 */
package com.talnonor.vidmode.onthezone.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valbelor.for_.allfolks.R;
import com.talnonor.vidmode.onthezone.adapter.VideoListAdapter;
import com.talnonor.vidmode.onthezone.constants.MyConst;
import com.talnonor.vidmode.onthezone.http.engine.ConnectionChecker;
import com.talnonor.vidmode.onthezone.http.engine.GData;
import com.talnonor.vidmode.onthezone.internal.DataRepo;
import com.talnonor.vidmode.onthezone.myitems.MainListItem;
import com.talnonor.vidmode.onthezone.myitems.VideoItem;
import com.talnonor.vidmode.onthezone.utils.Util;

import java.util.ArrayList;

import yt.sdk.access.YTSDK;

public class VideoListActivity extends Activity{
	
	private ImageButton mGoBackBtn;
    
    private VideoListAdapter mVideoListAdapter;
    
    private TextView mErrorTextView;
    
    private LinearLayout mProgressBarLayout;
    
    private TextView mProgressText;
    
    private LinearLayout mBtnLayout;
    
    private DataRepo dataRepo;
    
    private MainListItem mSelectedMainItem;
    /**
     * Chooses the recently-added URL when true and the most-popular URL when false; it also hides
     * view counts in recently-added lists.
     */
    private boolean isRecentlyAdded = false;
    /**
     * Page size, used both for the start-index arithmetic and for the max-results parameter.
     */
    private final int NO_OF_VIDEO_PER_LIST = 25;
    private ArrayList<String> mUrlQueue;
    private boolean mAddToQueue = false;
    /**
     * Points at the live instance so the static onBackFromTabHost can reach it; set in onResume
     * and cleared in onDestroy.
     */
    private static VideoListActivity thisPointer;
    
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.activity_video_list);
        
        dataRepo = DataRepo.getInstance(this);
        
        mUrlQueue = new ArrayList<String>();
        
        //Reading bundle
        Bundle b = getIntent().getExtras();
        if(b != null){
        	// With no extras the field keeps false, but when extras exist without this key the
        	// default is true.
        	isRecentlyAdded = b.getBoolean(MyConst.KEY_BUNDLE_IS_RECENT_ADDED, true);
        }
        
        //Initialize controls
        mBtnLayout = (LinearLayout)findViewById(R.id.btn_layout);
        mErrorTextView = (TextView)findViewById(R.id.textView);
        mProgressBarLayout = (LinearLayout)findViewById(R.id.progressBar_layout);
        mProgressText = (TextView)findViewById(R.id.progressText);
        
        
        //Reading selected main category item
        mSelectedMainItem = Util.readSelectedMainItem(this);
        
        //Making request
        String url=null; 
        // If no main item was read, the call throws, the URL stays null, and the task returns no
        // list, so the screen shows "No Videos Found!".
        try{
	        if(isRecentlyAdded)
	        	url = mSelectedMainItem.getUrlRecentlyAdded();
	        else
	        	url = mSelectedMainItem.getUrlMostPopular();
        }
        catch(Exception e){
        	url=null;
        }
        
        // The first page's URL must be pushed, because loadMoreVideos and loadPreviousList both
        // work from the queue's top entry.
        mAddToQueue = true;
        GetVideoList gvl = new GetVideoList();
        gvl.execute(url);
        
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, not only on create, so the most recently resumed instance answers
		// onBackFromTabHost.
		thisPointer = this;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		thisPointer = null;
		mUrlQueue.clear();
	}


	private void addVideoList(ArrayList<VideoItem> videoList){
		
		// The error text is shown only once the progress layout is hidden; onPostExecute hides it
		// before calling here, so a failed or empty fetch reaches the message.
		if(videoList==null || videoList.size()==0){
			clearListItems();
			if(mProgressBarLayout.isShown()==false){
				mErrorTextView.setText("No Videos Found!");
				mErrorTextView.setVisibility(View.VISIBLE);
				if(mGoBackBtn!=null)
					mGoBackBtn.setVisibility(View.VISIBLE);
				((LinearLayout)findViewById(R.id.btn_layout)).setVisibility(View.GONE);
			}
			
			return;
		}
		
		((LinearLayout)findViewById(R.id.btn_layout)).setVisibility(View.VISIBLE);
		mErrorTextView.setVisibility(View.GONE);
		if(mGoBackBtn!=null)
			mGoBackBtn.setVisibility(View.GONE);
		
		ListView listView = (ListView)findViewById(R.id.listView); 
	     // Getting adapter by passing the video list
		mVideoListAdapter = new VideoListAdapter(VideoListActivity.this, videoList);
		// View counts are shown only for most-popular lists.
		mVideoListAdapter.setShowViewCount((isRecentlyAdded)?false:true);
	     listView.setAdapter(mVideoListAdapter);
	     listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
	                 @Override
	                 public void onItemClick(AdapterView<?> parent, View view,
	                         int position, long id) {
	                     // getting values from selected ListItem
	                     try{
		                	 // When offline, the check itself opens the settings dialog and the
		                	 // tap does nothing more.
		                	 if(isConnectivityPresent()){
			                     dataRepo.setPlayHDVideo(true);
			                     // The position indexes the adapter's own list, which is the list
			                     // passed in above.
			                     final VideoItem selectedItem = (VideoItem)mVideoListAdapter.getVideoItem(position);
			        			 // The selected item is stored through Util before the dialog
			        			 // opens.
			        			 Util.writeSelectedVideoItem(selectedItem, VideoListActivity.this);
			        			 showDownloadPopUp(selectedItem);
		                	 }
	                     }
	                     catch(Exception ex){
	                    	 ex.printStackTrace();
	                     }
	                 }
	             });
	  }
	
	


	private void showDownloadPopUp(final VideoItem selectedItem) {

		 final Dialog dialog = new Dialog(this, R.style.Theme_Dialog_Translucent);
		 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 dialog.setCanceledOnTouchOutside(true);
		 dialog.setContentView(R.layout.dialog_download_pop_up);
		 dialog.setTitle(null);
		 dialog.setCancelable(true);
     
     	 if (selectedItem != null) {
	 		    TextView title = (TextView)dialog.findViewById(R.id.dialogTitle);
	 	     	title.setText(selectedItem.getTitle());
	 	}
      
     	 Button btnWatchOnline = (Button)dialog.findViewById(R.id.btn_play);
     	 btnWatchOnline.setOnClickListener(new View.OnClickListener() {
     		 @Override
   	   		public void onClick(View v) {
   	         
	     		 	dialog.dismiss();
	     		 	runOnUiThread(new Runnable() {
	     		 	    @Override
	     		 	            public void run() {
	     		 	    	Intent myIntent = new Intent(VideoListActivity.this, FullscreenDemoActivity.class);
	     		 	    	// The player receives only the video id, under the extra name "key".
	     		 	    	myIntent.putExtra("key", selectedItem.getVideoId()); //Optional parameters
	     		 	    	VideoListActivity.this.startActivity(myIntent);
	     		 	            }
	     		 	    });
     	   		}
     	 });
     	 
     	 Button btnDownloadVideo = (Button)dialog.findViewById(R.id.btn_dl);
     	 btnDownloadVideo.setOnClickListener(new View.OnClickListener() {
     		 @Override
    	   		public void onClick(View v) {
    	   			dialog.dismiss();
    	   	 		// Passes the id and title to the SDK together with this activity.
    	   	 		YTSDK.download(selectedItem.getVideoId(), selectedItem.getTitle(), VideoListActivity.this);	
    	   		}
     	 });
     	
     	dialog.show();
	}


	/**
	 * Setting a null adapter empties the ListView, and the null field also makes playAllVideos do
	 * nothing until a new list arrives.
	 */
	private void clearListItems(){
		ListView listView = (ListView)findViewById(R.id.listView); 
	    mVideoListAdapter = null;
	    listView.setAdapter(mVideoListAdapter);
	    mErrorTextView.setVisibility(View.GONE);
		if(mGoBackBtn!=null)
			mGoBackBtn.setVisibility(View.GONE);
	}
	
	
	/**
	 * Posts the change to the UI thread, so the method can be called from doInBackground.
	 */
	private void updateProgressText(final String msg){
		runOnUiThread(new Runnable() {  
	    @Override
	    public void run() {
	    	mProgressText.setText(msg);
	    }
	  });
	}
	
	/**
	 * Bound from the layout rather than registered in code: play-all and the next page.
	 */
	public void onClick(View v){
		switch(v.getId()){
		case R.id.btn_play_all:
			playAllVideos();
			break;
		case R.id.btn_refresh_list:
			loadMoreVideos();
			break;
		}
	}
	
	private void playAllVideos(){
		
		//Reading list item
		if(mVideoListAdapter!=null){
		
			// The order of these labels fixes the meaning of pos below: 0 shuffles, 1 plays from
			// the top, 2 plays from the bottom.
			final String[] playOrder = {"Play with ShuffleOn", "Play From Top", "Play From Bottom"};
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select order of playing videos:");
			builder.setItems(playOrder, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int pos) {
			      
			    	Intent playerIntent = new Intent(VideoListActivity.this, PlayerActivity.class);
			    	// Choosing pos 1 leaves both the shuffle extra and this flag unset, which
			    	// means top-down play.
			    	boolean playFromButtom = false;
			    	if(pos==0){
			    		//Shuffle on
			    		playerIntent.putExtra(MyConst.KEY_BUNDLE_SHUFFLE_ON, true);
			    	}
			    	else{
			    		if(pos==2){
			    			playFromButtom = true;
			    		}
			    	}
			    	
			    	// The list and its direction are stored through Util instead of travelling in
			    	// the intent; only the shuffle flag goes in the intent.
			    	Util.writeSelectedVideoList(mVideoListAdapter.getVideoList(), 
			    			VideoListActivity.this, playFromButtom);
			    	startActivity(playerIntent);
			    }
			}).show();
		}
	}
	
	private void goBack(){
		// Finishes only when there is no earlier page to return to.
		if(loadPreviousList()==false)
			finish();
	}
	
	private void loadMoreVideos(){
		
		// An empty queue means no page URL was ever pushed, so there is no base to page from and
		// the buttons are hidden.
		if(mUrlQueue.size()==0){
			((LinearLayout)findViewById(R.id.btn_layout)).setVisibility(View.GONE);
			return;
		}
		
		// The page is worked out from the queue depth. With one URL queued the start index is
		// 1*25+1 = 26, and with two it is 51. Any existing "&start-index" suffix and everything
		// after it is cut off first, so the parameters are not doubled.
		String nextRequestUrl = mUrlQueue.get(mUrlQueue.size()-1);
		int pos = nextRequestUrl.indexOf("&start-index");
        if(pos>1){
        	nextRequestUrl = nextRequestUrl.substring(0, pos);
        }
        
        int videoCount = mUrlQueue.size() * NO_OF_VIDEO_PER_LIST + 1;
        
        nextRequestUrl = nextRequestUrl + "&start-index="+videoCount+"&max-results="+NO_OF_VIDEO_PER_LIST;
       
        mAddToQueue = true;
		GetVideoList gvl = new GetVideoList();
        gvl.execute(nextRequestUrl);
	}
	
	/**
	 * Returns true only when an earlier page exists and its reload has begun. For example, queue
	 * [A,B,C] becomes [A,B] and B is fetched again; mAddToQueue is false so that B is not pushed a
	 * second time.
	 */
	private boolean loadPreviousList(){
		
		boolean loaded = true;
		try{
			if(mUrlQueue.size()>1){
				mUrlQueue.remove(mUrlQueue.size()-1);
				String url = mUrlQueue.get(mUrlQueue.size()-1);
				clearListItems();
				mAddToQueue=false;
				GetVideoList gvl = new GetVideoList();
		        gvl.execute(url);
			}
			else
				loaded=false;
		}
		catch(Exception e){
			loaded = false;
		}
		
		return loaded;
	}
	
	/**
	 * Returns false when no instance is registered, letting the caller handle back itself.
	 */
	public static boolean onBackFromTabHost(){
		boolean loaded = false;
		try{
			if(thisPointer!=null)
				loaded = thisPointer.loadPreviousList();
		}
		catch(Exception e){
			loaded = false;
		}
		
		return loaded;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	    	// Back is consumed only when an earlier page was reloaded; otherwise the default
	    	// handling runs and closes the activity.
	    	if(mUrlQueue.size()>1 && loadPreviousList()==true)
	    		return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread around the background fetch; a null
	 * result stands for any failure.
	 */
	private class GetVideoList extends AsyncTask<String, Void, ArrayList<VideoItem>>{
		  
		  
		
		  @Override
		  protected void onPreExecute() {
		   super.onPreExecute();
		   clearListItems();
		   mProgressBarLayout.setVisibility(View.VISIBLE);
		  }
		  
		  @Override
		  protected ArrayList<VideoItem> doInBackground(String... params) {
			  
			  ArrayList<VideoItem> videoList=null;
			  // A null result here leads to the "No Videos Found!" message in addVideoList.
			  if(mSelectedMainItem==null)
				  return videoList;
			  
			  //1. Fetching video location urls from source site through http links
			  String downloadurl = params[0];
			  if(downloadurl==null || downloadurl.length()==0)
				  return videoList;
			  
			  // Exceptions from the fetch are swallowed and leave videoList null; results are
			  // cached under the repo's HTTP cache directory.
			  try{
				  //Initialize watch online data fetcher
				  videoList = GData.getGData(downloadurl, VideoListActivity.this,
				   			dataRepo.getNewCacheHTTPDirPath());
			  }
			  catch(Exception e){}
			  
			  // The URL is pushed whether or not the fetch succeeded; only a null or empty URL
			  // returns early without pushing.
			  if(mAddToQueue==true)
				  mUrlQueue.add(downloadurl);
			  
			  return videoList;
		  }
		  
		  @Override
		  protected void onPostExecute(ArrayList<VideoItem> result) {
		     super.onPostExecute(result);
			    
		     // Must come before addVideoList, which shows the empty-list message only while the
		     // progress layout is not shown.
		     mProgressBarLayout.setVisibility(View.GONE);
			 addVideoList(result);
		  }
		 }
	
	
	private void showConnectivityErrorDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setIcon(null);
        builder.setTitle(null);
        builder.setMessage("YOU MUST ENABLE YOUR DATA CONNECTION (WIFI or 3G), TO ACCESS MOVIES");
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent settingPage = new Intent(Settings.ACTION_SETTINGS);
                // Opens the system settings screen with request code 0.
                startActivityForResult(settingPage, 0);

                dialog.dismiss();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Delegates the online test to ConnectionChecker; when it fails, the settings dialog is shown
     * and false is returned.
     */
    private boolean isConnectivityPresent() {

        final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        ConnectionChecker connectionChecker = new ConnectionChecker(this, cm, this);

        if(connectionChecker.isOnline())
        	return true;
        else
        	showConnectivityErrorDialog();
        
        return false;
    }
	 
}
