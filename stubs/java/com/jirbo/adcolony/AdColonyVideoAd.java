/*
 * Stand-in for the AdColony SDK's video ad (not its code): ready while its zone is active with a
 * view left; showing it reports started, and finished once the placeholder video's second is over.
 */
package com.jirbo.adcolony;

public class AdColonyVideoAd extends AdColonyAd {
    private final String zoneId;
    private AdColonyAdListener listener;

    public AdColonyVideoAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public AdColonyVideoAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public int getAvailableViews() {
        Integer left = AdColony.views.get(zoneId);
        return "active".equals(AdColony.statusForZone(zoneId)) && left != null ? left : 0;
    }

    public boolean isReady() {
        return getAvailableViews() > 0;
    }

    public void show() {
        if (!isReady())
            return;
        AdColony.views.put(zoneId, getAvailableViews() - 1);
        AdColony.playing = this;
        listener.onAdColonyAdStarted(this);
        AdColony.handler.postDelayed(new Runnable() {
            public void run() {
                finish(false);
            }
        }, 1000);
    }

    void finish(boolean cancel) {
        if (AdColony.playing != this)
            return;
        AdColony.playing = null;
        shown = !cancel;
        canceled = cancel;
        listener.onAdColonyAdAttemptFinished(this);
    }
}
