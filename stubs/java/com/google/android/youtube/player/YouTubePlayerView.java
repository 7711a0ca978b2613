/*
 * Stand-in for the YouTube Android Player API's player view (not its code): a plain placeholder
 * that plays nothing; its player records the video id it was asked to load, which the view shows.
 * A missing developer key fails the initialisation.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {
    private String videoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.BLACK);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.length() == 0) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.INVALID_APPLICATION_SIGNATURE);
            return;
        }
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            public void loadVideo(String id) {
                videoId = id;
                setText("Video " + id);
            }
        }, false);
    }

    /** The id the player was last asked to load. */
    public String getVideoId() {
        return videoId;
    }
}
