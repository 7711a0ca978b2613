package host;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part: an app that targets SDK 28 keeps the legacy external storage on a device, so
 * a download may go to any folder below it; Robolectric's own shadow allows only the standard
 * folders on SDK 30 and later.
 */
@Implements(DownloadManager.Request.class)
public class LegacyStorageRequestShadow extends ShadowDownloadManager.ShadowRequest {
    @RealObject private DownloadManager.Request request;

    @Implementation
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        // The folder below external storage is created first, so the destination's parent exists.
        File folder = new File(Environment.getExternalStorageDirectory(), dirType);
        folder.mkdirs();
        // Written straight into the request's field, so no check of the folder type is made;
        // subPath is appended as an already encoded path.
        ReflectionHelpers.setField(request, "mDestinationUri", Uri.withAppendedPath(Uri.fromFile(folder), subPath));
        return request;
    }
}
