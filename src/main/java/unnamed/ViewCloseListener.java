/*
 * Ends the fullscreen activity once a closing animation finishes: onAnimationEnd removes a_3 and
 * then every remaining child from b before calling finish, while the start and repeat callbacks do
 * nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.revmob.ads.fullscreen.FullscreenActivity;

/**
 * @brief Handle UI flow when the Ad view is closed.
 *
 */
public final class ViewCloseListener implements Animation.AnimationListener {
	
	private FullscreenActivity activity;

	public ViewCloseListener(FullscreenActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationStart(Animation animation) {
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationEnd(Animation animation) {
		this.activity.b.removeView((View) this.activity.a_3);
		this.activity.b.removeAllViews();
		this.activity.finish();
	}

}
