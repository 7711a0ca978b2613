package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The folder where downloaded images are kept, created with the cache.
 */
final class DiskCache {
	final File directory;

	DiskCache(Context context) {
		directory = new File(context.getCacheDir(), "yt_images");
		directory.mkdirs();
	}
}
