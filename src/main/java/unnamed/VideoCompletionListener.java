package unnamed;

import android.media.MediaPlayer;

import yt.sdk.jar.player.PlayerActivity;

/**
 * The preview is over once the video ends.
 */
public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	private PlayerActivity activity;

	public VideoCompletionListener(PlayerActivity activity) {
		this.activity = activity;
	}

	public final void onCompletion(MediaPlayer mediaPlayer) {
		activity.finish();
	}
}
