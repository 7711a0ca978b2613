/*
 * Tests AnalyticsTracker against StubSite, whose collected list receives one entry per hit. Each
 * entry is the method followed by the query, as in "GET v=1&...", and collectFailures sets how
 * many requests fail before hits are accepted. @Before resets both, starts the singleton tracker
 * with id UA-1 and keeps it. Pages are queued by track and sent on flush, and tests wait by
 * polling the collected list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import site.StubSite;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AnalyticsTracker tracker;

    @Before
    public void startTracker() throws Exception {
        StubSite.start();
        StubSite.collected.clear();
        StubSite.collectFailures = 0;
        AnalyticsTracker.getInstance().start("UA-1", context);
        tracker = AnalyticsTracker.get();
    }

    /** Waits until the collector has received the given number of hits. */
    static void awaitCollected(int hits) throws InterruptedException {
        // Polls up to 1000 times at 10 ms, about ten seconds, and stops as soon as enough hits
        // have arrived. The exact-count assertion then also catches surplus hits that arrived by
        // that moment.
        for (int i = 0; i < 1000 && StubSite.collected.size() < hits; i++)
            Thread.sleep(10);
        assertEquals(hits, StubSite.collected.size());
    }

    @Test
    public void trackedPagesGoInOneBatchToTheCollector() throws Exception {
        tracker.track("1.0.5/YDownloaderJar/pkg/PlayerScreen");
        tracker.track("second");
        tracker.track("third");
        tracker.flush();
        awaitCollected(3);
        String first = StubSite.collected.get(0);
        assertTrue(first, first.startsWith("GET v=1&tid=UA-1&cid="));
        // The page path is URL-encoded in the dp parameter, so every slash appears as %2F.
        assertTrue(first, first.contains("&t=pageview&dp=1.0.5%2FYDownloaderJar%2Fpkg%2FPlayerScreen&z="));
    }

    @Test
    public void aHitAnswered503MidBatchIsRetriedAndEveryPageArrivesOnce() throws Exception {
        // One failed answer: the first hit sent, "four", is refused and must be sent again.
        StubSite.collectFailures = 1;
        tracker.track("four");
        tracker.track("five");
        tracker.flush();
        awaitCollected(2);
        assertEquals(0, StubSite.collectFailures);
        // Because "four" is retried after "five" has gone through, the collector sees five first,
        // and each page arrives exactly once.
        assertTrue(StubSite.collected.get(0).contains("dp=five"));
        assertTrue(StubSite.collected.get(1).contains("dp=four"));
    }

    @Test
    public void aQueryPastTheGetLimitGoesAsAPost() throws Exception {
        StringBuilder page = new StringBuilder();
        // Ten-character chunks are appended 300 times, which yields exactly 3000 characters,
        // enough to push the query past the GET length limit.
        while (page.length() < 3000)
            page.append("long-page-");
        tracker.track(page.toString());
        tracker.flush();
        awaitCollected(1);
        assertTrue(StubSite.collected.get(0).startsWith("POST v=1&"));
        assertTrue(StubSite.collected.get(0).contains("dp=" + page));
    }

    @Test
    public void offlineHitsAreDroppedWithoutARequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the tracker treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        tracker.track("offline");
        tracker.flush();
        // There is no hit to wait for, so a fixed pause gives any wrongly sent request time to
        // show up.
        Thread.sleep(300);
        assertTrue(StubSite.collected.isEmpty());
    }
}
