/*
 * Plays a video full-screen in landscape from a URL or local file path passed in the launching
 * intent, overlaying a centered progress indicator with a status message and a top banner ad area
 * with a hidden close button. onCreate builds the whole view tree in code, sets up ads, then hands
 * the chosen source to loadVideo, which attaches completion, prepared and error listeners and a
 * media controller. Static accessors expose the private views, helper and animation to code
 * holding an instance. Playback starts on resume, pauses on stop and is released on destroy, after
 * which the null video view makes the resume and stop calls skip playback.
 */
package yt.sdk.jar.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.revmob.ads.banner.RevMobBanner;

import unnamed.AdManager;
import unnamed.AnalyticsTracker;
import unnamed.CloseAdClickListener;
import unnamed.ErrorDialogBackListener;
import unnamed.Logger;
import unnamed.PlayerHelper;
import unnamed.RevMobAdListener;
import unnamed.VideoCompletionListener;
import unnamed.VideoDownloader;
import unnamed.VideoErrorListener;
import unnamed.VideoPreparedListener;

public class PlayerActivity extends Activity implements View.OnClickListener {

	private VideoView videoView;
	private MediaController mediaController;
	private PlayerHelper helper;
	private RelativeLayout adContainer;
	private LinearLayout controlsLayout;
	private ImageButton closeButton;
	private Animation shakeAnimation;
	/**
	 * Starts empty rather than null, so with no intent extras the URL branch in onCreate runs with
	 * an empty string; getString replaces it with null when the extras lack the key, letting the
	 * file path be tried instead.
	 */
	private String url = "";
	private String filePath;
	private TextView messageText;

	public PlayerActivity() {
		super();
		// Built at construction, so getHelper returns a non-null helper even before onCreate runs.
		helper = new PlayerHelper(this);
	}

	public static ImageButton getCloseButton(PlayerActivity activity) {
		return activity.closeButton;
	}

