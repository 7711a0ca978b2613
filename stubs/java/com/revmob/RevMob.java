/*
 * Stand-in for the RevMob ad network's session (not its code): an ad service, so no ad is
 * fetched; its full-screen ad is a plain placeholder activity.
 */
package com.revmob;

import android.app.Activity;
import android.content.Intent;

import com.revmob.ads.fullscreen.FullscreenActivity;

public final class RevMob {
    private static RevMob session;
    private final String appId;

    private RevMob(String appId) {
        this.appId = appId;
    }

    public static RevMob start(Activity activity, String appId) {
        session = new RevMob(appId);
        return session;
    }

    /** The started session, or null before start. */
    public static RevMob session() {
        return session;
    }

    public void showFullscreen(Activity activity) {
        activity.startActivity(new Intent(activity, FullscreenActivity.class).putExtra("appId", appId));
    }
}
