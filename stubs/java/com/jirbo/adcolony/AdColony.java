/*
 * Stand-in for the AdColony SDK (not its code): an ad service, so no ad is fetched. A zone is
 * "unknown" until configured, then "loading" until the stand-in ad server answers a moment later
 * with one view, "active"; setZoneStatus plays the ad server's side for a zone.
 */
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdColony {
    static final Map<String, String> zones = new HashMap<>();
    static final Map<String, Integer> views = new HashMap<>();
    private static final List<AdColonyAdAvailabilityListener> listeners = new ArrayList<>();
    static final Handler handler = new Handler(Looper.getMainLooper());
    static AdColonyVideoAd playing;

    public static void configure(Activity activity, String clientOptions, String appId, final String... zoneIds) {
        for (final String zone : zoneIds) {
            setZoneStatus(zone, "loading");
            handler.postDelayed(new Runnable() {
                public void run() {
                    if ("loading".equals(zones.get(zone))) {
                        views.put(zone, 1);
                        setZoneStatus(zone, "active");
                    }
                }
            }, 300);
        }
    }

    /** The ad server's side: the status of a zone, one of unknown, loading, active, off, invalid. */
    public static void setZoneStatus(String zoneId, String status) {
        zones.put(zoneId, status);
        for (AdColonyAdAvailabilityListener listener : new ArrayList<>(listeners))
            listener.onAdColonyAdAvailabilityChange("active".equals(status), zoneId);
    }

    public static String statusForZone(String zoneId) {
        String status = zones.get(zoneId);
        return status == null ? "unknown" : status;
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        listeners.add(listener);
    }

    public static void resume(Activity activity) {
    }

    /** Ends the ad that is playing, as canceled. */
    public static void cancelVideo() {
        if (playing != null)
            playing.finish(true);
    }
}
