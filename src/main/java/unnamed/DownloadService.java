/*
 * Holds shared download state: the system managers, the current activity, a receiver bound to this
 * holder, and a static instance slot.
 */
package unnamed;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;

public final class DownloadService {
	
	DownloadManager downloadManager;
	NotificationManager notificationManager;
	BroadcastReceiver downloadReceiver = new DownloadReceiver(this);
	Activity activity;
	static DownloadService instance;
	
	DownloadService(){}
}
