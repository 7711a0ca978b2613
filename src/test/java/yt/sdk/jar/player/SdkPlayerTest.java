/*
 * Tests PlayerActivity from the SDK. Opened with a "url" or "path" extra, it points its VideoView
 * at the stream or file and shows a controls layout with a status message until playback is
 * prepared. It finishes on completion or through the error dialog, shows a closable banner ad,
 * starts a full-screen ad activity and tracks its screen on resume. open builds and sets up the
 * activity with one string extra and idles the main looper; the static PlayerActivity getters hand
 * the tests its views.
 */
package yt.sdk.jar.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.revmob.ads.fullscreen.FullscreenActivity;
import com.valbelor.for_.allfolks.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import site.StubSite;
import unnamed.AnalyticsTracker;

@RunWith(RobolectricTestRunner.class)
public class SdkPlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private PlayerActivity open(String key, String value) {
        Intent intent = new Intent(context, PlayerActivity.class).putExtra(key, value);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    private static String message(PlayerActivity player) {
        // The status text is the controls layout's child at index 1, so this depends on the order
        // of that layout's children.
        return ((TextView) PlayerActivity.getControlsLayout(player).getChildAt(1)).getText().toString();
    }

    @Test
    public void aUrlShowsProgressThenPlaysWhenPreparedAndFinishesOnCompletion() {
        PlayerActivity player = open("url", "http://r1.googlevideo.com/videoplayback?id=a&itag=18");
        ShadowVideoView video = shadowOf(PlayerActivity.getVideoView(player));
        assertEquals("http://r1.googlevideo.com/videoplayback?id=a&itag=18", video.getVideoURIString());
        assertEquals(player.getString(R.string.yt_video_conn_msg), message(player));
        assertTrue(PlayerActivity.getControlsLayout(player).isShown());

        // Robolectric's VideoView never prepares or completes on its own, so the tests fire its
        // listeners by hand with a null MediaPlayer.
        video.getOnPreparedListener().onPrepared(null);
        assertFalse(PlayerActivity.getControlsLayout(player).isShown());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void anErrorShowsTheDialogWhoseBackFinishes() {
        PlayerActivity player = open("url", "http://r1.googlevideo.com/videoplayback?id=b");
        // Returning true marks the error as handled by the activity, which shows its own dialog.
        assertTrue(shadowOf(PlayerActivity.getVideoView(player)).getOnErrorListener().onError(null, 1, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(player.getString(R.string.yt_msg_error), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aPathPlaysTheFileAndAnEmptyOneShowsTheLinkMessage() {
        PlayerActivity player = open("path", "/sdcard/saved_folder/a.mp4");
        // The file path is used as the video URI string exactly as given.
        assertEquals("/sdcard/saved_folder/a.mp4", shadowOf(PlayerActivity.getVideoView(player)).getVideoURIString());

        player = open("path", "");
        // An empty path does not play anything; it shows the link-error message in the controls
        // layout.
        assertEquals(player.getString(R.string.yt_msg_link_err), message(player));
    }

    @Test
    public void theBannerAdShowsTheCloseButtonWhoseClickHidesTheBanner() {
        PlayerActivity player = open("url", "http://r1.googlevideo.com/videoplayback?id=c");
        assertEquals(View.VISIBLE, PlayerActivity.getCloseButton(player).getVisibility());
        PlayerActivity.getCloseButton(player).performClick();
        assertEquals(View.GONE, PlayerActivity.getAdContainer(player).getVisibility());
    }

    @Test
    public void theFullScreenAdClosesThroughViewCloseListener() {
        PlayerActivity player = open("url", "http://r1.googlevideo.com/videoplayback?id=d");
        // The full-screen ad activity is already started during setup, so it is the first intent
        // the player started.
        Intent adIntent = shadowOf(player).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), adIntent.getComponent().getClassName());
        FullscreenActivity ad = Robolectric.buildActivity(FullscreenActivity.class, adIntent).setup().visible().get();
        ad.close();
        // A second of looper time lets the ad run any delayed steps that its close posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ad.b.getChildCount());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void resumingTracksThePlayerScreen() throws Exception {
        StubSite.start();
        StubSite.collected.clear();
        AnalyticsTracker.getInstance().start("UA-1", context);
        open("url", "http://r1.googlevideo.com/videoplayback?id=e");
        // Polls up to about five seconds for the first hit; resuming the player is enough to send
        // it, with no flush called.
        for (int i = 0; i < 500 && StubSite.collected.isEmpty(); i++)
            Thread.sleep(10);
        // The tracked path joins 1.0.5, YDownloaderJar, the app package and PlayerScreen, with
        // each slash encoded as %2F.
        assertTrue(StubSite.collected.get(0).contains("dp=1.0.5%2FYDownloaderJar%2Fcom.valbelor.for_.allfolks%2FPlayerScreen"));
    }
}
