/*
 * A dialog button handler that finishes the player activity and then dismisses the dialog, leaving
 * the player screen.
 */
package unnamed;

import android.content.DialogInterface;

import yt.sdk.jar.player.PlayerActivity;

public final class ErrorDialogBackListener implements DialogInterface.OnClickListener {
	private PlayerActivity activity;

	public ErrorDialogBackListener(PlayerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
		dialog.dismiss();
	}
}
