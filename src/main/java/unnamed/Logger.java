package unnamed;

import android.util.Log;

/**
 * The SDK's debug log.
 */
public final class Logger {
	public static void log(String msg) {
		// Debug-level entries under the tag YTSDK; filter on that tag to see them.
		Log.d("YTSDK", msg);
	}
}
