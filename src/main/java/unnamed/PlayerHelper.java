package unnamed;

import yt.sdk.jar.player.PlayerActivity;

/**
 * Keeps the player that it serves, from the player's construction on.
 */
public final class PlayerHelper {
	final PlayerActivity activity;

	public PlayerHelper(PlayerActivity activity) {
		this.activity = activity;
	}
}
