/*
 * Background task that queues one file with the system DownloadManager. doInBackground takes
 * title, URL and extension, builds a sanitized file name under the download directory, posts a
 * temporary notification with id 123 and enqueues a request; onPostExecute cancels that
 * notification. It returns the decoded URL when a request was built, and null when the URL is
 * empty or an exception occurred, after showing an error message.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import java.net.URLDecoder;

final class DownloadTask extends AsyncTask<String, Void, String>{
	
	private DownloadService owner;

	DownloadTask(DownloadService downloadService) {
		this.owner = downloadService;
	}

	private static String sanitizeFileName(String filename) {
		
		// These are regex patterns, so |, ?, *, (, ) and backslash are escaped; each match is
		// deleted, e.g. "a:b?.mp4" becomes "ab.mp4".
		String[] placeHolders = {"\\|", "\\?", "\\*", "<",":" ,">" ,"\"", "\\(", "\\)", "/", "\\\\" };

		for(int i=0; i < placeHolders.length; i++){
			filename = filename.replaceAll(placeHolders[i], "");
		}

		// Control characters such as tabs and newlines are stripped last.
		return filename.replaceAll("\\p{Cntrl}", "");
	}
	
	@SuppressLint("NewApi")
	private String downloadFile(String... params) {
		
		try{

			String videoTitle = params[0];
			String url = params[1];
			String extension = params[2];

			// The extension is sanitized along with the title, so it must carry its own dot, as
			// the ".mp3" check below expects.
			String fileName = sanitizeFileName(videoTitle + extension);
			String downDir = VideoDownloader.getDownloadPath();
			
			String fileSuccessfullyDownload = null;

			// With a null or empty URL no notification or request is made and null is returned.
			if (url != null && url.length() != 0) {

				Intent intent = new Intent(owner.activity, owner.activity.getClass());
				PendingIntent pIntent = PendingIntent.getActivity(owner.activity, 0, intent,0);

				Notification notice = new Notification(android.R.drawable.arrow_down_float, videoTitle, System.currentTimeMillis());
				notice.setLatestEventInfo(owner.activity, "downloading", videoTitle, pIntent);
				notice.defaults = Notification.DEFAULT_SOUND;
				
				owner.notificationManager.notify(123, notice);

				// The URL is percent-decoded before parsing, and this decoded form is what the
				// task returns.
				url = URLDecoder.decode(url);
				Uri resourceUri = Uri.parse(url);
				DownloadManager.Request request = new DownloadManager.Request(resourceUri);
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
				.setAllowedOverRoaming(false)
				.setShowRunningNotification(true)
				.setVisibleInDownloadsUi(true)
				.setTitle(fileName)
				.setDescription("@ " + Environment.getExternalStorageDirectory() + downDir)
				.setDestinationInExternalPublicDir(downDir, fileName);
				
				// Compared case-insensitively, so ".MP3" also gets the audio MIME type.
				if (extension.compareToIgnoreCase(".mp3") == 0) {
					request.setMimeType("audio/mpeg");
				}
				
				fileSuccessfullyDownload = url;
				
				try {
					// API 11-13 gets VISIBILITY_VISIBLE and API 14 and above
					// VISIBILITY_VISIBLE_NOTIFY_COMPLETED. Older versions, which lack
					// setNotificationVisibility, fall back to the running notification.
					if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB  && Build.VERSION.SDK_INT<=Build.VERSION_CODES.HONEYCOMB_MR2) {
						request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
					} else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
					} else {
						request.setShowRunningNotification(true);
					}
				} catch (SecurityException e) {
					// If setting visibility throws SecurityException, the request is rebuilt with
					// the same settings and no visibility call.
					request = new DownloadManager.Request(resourceUri);
					request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
					.setAllowedOverRoaming(false)
					.setShowRunningNotification(true)
					.setVisibleInDownloadsUi(true)
					.setTitle(fileName)
					.setDescription("@ " + Environment.getExternalStorageDirectory() + downDir)
					.setDestinationInExternalPublicDir(downDir, fileName);
					if (extension.compareToIgnoreCase(".mp3") == 0) {
						request.setMimeType("audio/mpeg");
					}
				}

				owner.downloadManager.enqueue(request);
			}
			
			return fileSuccessfullyDownload;
		}catch(Exception e){
			e.printStackTrace();
			// Any failure, including a missing parameter, shows an error with the exception text
			// and then falls through to return null.
			SdkUtils.showMessage(
					VideoDownloader.getResourceId(owner.activity, "string", "yt_download_error_title"),
					owner.activity.getString(VideoDownloader.getResourceId(owner.activity, "string", "yt_download_error_msg")) + " e: " + e.toString()
					, owner.activity);
		}
		return null;
	}

	@Override
	protected final String doInBackground(String... params) {
		// The params are in order: title, url, extension.
		return downloadFile(params);
	}

	
	@Override
	protected final void onPostExecute(String v) {
		super.onPostExecute(v);
		// Uses the same id 123 as the posting call, so the temporary notification is removed
		// whether or not enqueueing succeeded.
		owner.notificationManager.cancel(123);
	}

}
