package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

final class BitmapLoadTask implements Runnable {
	private ImageLoader2 imageLoader;
	private ImageRequest request;

	BitmapLoadTask(ImageLoader2 paramImageLoader, ImageRequest request) {
		this.imageLoader = paramImageLoader;
		this.request = request;
	}

	/**
	 * Staleness is checked before the download and again after it, since the view may be rebound
	 * meanwhile.
	 */
	public final void run() {
		if (this.imageLoader.isCurrentRequest(this.request))
			return;
		Bitmap bitmap = this.imageLoader.loadBitmap(this.request.url);
		MemoryCache memoryCache = this.imageLoader.memoryCache;
		String url = this.request.url;
		// A null bitmap is cached too.
		SoftReference localSoftReference = new SoftReference(bitmap);
		memoryCache.cache.put(url, localSoftReference);
		if (this.imageLoader.isCurrentRequest(this.request))
			return;
		BitmapDisplayTask localBitmapDisplayTask = new BitmapDisplayTask(this.imageLoader, bitmap, this.request);
		// The view's context must be an Activity so the display step can run on the UI thread.
		Activity localActivity = (Activity) this.request.view.getContext();
		localActivity.runOnUiThread(localBitmapDisplayTask);
	}
}
