package yt.sdk.access;

import android.app.Activity;

import unnamed.VideoDownloader;

/**
 * The download SDK's public face: a facade over unnamed.VideoDownloader.
 */
public final class YTSDK {

	public static void initialize(Activity activity) {
		VideoDownloader.initialize(activity);
	}

	/**
	 * A folder below the external storage, such as "/saved_folder/"; null for the default one.
	 */
	public static void setDownloadFolderPath(String path) {
		VideoDownloader.setDownloadPath(path);
	}

	public static String getDownloadFolderPath() {
		return VideoDownloader.getDownloadPath();
	}

	public static void setVideoPreview(boolean enabled) {
		VideoDownloader.setVideoPreview(enabled);
	}

	/**
	 * Layouts for the format dialog and its rows; -1 for the SDK's own.
	 */
	public static void setCustomDialogLayoutId(int dialogLayout, int rowLayout) {
		VideoDownloader.setCustomDialogLayoutId(dialogLayout, rowLayout);
	}

	public static void download(String videoId, String title, Activity activity) {
		VideoDownloader.download(videoId, title, activity);
	}
}
