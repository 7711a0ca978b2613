/*
 * Holds app-wide settings behind one lazily created instance. First-launch flags and the last HTTP
 * cache date persist in the default SharedPreferences, while the HD-video choice and table names
 * live only in memory. getInstance(Context) must run before the no-argument getInstance, which
 * otherwise returns null.
 */
package com.talnonor.vidmode.onthezone.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valbelor.for_.allfolks.R;
import com.talnonor.vidmode.onthezone.constants.MyConst;

public class DataRepo {
	/**
	 * Created by the first getInstance(Context) call; contexts passed in later calls are ignored.
	 */
	private static DataRepo thisInstance = null;
	private Context mContext = null;
	private String mCacheImageFolder;
	private String mCacheHttpRequestFolder;
	private boolean mPlayHDVideo = true;
	private String[] mTableNames;
	
	
	private DataRepo(Context context) {
		mContext = context;
	}

	public static DataRepo getInstance(Context context){
		if (thisInstance == null){
			thisInstance = new DataRepo(context);
		}
		
		return thisInstance;
	}
	

	public static DataRepo getInstance() {
		return thisInstance;
	}
	
	/**
	 * Reads a flag keyed by the installed versionCode, so each new app version counts as a first
	 * load again; an unset key yields true, and a failed package lookup yields false.
	 */
	public boolean isItFisrtTimeLoad(){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		boolean firstTimeLoad = false;
		String appfirstLaunchKey = "key_app_first_launch_";
		try {
			appfirstLaunchKey += mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
			firstTimeLoad = sharedPref.getBoolean(appfirstLaunchKey, true);
		} catch (Exception e) {}
		return firstTimeLoad;
	}
	
	/**
	 * Writes under the same versionCode-suffixed key that isItFisrtTimeLoad reads; if the package
	 * lookup throws, nothing is stored.
	 */
	public void commitFisrtTimeLoad(boolean value){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		String appfirstLaunchKey = "key_app_first_launch_";
		try {
			appfirstLaunchKey += mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
			sharedPref.edit().putBoolean(appfirstLaunchKey, value).commit();
		} catch (Exception e) {}
	}
	
	/**
	 * Builds the name once and keeps it in the field: "~" plus the trimmed app name cut to 10
	 * characters, so "My Video Player" (15 characters) gives "~My Video P_images".
	 */
	public String getOldCacheImageFolder(){
		String appName = mContext.getString(R.string.app_name).trim();
		if(appName.length() > 10) appName = appName.substring(0, 10); // cut it if is too long
		if(mCacheImageFolder == null) mCacheImageFolder = "~" + appName + "_images";
		return mCacheImageFolder;
	}
	
	/**
	 * Same ten-character rule as the image folder, with "_http" as the suffix.
	 */
	public String getOldCacheHTTPRequestFolder(){
		String appName = mContext.getString(R.string.app_name).trim();
		if(appName.length() > 10) appName = appName.substring(0, 10); // cut it if is too long
		if(mCacheHttpRequestFolder == null) mCacheHttpRequestFolder = "~" + appName + "_http";
		return mCacheHttpRequestFolder;
	}
	
	/**
	 * Built from the package name and starts with a slash; no storage root is prefixed here.
	 */
	public String getNewCacheImageDirPath(){
		return "/Android/data/" + mContext.getPackageName() + "/cacheImages";
	}
	
	public String getNewCacheHTTPDirPath(){
		return "/Android/data/" + mContext.getPackageName() + "/cacheHttp";
	}
	
	/**
	 * Returns 0 when no date has been stored yet.
	 */
	public int getHTTPLastCachedDate(){
		return PreferenceManager.getDefaultSharedPreferences(mContext).getInt(MyConst.KEY_HTTP_LAST_CACHED_DATE, 0);
	}
	
	public void commitHTTPLastCachedDate(int presentDate){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		sharedPref.edit().putInt(MyConst.KEY_HTTP_LAST_CACHED_DATE, presentDate).commit();
	}

	
	public boolean isPlayHDVideo() {
		return mPlayHDVideo;
	}

	
	/**
	 * Kept in memory only, so it starts as true for each new instance.
	 */
	public void setPlayHDVideo(boolean mPlayHDVideo) {
		this.mPlayHDVideo = mPlayHDVideo;
	}

	
	public String[] getTableNames() {
		return mTableNames;
	}

	
	/**
	 * Stores the array reference as given, so later changes to that array show through
	 * getTableNames.
	 */
	public void setTableNames(String[] mTableNames) {
		this.mTableNames = mTableNames;
	}
}
