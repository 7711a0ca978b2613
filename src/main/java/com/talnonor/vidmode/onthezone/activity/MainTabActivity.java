/*
 * Builds a two-tab screen, one tab for searching and one for the saved folder, with ad views
 * placed around it. onCreate loads a Millennial Media banner, a MoPub banner and a MoPub
 * interstitial, and creates the saved folder. It then hands the TabHost to both tab activities
 * before adding their tabs. Tapping the search icon swaps the title for a text field and opens the
 * keyboard. The back key closes that field when it is showing, and otherwise goes to the current
 * tab's activity. onDestroy releases both MoPub objects.
 */
package com.talnonor.vidmode.onthezone.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.valbelor.for_.allfolks.R;
import com.talnonor.vidmode.onthezone.internal.DataRepo;

import java.io.File;

public class MainTabActivity extends TabActivity   implements MoPubInterstitial.InterstitialAdListener  {
	
	private  MMAdView adViewFromXml;
	private MoPubInterstitial mInterstitial;
	private MoPubView moPubView;
	private static MainTabActivity thisPointer;
	
	private ImageButton mBtnSearch;
	private TabHost mTabHost;
	private TextView mAppTitle;
	private EditText mEditText;
	private DataRepo dataRepo;
	
	/**
	 * mkdir creates only the last path segment, so the parent path must already exist. A folder
	 * that is already there is left as it is.
	 */
	private void makeAppFolder() {
		File fileDownloadFolder = new File("/sdcard/saved_folder");
		if (!fileDownloadFolder.exists()) {
			fileDownloadFolder.mkdir();
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or it throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The SDK is initialized before the layout holding the MMAdView is inflated and before
		// getAd is called.
		MMSDK.initialize(this);
		setContentView(R.layout.activity_main_tab);	
		
		// These casts assume the layout holds views with these ids and types. Otherwise
		// findViewById returns null or the cast fails.
		adViewFromXml = ((MMAdView)findViewById(R.id.adView));
		MMRequest request = new MMRequest();
		adViewFromXml.setMMRequest(request);
		adViewFromXml.getAd();	

        // BANNER mopub
        moPubView = (MoPubView) findViewById(R.id.adview);
        moPubView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID"); // unique ad unit ID
        moPubView.loadAd();

        // mopub INTERSTITIAL ============== 
        mInterstitial = new MoPubInterstitial(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");

        // Attach 'this' as an interstitial listener for mInterstitial.
        mInterstitial.setInterstitialAdListener(this);

        // Load an ad.
        mInterstitial.load();   
		
		makeAppFolder();
		thisPointer = this;
		
		 dataRepo = DataRepo.getInstance(getApplicationContext());
		
		mTabHost  = getTabHost();		
		
		// Both activities get the TabHost before setupTab adds their tabs, so it is already set
		// when the TabHost starts them.
		DownloadedVideoListActivity.setTabHost(mTabHost);
		SearchActivity.setTabHost(mTabHost);
		// Each label is also the tab tag that onKeyDown uses to find the current tab's activity.
		// The search tab is added first, which makes it the initially selected tab.
		setupTab(new Intent(this, SearchActivity.class),                          "| FIND |" );
		setupTab(new Intent(this, DownloadedVideoListActivity.class),             ".../saved_folder" );
		
		mBtnSearch  = (ImageButton) findViewById(R.id.searchIcon);
		mBtnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSearchBox();
			}
		});
		
		mEditText  = (EditText) findViewById(R.id.editText);
		mAppTitle  = (TextView) findViewById(R.id.appTitle);
	}
	
 

	@Override
	protected void onResume() {
		super.onResume();
	}
	

 
	
    @Override
    protected void onDestroy() {
        moPubView.destroy();

        // Destroy the interstitial.
        mInterstitial.destroy();

        super.onDestroy();
    }

 
  
    
    /**
     * Called by MoPub when a load finishes. The ad is shown at once, but only if isReady confirms
     * it.
     */
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // The interstitial has actually been loaded. Now it's okay to display it.
    	if (interstitial.isReady()) {
            mInterstitial.show();
        }
    }

    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // The interstitial has failed to load.
    }

    public void onInterstitialShown(MoPubInterstitial interstitial) {
        // The interstitial was shown.
    }

    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        // The interstitial was clicked.
    }

    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        // The interstitial was closed.
    }

 
    
    
    //==========================================================
	public void createNewActivity(String tag, Class<?> cls) {
		// The new intent keeps the action of the intent that launched this activity. The started
		// activity's decor view then replaces this window's content.
		Intent intent = new Intent(getIntent().getAction()).setClass(this, cls);
		Window window = getLocalActivityManager().startActivity(tag, intent);
		getWindow().setContentView(window.getDecorView());		 
	}
	
	 
	 
	//=======================================	 
	//=============>  SEARCH BOX
	//=======================================
	
	private void showSearchBox() {
		// The field is cleared and focused before the keyboard is shown, so input goes straight
		// into an empty box. A fresh action listener is attached on every call.
		mAppTitle.setVisibility(View.GONE);
		mEditText.setVisibility(View.VISIBLE);
		mEditText.setText("");		 
		mEditText.requestFocusFromTouch();
		
		// bring-up-keypad/popup-keypad
		InputMethodManager keypad = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		keypad.showSoftInput(mEditText,0);
		
		//==========> detect search button from keypad
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's search action is consumed, and it just toasts the typed
				// text. Any other action returns false, so the default handling runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Toast.makeText(MainTabActivity.this, "Search Text: " + v.getText(), Toast.LENGTH_SHORT).show();
					handled = true;
				}
				return handled;
			}
		});
	}
	
	private void closeSearchBoxIfVisible() {
		mAppTitle.setVisibility(View.VISIBLE);
		// The keyboard is hidden with the field's window token before the field is set to GONE.
		closeSearchKeyPad();		 
		mEditText.setText("");
		mEditText.setVisibility(View.GONE);
	}
	
	private void closeSearchKeyPad() {
		InputMethodManager keypad = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		keypad.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

	//============================================ SEARCH BOX ENDS
	
	private void setupTab(final Intent intent, final String tag) {
		View tabview = createTabView(mTabHost.getContext(), tag);
		
		// The tag string is used both as the tab's tag and, through createTabView, as its visible
		// label.
		TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(tabview);		
		setContent.setContent(intent);
		mTabHost.addTab(setContent);
	}

	private static View createTabView(final Context context, String text) {
		// Inflating with a null root drops the layout parameters of the inflated root view.
		View view = LayoutInflater.from(context).inflate(R.layout.tab_data, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(0, 0, 0, 15);
		return view;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// isShown is true only after showSearchBox has made the field visible, so the first
			// back press just closes the search box.
			if (mEditText.isShown()) {
				closeSearchBoxIfVisible();				 
			}
			else { 
				// forward the back key to the activity of the current tab
				handled = getLocalActivityManager().getActivity(mTabHost.getCurrentTabTag()).onKeyDown(keyCode, event);	 			 
			}
			// The back key is always reported as handled here, even when the tab's activity
			// returned false, so it never reaches the default behaviour that would finish this
			// activity.
			handled = true;
		}
		else {
			// Every key other than back gets the standard TabActivity handling.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
 
	
	
} // end of class
