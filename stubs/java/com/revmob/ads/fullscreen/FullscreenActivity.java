/*
 * Stand-in for the RevMob ad network's full-screen ad (not its code): a plain placeholder ad
 * with a close button; closing plays a short fade whose listener is the SDK's
 * unnamed.ViewCloseListener.
 */
package com.revmob.ads.fullscreen;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ViewCloseListener;

public class FullscreenActivity extends Activity {
    /** The layout. */
    public RelativeLayout b;
    /** The ad view. */
    public TextView a_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b = new RelativeLayout(this);
        a_3 = new TextView(this);
        a_3.setText("Ad");
        a_3.setGravity(Gravity.CENTER);
        a_3.setTextColor(Color.BLACK);
        a_3.setBackgroundColor(Color.rgb(255, 204, 0));
        b.addView(a_3, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                close();
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        b.addView(close, params);
        setContentView(b);
    }

    /** Fades the ad out; the listener then empties the layout and finishes. */
    public void close() {
        Animation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(300);
        fade.setAnimationListener(new ViewCloseListener(this));
        a_3.startAnimation(fade);
    }
}
