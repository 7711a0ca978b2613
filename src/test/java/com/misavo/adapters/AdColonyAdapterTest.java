package com.misavo.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.jirbo.adcolony.AdColony;
import com.misavo.library.adapters.AbstractAdapter;
import com.misavo.library.events.VPAIDEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdColonyAdapterTest {
    private final List<String> heard = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private AdColonyAdapter adapter(String appId, String zoneId) {
        return adapter(activity, appId, zoneId);
    }

    private AdColonyAdapter adapter(Context context, String appId, String zoneId) {
        AdColonyAdapter adapter = new AdColonyAdapter(context);
        if (appId != null)
            adapter.setThirdPartyParameter("appId", appId);
        if (zoneId != null)
            adapter.setThirdPartyParameter("zoneId", zoneId);
        adapter.setTimeoutInit(1000);
        adapter.setListener(new AbstractAdapter.Listener() {
            public void onEvent(VPAIDEvent event) {
                heard.add(event.getType());
            }

            public void onError(int code, String message) {
                heard.add(code + " " + message);
            }
        });
        adapter.init();
        return adapter;
    }

    private static void wait(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void initializeLoadsAnActiveZoneAtOnceAndANewOneAfterPolling() {
        AdColony.setZoneStatus("active-zone", "active");
        adapter("app", "new-zone");
        assertTrue(heard.isEmpty());
        wait(1000);
        assertEquals(List.of("AdLoaded"), heard);

        heard.clear();
        adapter("app", "new-zone");
        assertEquals(List.of("AdLoaded"), heard);
    }

    @Test
    public void aContextThatIsNoActivityMissingParametersOffZonesAndZonesThatNeverReadyFail() throws InterruptedException {
        adapter(activity.getApplicationContext(), "app", "zone");
        assertEquals(List.of("901 AdColony init failed, context is not an activity"), heard);
        heard.clear();
        adapter("app", null);
        assertEquals(List.of("901 AdColony init failed, insufficient parameters"), heard);
        heard.clear();
        AdColony.setZoneStatus("off-zone", "off");
        adapter("app", "off-zone");
        assertEquals(List.of("901 AdColony statusForZone=off for zoneId=off-zone"), heard);

        heard.clear();
        AdColony.setZoneStatus("stuck-zone", "loading");
        adapter("app", "stuck-zone");
        for (int i = 0; i < 30 && heard.isEmpty(); i++) {
            Thread.sleep(100);
            wait(100);
        }
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("901 AdColony init timeout in "));
    }

    @Test
    public void anAdStartsOnlyWhenReadyReportsItsQuartilesAndNothingAfterDestroy() {
        AdColonyAdapter early = adapter("app", "ad-zone");
        early.startAd();
        assertEquals(List.of("901 AdColony no ads available on startAd()"), heard);
        wait(1000);
        heard.clear();

        early.startAd();
        assertEquals(List.of("AdStarted", "AdImpression"), heard);
        wait(1500);
        assertEquals(List.of("AdStarted", "AdImpression", "AdVideoFirstQuartile", "AdVideoMidpoint",
                "AdVideoThirdQuartile", "AdVideoComplete", "AdStopped"), heard);

        heard.clear();
        AdColony.setZoneStatus("late-zone", "loading");
        AdColonyAdapter destroyed = adapter("app", "late-zone");
        destroyed.destroy();
        AdColony.setZoneStatus("late-zone", "active");
        wait(3000);
        assertTrue(heard.isEmpty());
    }
}
