/*
 * Loads one requested bitmap on a pool thread, caches it softly in memory, and posts it to the
 * view's activity UI thread unless the view now maps to another URL.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

final class BitmapLoadTask implements Runnable {
	private ImageLoader2 imageLoader;
	private ImageRequest request;

	BitmapLoadTask(ImageLoader2 imageLoader, ImageRequest request) {
		this.imageLoader = imageLoader;
		this.request = request;
	}

	public final void run() {
		if (this.imageLoader.isCurrentRequest(this.request))
			return;
		Bitmap bitmap = this.imageLoader.loadBitmap(this.request.url);
		this.imageLoader.memoryCache.cache.put(this.request.url, new SoftReference<Bitmap>(bitmap));
		// Rechecked since the view may be rebound during the slow load; the bitmap stays cached
		// either way.
		if (this.imageLoader.isCurrentRequest(this.request))
			return;
		Activity activity = (Activity) this.request.view.getContext();
		activity.runOnUiThread(new BitmapDisplayTask(this.imageLoader, bitmap, this.request));
	}
}
