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
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader2 {
	
	//
	// Singleton design patter
	//
	private static ImageLoader2 instance;
	MemoryCache memoryCache = new MemoryCache();
	private DiskCache diskCache;
	private Map viewUrls = Collections.synchronizedMap(new WeakHashMap());
	private ExecutorService executor;
	int placeholderResId = 0;
	
	private ImageLoader2(Activity activity) {
		this.diskCache = new DiskCache(activity);
		this.executor = Executors.newFixedThreadPool(5);
		placeholderResId = VideoDownloader.getResourceId(activity, "drawable", "yt_no_image");
	}

	/**
	 * The first Activity passed is kept for the loader's lifetime. Later calls ignore their
	 * argument, and the check is not synchronized.
	 */
	public static ImageLoader2 getInstance(Activity activity) {
		if(instance == null) instance = new ImageLoader2(activity);
		return instance;
	}
	
	/**
	 * The first pass reads only the bounds. The sample size doubles while both halved sides stay
	 * at least 70, e.g. 600x400 -> 300x200 (k=2) -> 150x100 (k=4), then 75x50 stops, so it decodes
	 * at k=4. A missing file returns null.
	 */
	private static Bitmap decodeFile(File paramFile) {
		try {
			Bitmap localBitmap;
			BitmapFactory.Options localOptions1 = new BitmapFactory.Options();
			localOptions1.inJustDecodeBounds = true;
			FileInputStream localFileInputStream1 = new FileInputStream(paramFile);
			BitmapFactory.decodeStream(localFileInputStream1, null, localOptions1);
			localFileInputStream1.close();
			int i = localOptions1.outWidth;
			int j = localOptions1.outHeight;
			int k = 1;
			while (true) {
				if ((i / 2 < 70) || (j / 2 < 70)) {
					BitmapFactory.Options localOptions2 = new BitmapFactory.Options();
					localOptions2.inSampleSize = k;
					FileInputStream localFileInputStream2 = new FileInputStream(paramFile);
					localBitmap = BitmapFactory.decodeStream(
							localFileInputStream2, null, localOptions2);
					localFileInputStream2.close();
					return localBitmap;
				}
				i /= 2;
				j /= 2;
				k *= 2;
			}
		} catch (IOException localIOException) {

		}
		return null;
	}

	Bitmap loadBitmap(String url) {
		DiskCache localFileCache = this.diskCache;
		// The cache file is named by the url's hashCode, so two urls with equal hashes share one
		// file.
		String str = String.valueOf(url.hashCode());
		File localFile1 = new File(localFileCache.directory, str);
		// The disk copy is tried first. The network is used only when decoding gives null.
		Bitmap localBitmap = decodeFile(localFile1);
		if (localBitmap == null)
			try {
				HttpURLConnection localHttpURLConnection = (HttpURLConnection) new URL(
						url).openConnection();
				// The connect and read timeouts are 30 seconds each.
				localHttpURLConnection.setConnectTimeout(30000);
				localHttpURLConnection.setReadTimeout(30000);
				localHttpURLConnection.setInstanceFollowRedirects(true);
				InputStream localInputStream = localHttpURLConnection
						.getInputStream();
				File localFile2 = localFile1;
				OutputStream localFileOutputStream = new FileOutputStream(
						localFile2);
				try {
					SdkUtils.copyStream(localInputStream, localFileOutputStream);
				} finally {
					localFileOutputStream.close();
					localInputStream.close();
				}
				File localFile3 = localFile1;
				localBitmap = decodeFile(localFile3);
				return localBitmap;
			} catch (Exception localException) {
				localException.printStackTrace();
				return null;
			}
		return localBitmap;
	}

	public final void display(String url, ImageView view) {
		if (url == null || url.length() == 0) {
			view.setImageResource(this.placeholderResId);
			return;
		}
		// Records the latest url for this view before loading, so older tasks for a reused view
		// can tell they are stale.
		this.viewUrls.put(view, url);
		MemoryCache memoryCache = this.memoryCache;
		Bitmap localBitmap;
		if (!memoryCache.cache.containsKey(url)) {
			localBitmap = null;
		} else {
			// The soft reference may have been cleared, giving null and triggering a reload.
			localBitmap = (Bitmap) ((SoftReference) memoryCache.cache.get(url)).get();
		}
		if (localBitmap != null) {
			view.setImageBitmap(localBitmap);
			return;
		}
		ImageRequest request = new ImageRequest(this, url, view);
		this.executor.submit(new BitmapLoadTask(this, request));
		// The placeholder shows until the background task delivers the bitmap.
		view.setImageResource(this.placeholderResId);
	}

	/**
	 * Returns true when the view has no recorded url or a different one, meaning the request is
	 * stale.
	 */
	final boolean isCurrentRequest(ImageRequest request) {
		String str = (String) this.viewUrls.get(request.view);
		return (str == null) || (!str.equals(request.url));
	}
	
}
