/*
 * Stand-in for the Millennial Media ad SDK's banner (not its code): a plain placeholder view that
 * shows "Ad" once an ad is asked for.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MMAdView extends TextView {
    private MMRequest request;

    public MMAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0, 96, 160));
    }

    public void setMMRequest(MMRequest request) {
        this.request = request;
    }

    public void getAd() {
        if (request != null && MMSDK.isInitialized())
            setText("Ad");
    }
}
