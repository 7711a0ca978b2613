package unnamed;

import android.media.MediaPlayer;
import android.view.View;

import yt.sdk.jar.player.PlayerActivity;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	private PlayerActivity activity;

	public VideoPreparedListener(PlayerActivity activity) {
		this.activity = activity;
	}

	public final void onPrepared(MediaPlayer mediaPlayer) {
		PlayerActivity.getControlsLayout(activity).setVisibility(View.GONE);
		PlayerActivity.getVideoView(activity).start();
	}
}
