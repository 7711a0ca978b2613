/*
 * Shows a splash screen. It enables cookies, initializes YTSDK with the download folder and loads
 * the mobile YouTube page in a WebView. Once that page finishes loading, it starts a zero-delay
 * Handler message and a background task that rereads and rewrites the main list and clears the
 * image and HTTP caches. MainTabActivity opens when both the message has been handled and the task
 * has finished, whichever happens last.
 */
package com.talnonor.vidmode.onthezone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valbelor.for_.allfolks.R;
import com.talnonor.vidmode.onthezone.constants.MyConst;
import com.talnonor.vidmode.onthezone.internal.DataRepo;
import com.talnonor.vidmode.onthezone.myitems.MainListItem;
import com.talnonor.vidmode.onthezone.utils.GlobalSetting;
import com.talnonor.vidmode.onthezone.utils.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import yt.sdk.access.YTSDK;

public class SplashActivity extends Activity {

	/**
	 * Guards startMainActivity so that MainTabActivity is started and this activity finished at
	 * most once.
	 */
	private boolean activityStarted;
	/**
	 * Static handle that the handler's runnable sets to null; onPostExecute reads null as "the
	 * timer has already fired".
	 */
	private static SplashTimer timer;
	/**
	 * A delay of 0 ms, so the message is handled on the main thread's next pass through its queue.
	 */
	private static final int TIMER_INTERVAL = 0;
	private static ArrayList<MainListItem> mMainList;
	private boolean mTaskComplete = false;
	private File cacheDir;
	private DataRepo dataRepo;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CookieSyncManager.createInstance(this);
	    CookieManager cookieManager = CookieManager.getInstance();
	    cookieManager.setAcceptCookie(true);
	    
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		setContentView(R.layout.activity_splash);

		dataRepo = DataRepo.getInstance(getApplicationContext());
		
		YTSDK.initialize(this);
        YTSDK.setDownloadFolderPath(GlobalSetting.DOWNLOAD_PATH);
        
		
		final WebView webview = (WebView) findViewById(R.id.browser);
		webview.getSettings().setJavaScriptEnabled(true);
		
		webview.setWebViewClient(new WebViewClient() {
		    @Override
		    public void onPageFinished(WebView view, String url) {
		         // Each onPageFinished call starts another timer and task; activityStarted keeps
		         // the launch from happening twice.
		         continueWithDbTask();
		    }
		});
		final HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("X-Requested-With", "com.android.browser");
		webview.loadUrl("http://m.youtube.com");
        
		
	}

	private void continueWithDbTask(){
		timer = new SplashTimer();
		timer.sendEmptyMessageDelayed(1, TIMER_INTERVAL);
		new TaskList().execute();
	}
	
	/**
	 * Writes MyConst.MSG_LOADING_DB into the progress text, if the layout contains that view.
	 */
	private void updateProgressMsg() {
		TextView progMsg = (TextView) findViewById(R.id.progressText);
		if (progMsg != null) {
			progMsg.setText(MyConst.MSG_LOADING_DB);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs on the main thread. It clears the static timer and launches only if the background task
	 * has already finished; otherwise onPostExecute does the launch.
	 */
	class SplashTimer extends Handler {
		@Override
		public void handleMessage(final Message msg) {
			post(new Runnable() {
				public void run() {
					timer = null;

					if (mTaskComplete) {
						startMainActivity();
					}
				}
			});
		}
	}

	private void startMainActivity() {
		if (!activityStarted) {
			activityStarted = true;
			this.startActivity((new Intent(SplashActivity.this,
					MainTabActivity.class)));
			finish();
		}
	}

	// Background thread
	private class TaskList extends AsyncTask<String, Void, Void> {

		/**
		 * Reads the main list, clears both caches, then writes the same list back.
		 */
		@Override
		protected Void doInBackground(String... params) {

			mMainList = Util.readMainList(SplashActivity.this);

			clearImagecache();
			clearHTTPcache();

			Util.writeMainList(mMainList, SplashActivity.this);

			return null;
		}

		/**
		 * Uses the external directory when storage is mounted, otherwise the app cache dir.
		 * Entries are deleted only above 50, so 51 entries means all are removed and 50 means none
		 * are.
		 */
		private void clearImagecache() {

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				cacheDir = new File(Environment.getExternalStorageDirectory(),
						dataRepo.getNewCacheImageDirPath());
			} else {
				cacheDir = getApplicationContext().getCacheDir();
			}

			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}

			// List the files under directory
			File[] files = cacheDir.listFiles();
			if (files != null && files.length > 50) {

				// Delete all files in the folder
				for (File f : files) {
					f.delete();
				}
			}
		}

		private void clearHTTPcache() {
			try {
				Calendar c = Calendar.getInstance();
				SimpleDateFormat df = new SimpleDateFormat("dd");
				// The cache is cleared on the first launch of a day whose day of the month differs
				// from the stored one, month rollovers (for example 31 then 1) included.
				int currentDate = Integer.parseInt(df.format(c.getTime()));

				// Once the cache is cleared, today's day is stored, so a stored 14 and a current
				// 15 clear the cache once and then store 15. An exception before that commit
				// leaves the stored day unchanged.
				int lastCachedDate = dataRepo.getHTTPLastCachedDate();

				if (currentDate != lastCachedDate) {

					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {

						cacheDir = new File(
								Environment.getExternalStorageDirectory(),
								dataRepo.getNewCacheHTTPDirPath());
					} else {
						// Without mounted storage this is the same internal cache dir that
						// clearImagecache falls back to, so its files are deleted here too.
						cacheDir = getApplicationContext().getCacheDir();
					}

					// Create the directory if it doesnot exist.
					if (!cacheDir.exists()) {
						cacheDir.mkdirs();
					}

					// List the files under directory
					File[] files = cacheDir.listFiles();
					if (files != null) {

						// Delete all files in the folder
						for (File f : files) {
							f.delete();
						}
					}
					dataRepo.commitHTTPLastCachedDate(currentDate);
				}
			} catch (Exception e) {

			}
		}

		/**
		 * Runs on the main thread after doInBackground. If the timer has already fired, it
		 * launches now; otherwise the timer's runnable will launch.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mTaskComplete = true;
			if (timer == null) {
				startMainActivity();
			}
		}
	}
}
