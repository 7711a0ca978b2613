/*
 * Drives the app's screens one after another under Robolectric and prints each screen's visible
 * texts to standard output. It starts from the launcher intent, or from the activity class named
 * by the "activity" system property, and then works through a queue of intents. Each activity is
 * built and set up, any page in its "browser" WebView is marked finished, and the main looper is
 * pumped. Then every explicit intent the activity started joins the queue. MainTabActivity also
 * queues the search and downloaded-video screens, and the run stops after eight activities so that
 * screens starting each other cannot loop forever.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.talnonor.vidmode.onthezone.activity.DownloadedVideoListActivity;
import com.talnonor.vidmode.onthezone.activity.MainTabActivity;
import com.talnonor.vidmode.onthezone.activity.SearchActivity;
import com.valbelor.for_.allfolks.R;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import site.StubSite;

/**
 * The app's start under Robolectric, its host here (not run by the test command): starts the
 * stand-in site, launches the launcher activity or the one named by -Dactivity, does the host's
 * part that Robolectric lacks, and prints each activity that came up with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubSite.start();
        // External storage reports mounted before any activity is built, so every screen sees the
        // same storage state from its first lifecycle call.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // The empty default selects the package's launch intent; any other value is used as a full
        // class name inside this app's package.
        String name = System.getProperty("activity", "");
        Deque<Intent> intents = new ArrayDeque<>();
        intents.add(name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name));
        // Each pass shows one activity, so at most eight are printed even when more intents are
        // still queued.
        for (int shown = 0; !intents.isEmpty() && shown < 8; shown++) {
            Intent intent = intents.poll();
            // The queued intent must carry an explicit component; asSubclass throws if the class
            // is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            WebView page = activity.findViewById(R.id.browser);
            // Robolectric's WebView loads nothing, so the client's onPageFinished is called by
            // hand with the last URL the activity asked it to load.
            if (page != null)
                shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            if (activity instanceof MainTabActivity) {
                intents.add(new Intent(app, SearchActivity.class));
                intents.add(new Intent(app, DownloadedVideoListActivity.class));
            }
            // Fifty rounds of idling with a 20 ms sleep give background threads about one second
            // to post results, and each idle then runs what they posted.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // All started activities are drained, but only intents with a component are kept,
            // because the class lookup above needs a class name.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;) {
                if (next.getComponent() != null)
                    intents.add(next);
            }
            System.out.println("== " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
            print(activity.getWindow().getDecorView());
        }
    }

    /**
     * A hidden view is skipped together with its whole subtree. Only non-empty TextView texts are
     * printed, and that includes subclasses such as buttons.
     */
    private static void print(View view) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                print(group.getChildAt(i));
        }
    }
}
