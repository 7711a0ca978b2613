package unnamed;

import android.app.Activity;

import com.revmob.RevMob;

/**
 * The player's ad session: started with the SDK's ad id, it shows a full-screen ad.
 */
public final class AdManager {
	private static RevMob session;

	public static void init(Activity activity, String apiKey) {
		// A later init replaces the session.
		session = RevMob.start(activity, apiKey);
	}

	public static void show(Activity activity) {
		// Before init, show does nothing rather than failing.
		if (session != null)
			session.showFullscreen(activity);
	}
}
