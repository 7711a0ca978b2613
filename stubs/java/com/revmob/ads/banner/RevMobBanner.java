/*
 * Stand-in for the RevMob ad network's banner (not its code): a plain placeholder view that
 * "loads" at once and tells its listener, received once a session has started.
 */
package com.revmob.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;

public class RevMobBanner extends TextView {
    private final RevMobAdsListener listener;

    public RevMobBanner(Activity activity, RevMobAdsListener listener) {
        super(activity);
        this.listener = listener;
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(255, 204, 0));
    }

    /** Loads the banner for a placement (null for the default one). */
    public void a(String placementId) {
        post(new Runnable() {
            public void run() {
                if (RevMob.session() != null)
                    listener.onRevMobAdReceived();
                else
                    listener.onRevMobAdNotReceived("no session");
            }
        });
    }
}
