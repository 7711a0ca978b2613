/*
 * Hides the player's ad container when clicked, keeping the activity only so it can look up that
 * container.
 */
package unnamed;

import android.view.View;

import yt.sdk.jar.player.PlayerActivity;

public final class CloseAdClickListener implements View.OnClickListener {
	private PlayerActivity activity;

	public CloseAdClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		PlayerActivity.getAdContainer(activity).setVisibility(View.GONE);
	}
}