	/**
	 * Builds a cancelable dialog carrying only the message and a Back button handled by
	 * ErrorDialogBackListener; any exception while building or showing it is logged instead of
	 * propagated.
	 */
	private void showErrorDialog(String strMsg) {
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setCancelable(true);
			dialog.setIcon(null);
			dialog.setTitle(null);
			dialog.setMessage(strMsg);
			dialog.setInverseBackgroundForced(true);
			dialog.setPositiveButton("Back",
					new ErrorDialogBackListener(this));
			dialog.create().show();
		} catch (Exception ex) {
			Logger.log("Problem showing error dialog: " + ex.toString());
		}
	}

	/**
	 * Points the video view at the source and registers the completion, prepared and error
	 * listeners plus a fresh media controller; any exception shows the yt_msg_error string in a
	 * dialog. For a file whose path is null or empty, the link-error message is first written into
	 * the overlay and the overlay made visible.
	 */
	private void loadVideo(String url, boolean isPlayingFile) {
		try {
			if (isPlayingFile) {
				if (url == null || url.length() == 0) {
					String msg = getString(VideoDownloader.getResourceId(this,
							"string", "yt_msg_link_err"));
					try {
						messageText.setText(msg);
						controlsLayout.setVisibility(View.VISIBLE);
					} catch (Exception ignore) {
					}
				}
			}
			Uri videoUri = Uri.parse(url);
			videoView.setVideoURI(videoUri);

			videoView.setOnCompletionListener(new VideoCompletionListener(this));

			videoView.setOnPreparedListener(new VideoPreparedListener(this));

			videoView.setOnErrorListener(new VideoErrorListener(this));

			mediaController = new MediaController(this);
			videoView.setMediaController(mediaController);
			// Shows the controller for 10000 ms before it hides itself.
			mediaController.show(10000);
			videoView.requestFocus();
		} catch (Exception ex) {
			showErrorDialog(getString(VideoDownloader.getResourceId(this,
					"string", "yt_msg_error")));
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Static bridge to the private dialog method for callers outside the class.
	 */
	public static void showErrorDialog(PlayerActivity playerActivity, String msg) {
		playerActivity.showErrorDialog(msg);
	}

	public static RelativeLayout getAdContainer(PlayerActivity activity) {
		return activity.adContainer;
	}

	public static Animation getShakeAnimation(PlayerActivity activity) {
		return activity.shakeAnimation;
	}

	public static PlayerHelper getHelper(PlayerActivity activity) {
		return activity.helper;
	}

	public static VideoView getVideoView(PlayerActivity activity) {
		return activity.videoView;
	}

	public static LinearLayout getControlsLayout(PlayerActivity activity) {
		return activity.controlsLayout;
	}

	public static MediaController getMediaController(PlayerActivity activity) {
		return activity.mediaController;
	}




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which is why these calls come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Children added later draw above earlier ones, so the progress overlay sits over the
		// video and the ad container over both.
		RelativeLayout main = new RelativeLayout(this);
		setContentView(main, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		videoView = new VideoView(this);

		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params0.addRule(RelativeLayout.CENTER_IN_PARENT);
		main.addView(videoView, params0);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.gravity = Gravity.CENTER;

		controlsLayout = new LinearLayout(this);
		controlsLayout.setGravity(Gravity.CENTER);
		controlsLayout.setOrientation(LinearLayout.VERTICAL);
		ProgressBar progressBar = new ProgressBar(this);
		controlsLayout.addView(progressBar, params1);
		messageText = new TextView(this);
		messageText.setText(getString(VideoDownloader.getResourceId(this,
				"string", "yt_video_conn_msg")));
		messageText.setTextColor(getResources().getColor(
				VideoDownloader.getResourceId(this, "color",
						"yt_progress_bar_text_color")));
		controlsLayout.addView(messageText, params1);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		main.addView(controlsLayout, params2);

		// Banner area size in dp, converted to pixels
		float adHeight = 53;
		float adWidth = 360;
		// Converts dp to pixels with rounding: at density 1.5 the height is 53 × 1.5 + 0.5 = 80 px
		// and the width 360 × 1.5 + 0.5 = 540.5, truncated to 540 px.
		float scale = getResources().getDisplayMetrics().density;
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
		        (int) (adWidth * scale + 0.5f),
		        (int) (adHeight * scale + 0.5f));
		params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adContainer = new RelativeLayout(this);

		main.addView(adContainer,params3);

		AdManager.init(this, VideoDownloader.apiKey);
		RevMobAdListener revMobAdListener = new RevMobAdListener(this);
		AdManager.show(this);

		final RevMobBanner revmobBanner = new RevMobBanner(this, revMobAdListener);
		revmobBanner.a((String) null);
		adContainer.addView(revmobBanner);

		closeButton = new ImageButton(this);
		closeButton.setImageResource(VideoDownloader.getResourceId(this,
				"drawable", "yt_ad_close"));

		closeButton.setBackgroundColor(Color.TRANSPARENT);
		// The close button starts hidden; its shake animation and click listener are prepared for
		// when it is shown.
		closeButton.setVisibility(View.GONE);

		shakeAnimation = AnimationUtils.loadAnimation(this,
				VideoDownloader.getResourceId(this, "anim", "yt_shake"));

		closeButton.setOnClickListener(new CloseAdClickListener(this));

		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params4.addRule(RelativeLayout.CENTER_VERTICAL);
		adContainer.addView(closeButton, params4);

		// Each extra is read in its own try so a failure on one does not stop the other from being
		// read.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			try {
				url = bundle.getString("url");
			} catch (Exception ignore) {
			}
			try {
				filePath = bundle.getString("path");
			} catch (Exception ignore) {
			}
		}
		// A URL takes precedence over a file path; loadVideo runs only after messageText and
		// controlsLayout exist, because the file branch writes into them.
		if (url != null) {
			loadVideo(url, false);
		} else if (filePath != null) {
			loadVideo(filePath, true);
		} else {
			Logger.log("Both url & path is empty!");
		}
	}

	@Override
	protected void onDestroy() {
		if (videoView != null) {
			videoView.stopPlayback();
			videoView = null;
		}

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Resumes playback each time the activity returns to the foreground, including the first
		// resume after onCreate; the guard skips it once onDestroy has cleared the view.
		if (videoView != null) {
			videoView.start();
		}

		if (AnalyticsTracker.get() != null) {
			try {
				// Records a screen view tagged with the package name and flushes at once; tracking
				// errors are swallowed so they cannot interrupt playback.
				AnalyticsTracker.get().track(
						"1.0.5/YDownloaderJar/" + getPackageName()
								+ "/PlayerScreen");
				AnalyticsTracker.get().flush();
			} catch (Exception ignore) {
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Pauses rather than stops, keeping the loaded source so onResume can continue it.
		if (videoView != null) {
			videoView.pause();
		}
	}
}
