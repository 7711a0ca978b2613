package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SDK's shared helpers: message dialogs, the collector's request path and stream copies.
 */
final class SdkUtils {

	static void showMessage(int titleRes, int msgRes, Activity activity) {
		showMessage(titleRes, activity.getString(msgRes), activity);
	}

	/**
	 * Posts the dialog to the UI thread, so it may be called from a background task.
	 */
	static void showMessage(final int titleRes, final String msg, final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity).setTitle(titleRes).setMessage(msg)
						.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}

	/**
	 * The collector's request path: the hit's query and the time, so that no cache answers it.
	 */
	static String buildRequestPath(String parameters, long time) {
		return "/collect?" + parameters + "&z=" + time;
	}

	static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		for (int read; (read = in.read(buffer)) > 0;)
			out.write(buffer, 0, read);
	}
}
