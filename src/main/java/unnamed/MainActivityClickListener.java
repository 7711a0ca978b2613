package unnamed;

import android.app.Activity;
import android.view.View;

import yt.sdk.access.YTSDK;

/**
 * The SDK example's button: downloads the example's first video.
 */
public final class MainActivityClickListener implements View.OnClickListener {
	private Activity activity;

	public MainActivityClickListener(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Each tap asks the SDK for the same fixed video, with null as the second argument.
	 */
	public final void onClick(View view) {
		YTSDK.download("Umqb9KENgmk", null, activity);
	}
}
