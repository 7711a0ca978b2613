package unnamed;

import android.media.MediaPlayer;

import yt.sdk.jar.player.PlayerActivity;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	private PlayerActivity activity;

	public VideoErrorListener(PlayerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shows the error dialog and reports the error handled, so no completion follows.
	 */
	public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		PlayerActivity.showErrorDialog(activity,
				activity.getString(VideoDownloader.getResourceId(activity, "string", "yt_msg_error")));
		return true;
	}
}
