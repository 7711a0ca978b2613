package unnamed;

import android.view.View;
import android.widget.ImageButton;

import com.revmob.RevMobAdsListener;

import yt.sdk.jar.player.PlayerActivity;

/**
 * The banner's listener: a received ad shows the close button with a shake, no ad hides the
 * banner area.
 */
public final class RevMobAdListener implements RevMobAdsListener {
	private PlayerActivity activity;

	public RevMobAdListener(PlayerActivity activity) {
		this.activity = activity;
	}

	public final void onRevMobAdReceived() {
		ImageButton closeButton = PlayerActivity.getCloseButton(activity);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.startAnimation(PlayerActivity.getShakeAnimation(activity));
	}

	public final void onRevMobAdNotReceived(String message) {
		Logger.log("banner: " + message);
		PlayerActivity.getAdContainer(activity).setVisibility(View.GONE);
	}
}
