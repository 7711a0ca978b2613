/*
 * Reacts to system download-manager broadcasts for the owning DownloadService. A notification
 * click opens the system downloads list; any other action looks up the download id from the intent
 * in the owner's DownloadManager and reports its status through a toast or a SdkUtils.showMessage
 * dialog. The owner's downloadManager and activity fields must be set before a broadcast arrives,
 * since both are dereferenced here.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

final class DownloadReceiver extends BroadcastReceiver{
	
	private DownloadService owner;
	
	 DownloadReceiver(DownloadService owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);

		if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)){
			
			Intent viewDownloads = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
			viewDownloads.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.activity.startActivity(viewDownloads);
		}
		else{
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(id);
	
			Cursor cursor = owner.downloadManager.query(query);
	
			// An id with no matching row leaves the cursor empty, so nothing is shown; the cursor
			// is still closed below.
			if (cursor.moveToFirst()){
	
				int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
				int status = cursor.getInt(columnIndex);
				// The reason column is read for every status and appended as a raw integer code to
				// most non-success messages.
				int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
				int reason = cursor.getInt(columnReason);
				
				if (status == DownloadManager.STATUS_SUCCESSFUL) {
	
					String localFilename = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
					// The local file path comes first, then a space and the localized completion
					// text.
					String message = localFilename+" "+owner.activity.getString(VideoDownloader.getResourceId(owner.activity, "string", "yt_download_completed"));
					
					if(owner.activity != null)
						Toast.makeText(owner.activity.getBaseContext(), message, Toast.LENGTH_LONG).show();
				}
				else if(status == DownloadManager.STATUS_FAILED){
					// Only low space and HTTP data errors get specific messages; any other failure
					// reason shows the generic error text followed by the numeric reason.
					if(reason == DownloadManager.ERROR_INSUFFICIENT_SPACE){
						
						SdkUtils.showMessage(
								VideoDownloader.getResourceId(owner.activity, "string", "yt_download_failed_title"),
								VideoDownloader.getResourceId(owner.activity, "string", "yt_low_memory_msg"), owner.activity);
					}
					else if(reason == DownloadManager.ERROR_HTTP_DATA_ERROR){
						
						SdkUtils.showMessage(
								VideoDownloader.getResourceId(owner.activity, "string", "yt_download_failed_title"),
								VideoDownloader.getResourceId(owner.activity, "string", "yt_conn_failed_msg"), owner.activity);
					}
					else{
						
						SdkUtils.showMessage(
								VideoDownloader.getResourceId(owner.activity, "string", "yt_download_failed_title"),
								owner.activity.getString(VideoDownloader.getResourceId(owner.activity, "string", "yt_download_error_msg")) + reason, 
								owner.activity);
					}
					
				}
				else if(status == DownloadManager.STATUS_PAUSED){
					
					// Paused, pending and running downloads each toast their own label joined
					// directly to the generic error text and the reason code, with no separator.
					String message = owner.activity.getString(VideoDownloader.getResourceId(owner.activity, "string", "yt_download_paused"))+
							owner.activity.getString(VideoDownloader.getResourceId(owner.activity, "string", "yt_download_error_msg")) + reason;
					
					if(owner.activity != null)
						Toast.makeText(owner.activity.getBaseContext(), message, Toast.LENGTH_LONG).show();
				}
				else if(status == DownloadManager.STATUS_PENDING){
					
					String message = owner.activity.getString(VideoDownloader.getResourceId(owner.activity, "string", "yt_download_pending"))+
							owner.activity.getString(VideoDownloader.getResourceId(owner.activity, "string", "yt_download_error_msg")) + reason;
					
					if(owner.activity != null)
						Toast.makeText(owner.activity.getBaseContext(), message, Toast.LENGTH_LONG).show();
				}
				else if(status == DownloadManager.STATUS_RUNNING){
					
					String message = owner.activity.getString(VideoDownloader.getResourceId(owner.activity, "string", "yt_download_running"))+
							owner.activity.getString(VideoDownloader.getResourceId(owner.activity, "string", "yt_download_error_msg")) + reason;
					
					if(owner.activity != null)
						Toast.makeText(owner.activity.getBaseContext(), message, Toast.LENGTH_LONG).show();
				}
				else{
					
					// Any other status reuses the failure title text, but in a toast rather than a
					// dialog.
					String message = owner.activity.getString(VideoDownloader.getResourceId(owner.activity, "string", "yt_download_failed_title"))+
							owner.activity.getString(VideoDownloader.getResourceId(owner.activity, "string", "yt_download_error_msg")) + reason;
					
					if(owner.activity != null)
						Toast.makeText(owner.activity.getBaseContext(), message, Toast.LENGTH_LONG).show();
				}
			}
			cursor.close();
		}
	}
}
