/*
 * Starts the embedded player view with the app's developer key and, once the view is ready, loads
 * the video whose id came in the intent extra. A failure shows as a long toast that includes the
 * result's text.
 */
package com.talnonor.vidmode.onthezone.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.valbelor.for_.allfolks.R;

/**
 * Watches a video online in the player view; the video id comes in the extra "key".
 */
public class FullscreenDemoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullscreen_demo);

		YouTubePlayerView playerView = (YouTubePlayerView) findViewById(R.id.player);
		// The callbacks below answer this one call.
		playerView.initialize(DeveloperKey.DEVELOPER_KEY, this);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// When the player has restored its earlier state, the video is not loaded again, so
		// playback is not restarted.
		if (!wasRestored)
			player.loadVideo(getIntent().getStringExtra("key"));
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		Toast.makeText(this, getString(R.string.error_player, result.toString()), Toast.LENGTH_LONG).show();
	}
}
