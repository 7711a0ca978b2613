package unnamed;

import android.graphics.Bitmap;

/**
 * Runs on the UI thread: shows the loaded bitmap, or the placeholder when none could be loaded,
 * unless the view has been given another url meanwhile.
 */
final class BitmapDisplayTask implements Runnable {
	private ImageLoader2 imageLoader;
	private Bitmap bitmap;
	private ImageRequest request;

	/**
	 * The request carries both the view to fill and the url it was made for.
	 */
	BitmapDisplayTask(ImageLoader2 imageLoader, Bitmap bitmap, ImageRequest request) {
		this.imageLoader = imageLoader;
		this.bitmap = bitmap;
		this.request = request;
	}

	public final void run() {
		if (imageLoader.isCurrentRequest(request))
			return;
		if (bitmap != null)
			request.view.setImageBitmap(bitmap);
		else
			request.view.setImageResource(imageLoader.placeholderResId);
	}
}
