/*
 * Image loader shared as one lazily created instance. display shows a memory-cached bitmap at
 * once, or a placeholder while a BitmapLoadTask on a five-thread pool loads it; loadBitmap reads a
 * disk cache file named after the URL's hash code and downloads into it on a miss. viewUrls maps
 * each view to the last URL asked for it, so tasks can drop results for views that were reused.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader2 {

	private static ImageLoader2 instance;
	MemoryCache memoryCache = new MemoryCache();
	private DiskCache diskCache;
	/**
	 * Weak keys let discarded views be collected; the synchronized wrapper guards access from the
	 * UI thread and pool threads.
	 */
	private Map<ImageView, String> viewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ExecutorService executor;
	int placeholderResId = 0;
	
	private ImageLoader2(Activity activity) {
		this.diskCache = new DiskCache(activity);
		this.executor = Executors.newFixedThreadPool(5);
		placeholderResId = VideoDownloader.getResourceId(activity, "drawable", "yt_no_image");
	}

	public static ImageLoader2 getInstance(Activity activity) {
		// Only the activity passed on the first call is used; later arguments are ignored.
		if(instance == null) instance = new ImageLoader2(activity);
		return instance;
	}
	
	/**
	 * The first pass reads only the bounds. The sample size doubles while both halved sides stay
	 * at least 70, e.g. 600x400 -> 300x200 (sample size 2) -> 150x100 (4), then 75x50 stops, so it
	 * decodes at sample size 4. A missing file returns null.
	 */
	private static Bitmap decodeFile(File file) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			FileInputStream boundsStream = new FileInputStream(file);
			BitmapFactory.decodeStream(boundsStream, null, bounds);
			boundsStream.close();
			int width = bounds.outWidth;
			int height = bounds.outHeight;
			int sampleSize = 1;
			while (true) {
				if ((width / 2 < 70) || (height / 2 < 70)) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = sampleSize;
					FileInputStream stream = new FileInputStream(file);
					Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
					stream.close();
					return bitmap;
				}
				width /= 2;
				height /= 2;
				sampleSize *= 2;
			}
		} catch (IOException ignore) {
		}
		return null;
	}

	Bitmap loadBitmap(String url) {
		// The file name is the decimal hash code of the URL, so two URLs with equal hash codes
		// share one file.
		File file = new File(diskCache.directory, String.valueOf(url.hashCode()));
		Bitmap bitmap = decodeFile(file);
		if (bitmap == null)
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				connection.setInstanceFollowRedirects(true);
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					SdkUtils.copyStream(in, out);
				} finally {
					out.close();
					in.close();
				}
				// Decoded from the saved file so the same downsampling applies; any network or
				// decode error yields null.
				return decodeFile(file);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		return bitmap;
	}

	public final void display(String url, ImageView view) {
		if (url == null || url.length() == 0) {
			view.setImageResource(this.placeholderResId);
			return;
		}
		this.viewUrls.put(view, url);
		Bitmap bitmap;
		// An entry whose soft reference was cleared gives null here and falls through to a reload.
		if (!memoryCache.cache.containsKey(url)) {
			bitmap = null;
		} else {
			bitmap = memoryCache.cache.get(url).get();
		}
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		ImageRequest request = new ImageRequest(url, view);
		this.executor.submit(new BitmapLoadTask(this, request));
		// The placeholder shows until the task's result is posted to the UI thread.
		view.setImageResource(this.placeholderResId);
	}

	final boolean isCurrentRequest(ImageRequest request) {
		String url = this.viewUrls.get(request.view);
		// True means stale: the view no longer maps to this URL, or its entry is gone.
		return (url == null) || (!url.equals(request.url));
	}
	
}
