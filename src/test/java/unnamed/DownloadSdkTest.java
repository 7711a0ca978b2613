/*
 * Tests the download SDK through its example MainActivity. VideoDownloader.fetchFormats builds a
 * format dialog from video data served by StubSite, and choosing a format enqueues a
 * DownloadManager request. The download receiver turns DownloadManager broadcasts or query results
 * into toasts, alert dialogs or the downloads screen, and ImageLoader2 loads thumbnails through
 * memory and a file cache. @Before runs AsyncTask work inline, so each fetch finishes on the
 * calling thread; idle() then delivers whatever it posted to the main looper. Outcomes are read
 * back through the latest dialog, toast or started intent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnonor.vidmode.onthezone.internal.DataRepo;
import com.valbelor.for_.allfolks.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import site.StubSite;
import yt.sdk.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadSdkTest {
    private Activity activity;

    @Before
    public void startExample() throws Exception {
        StubSite.start();
        // With the paused looper, only the background part runs inline; the results posted back
        // wait on the main looper until idle() runs them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void formatDialogListsFormatsAndAChoiceEnqueuesTheDownload() {
        VideoDownloader.fetchFormats("Umqb9KENgmk", "Live: a/b?", activity);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the given title unchanged; only the file name derived from it is
        // cleaned.
        assertEquals("Live: a/b?", ((TextView) dialog.findViewById(R.id.yt_title)).getText().toString());
        ListView list = (ListView) dialog.findViewById(R.id.yt_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("MP4 360p", list.getAdapter().getItem(0));
        assertEquals("Audio MP3 128 kbps", list.getAdapter().getItem(2));
        assertTrue(dialog.findViewById(R.id.yt_preview).isShown());

        // Position 2 is "Audio MP3 128 kbps", so the request gets an audio MIME type and a .mp3
        // name.
        list.performItemClick(null, 2, 2);
        idle();
        assertFalse(dialog.isShowing());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // The title "Live: a/b?" loses its colon, slash and question mark, which gives "Live ab",
        // plus the format's extension.
        assertEquals("Live ab.mp3", request.getTitle().toString());
        assertEquals("audio/mpeg", request.getMimeType().toString());
        assertTrue(request.getDestination().getPath().endsWith("/Download/Live ab.mp3"));
        assertEquals("r1.googlevideo.com", request.getUri().getHost());
    }

    @Test
    public void previewOpensThePlayerWithTheStreamUrl() {
        // With a null title, the dialog shows the title that comes with the served video data.
        VideoDownloader.fetchFormats("W1tzURKYFNs", null, activity);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Music Video 02", ((TextView) dialog.findViewById(R.id.yt_title)).getText().toString());
        // Clicking the preview title starts PlayerActivity with a "url" extra that holds the
        // chosen stream's address.
        dialog.findViewById(R.id.yt_preview_title).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("yt.sdk.jar.player.PlayerActivity", started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url").contains("id=W1tzURKYFNs&itag=18"));
    }

    @Test
    public void unknownVideoOrOneWithoutFormatsFails() {
        VideoDownloader.fetchFormats("nosuchvideo", "x", activity);
        idle();
        assertEquals(activity.getString(R.string.yt_download_failed_msg), latestMessage());
    }

    @Test
    public void downloadRefusesAnEmptyIdAndWhatTheUpdateServerRefused() {
        // Starts unauthorized. A whitespace-only id is refused first with the empty-id message, so
        // the authorization check is not reached.
        assertFalse(VideoDownloader.authorized);
        VideoDownloader.download(" ", "t", activity);
        idle();
        assertEquals(activity.getString(R.string.yt_videoID_null_msg), latestMessage());

        // The example's button1 triggers a download that ends in the server-authorization failure,
        // because authorized is still false.
        activity.findViewById(R.id.button1).performClick();
        idle();
        assertEquals(activity.getString(R.string.yt_server_auth_failed_msg), latestMessage());
    }

    @Test
    public void receiverRegisteredByInitializeReportsPausedDownloadsAndOpensTheList() {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request goes through the shadowed DownloadManager and is set to paused. The
        // broadcast reaches the receiver the activity registered during setup, and the reason 0
        // shows up in the toast text.
        long id = manager.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://r1.googlevideo.com/v")));
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_PAUSED);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        assertEquals("Download paused. reason: 0", ShadowToast.getTextOfLatestToast());

        // A notification click sends the user to the system downloads screen.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        idle();
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** A download manager whose one download has the given status, reason and file. */
    static final class OneDownload extends DownloadManager {
        private final int status;
        private final int reason;

        OneDownload(Context context, int status, int reason) {
            super(context);
            this.status = status;
            this.reason = reason;
        }

        @Override
        public Cursor query(Query query) {
            MatrixCursor cursor = new MatrixCursor(new String[] {COLUMN_STATUS, COLUMN_REASON, COLUMN_LOCAL_FILENAME});
            cursor.addRow(new Object[] {status, reason, "/sdcard/Download/a.mp4"});
            return cursor;
        }
    }

    /**
     * Wires a DownloadService by hand with this activity and a OneDownload manager, then calls the
     * receiver directly; id 1 works because OneDownload ignores it.
     */
    private void receive(int status, int reason) {
        DownloadService service = new DownloadService();
        service.activity = activity;
        service.downloadManager = new OneDownload(activity, status, reason);
        new DownloadReceiver(service).onReceive(activity,
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        idle();
    }

    @Test
    public void receiverNamesEachOutcome() {
        // Success becomes a toast of the local file path plus the completion text. Insufficient
        // space maps to the low-memory message and an HTTP data error to the connection message.
        // Any other failure, such as ERROR_CANNOT_RESUME, shows the generic error message with the
        // numeric reason appended.
        receive(DownloadManager.STATUS_SUCCESSFUL, 0);
        assertEquals("/sdcard/Download/a.mp4 " + activity.getString(R.string.yt_download_completed), ShadowToast.getTextOfLatestToast());
        receive(DownloadManager.STATUS_FAILED, DownloadManager.ERROR_INSUFFICIENT_SPACE);
        assertEquals(activity.getString(R.string.yt_low_memory_msg), latestMessage());
        receive(DownloadManager.STATUS_FAILED, DownloadManager.ERROR_HTTP_DATA_ERROR);
        assertEquals(activity.getString(R.string.yt_conn_failed_msg), latestMessage());
        receive(DownloadManager.STATUS_FAILED, DownloadManager.ERROR_CANNOT_RESUME);
        assertEquals(activity.getString(R.string.yt_download_error_msg) + DownloadManager.ERROR_CANNOT_RESUME, latestMessage());
    }

    /** Whether this process holds the file open: Linux lists its descriptors under /proc/self/fd. */
    private static boolean heldOpen(File file) throws IOException {
        // Resolving to the canonical path makes the comparison match the resolved targets the
        // kernel gives for each descriptor link.
        String path = file.getCanonicalPath();
        for (File fd : new File("/proc/self/fd").listFiles())
            try {
                if (Files.readSymbolicLink(fd.toPath()).toString().equals(path))
                    return true;
            } catch (IOException closedMeanwhile) {
            }
        return false;
    }

    @Test
    public void imageLoaderShowsPlaceholderThenBitmapThenFromMemoryAndDropsStaleRequests() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clearing the static singleton makes getInstance build a loader for this activity instead
        // of reusing one left by an earlier test.
        Field instance = ImageLoader2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ImageLoader2 loader = ImageLoader2.getInstance(activity);
        ImageView view = new ImageView(activity);
        String url = "http://i.ytimg.com/vi/Umqb9KENgmk/default.jpg";
        loader.display(url, view);
        // display sets the yt_no_image placeholder synchronously, before any loading happens.
        assertEquals(R.drawable.yt_no_image, shadowOf(view.getDrawable()).getCreatedFromResId());
        // Waits up to about five seconds, idling the looper each round so that the decoded bitmap
        // posted back can replace the placeholder.
        for (int i = 0; i < 500 && shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.yt_no_image; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(120, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        // The cache file is named by the URL's hashCode inside DataRepo's cache-image folder on
        // external storage. It must exist and no longer be held open once the bitmap is shown.
        File splashCleared = new File(Environment.getExternalStorageDirectory(), DataRepo.getInstance(activity).getNewCacheImageDirPath());
        File cached = new File(splashCleared, String.valueOf(url.hashCode()));
        assertTrue(cached.exists());
        assertFalse(heldOpen(cached));

        ImageView second = new ImageView(activity);
        // The same URL is answered at once from memory: the bitmap is there without any idling.
        loader.display(url, second);
        assertEquals(120, ((BitmapDrawable) second.getDrawable()).getBitmap().getWidth());

        // Pointing second at another URL makes the old request stale. The display task for the old
        // URL must then leave the placeholder that the new request set.
        loader.display("http://i.ytimg.com/vi/other/default.jpg", second);
        new BitmapDisplayTask(loader, null, new ImageRequest(url, second)).run();
        assertEquals(R.drawable.yt_no_image, shadowOf(second.getDrawable()).getCreatedFromResId());
    }
}
