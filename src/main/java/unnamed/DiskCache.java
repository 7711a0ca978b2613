package unnamed;

import android.content.Context;
import android.os.Environment;

import com.talnonor.vidmode.onthezone.internal.DataRepo;

import java.io.File;

/**
 * The folder where downloaded images are kept, created with the cache: the app's image cache on
 * mounted storage, else the app's cache dir, the folder that SplashActivity's upkeep clears.
 */
final class DiskCache {
	final File directory;

	DiskCache(Context context) {
		// Mounted storage uses the repo's image cache path under its root; otherwise the app's
		// internal cache dir.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			directory = new File(Environment.getExternalStorageDirectory(),
					DataRepo.getInstance(context.getApplicationContext()).getNewCacheImageDirPath());
		else
			directory = context.getCacheDir();
		// Created at once so later writes need not check for the folder; an existing one is left
		// as it is.
		directory.mkdirs();
	}
}
