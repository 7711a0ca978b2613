/*
 * Plays a list of locally stored videos full screen, one after another, from the list that
 * Util.readSelectedVideoList returns. onCreate picks the starting index, at random when the
 * shuffle extra is set, registers a call-state listener and then calls startVideo. startVideo
 * hands the item's local path to playVideo. playVideo's completion callback calls playNextVideo,
 * which moves mCurrentIndex and calls startVideo again. mCurrentIndex, mCompletedIndexList and the
 * saved call position are shared by these callbacks, and the lifecycle methods pause, resume and
 * release the VideoView.
 */
package com.talnonor.vidmode.onthezone.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.valbelor.for_.allfolks.R;
import com.talnonor.vidmode.onthezone.constants.MyConst;
import com.talnonor.vidmode.onthezone.constants.MyLog;
import com.talnonor.vidmode.onthezone.http.engine.ConnectionChecker;
import com.talnonor.vidmode.onthezone.internal.DataRepo;
import com.talnonor.vidmode.onthezone.myitems.VideoItem;
import com.talnonor.vidmode.onthezone.utils.Util;

import java.util.ArrayList;

public class PlayerActivity extends Activity {
	private VideoView mVideoView;
	private LinearLayout mLoadingLayout;
	private TextView mProgressMessage;
	private ArrayList<VideoItem> mVideoList;
	private DataRepo dataRepo;
	/**
	 * Index into mVideoList of the item being played; playNextVideo, the "Play Next" button and
	 * toastVideoName all read or move it.
	 */
	private int mCurrentIndex = 0;
	private MediaController mMediaController;
	private boolean mShuffleOn = false;
	/**
	 * Shuffle-mode history: each chosen index is appended, and once its size equals the list size
	 * it is cleared so a new round starts.
	 */
	private ArrayList<Integer> mCompletedIndexList;
	private String mDecodeStreamCode = "18";
	private PhoneStateListener phoneStateListener;
	private TelephonyManager telephonyManager;
	/**
	 * Set together with videoPos only when a ringing or off-hook call pauses playing video, so the
	 * idle state resumes only playback that a call stopped.
	 */
	private boolean isPausedInCall = false;
	private int videoPos;
	RelativeLayout mAdLayout ;
	LinearLayout mLineLayout ;

	// progress and error messages
	protected static final String MSG_LOW_BAND = "Please wait, Video is loading...";
	protected static final String MSG_HD_BAND = "Please wait, Video is loading...";
	protected static final String MSG_HD_WAIT = "Please wait, HD Video is loading...";
	protected static final String MSG_ERR = "An error occurred during the retrieval of the video. This could be due to network issues. Please check your connection and restart the app.";
	protected static final String MSG_HD_LINK_ERR = "Video link is removed or your country doesnt allow it.";
	protected static final String MSG_COMM_ERR = "Communication with server error";
	protected static final String MSG_RECONNECING = "Please wait, reconnecting...";


	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		setContentView(R.layout.activity_player);

		dataRepo = DataRepo.getInstance(getApplicationContext());

		// To prevent the device from going to Sleep-mode during buffering
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mVideoView = (VideoView) findViewById(R.id.player);
		mLoadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		mProgressMessage = (TextView) findViewById(R.id.progress_msg);
		mAdLayout = (RelativeLayout) findViewById(R.id.ad_layout);
		mLineLayout = (LinearLayout) findViewById(R.id.line_layout);

		// Without a connection the ad and line layouts are removed from the layout (GONE) rather
		// than left empty.
		if (!isConnectivityPresent()){
			mAdLayout.setVisibility(View.GONE);
			mLineLayout.setVisibility(View.GONE);
		}

		mCompletedIndexList = new ArrayList<Integer>();
		mVideoList = Util.readSelectedVideoList(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mShuffleOn = extras.getBoolean(MyConst.KEY_BUNDLE_SHUFFLE_ON, false);
		}

		if (mShuffleOn) {
			// mCompletedIndexList was just created empty, so this clear only runs when mVideoList
			// is empty as well.
			if (mCompletedIndexList.size() == mVideoList.size()) {
				mCompletedIndexList.clear();
			}
			mCurrentIndex = Util.getRandomNumber(mCompletedIndexList,
					mVideoList.size());
			mCompletedIndexList.add(mCurrentIndex);
		}

		// A display taller than 480 pixels, for example 720, switches the code from the default
		// "18" to "22".
		if (this.getWindowManager().getDefaultDisplay().getHeight() > 480){
			mDecodeStreamCode = "22";
		}
		// The call listener is registered before playback begins, so a call that rings during the
		// first video already pauses it.
		handleInComingCalls();

		startVideo(dataRepo.isPlayHDVideo());

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the view that onStop paused; on first launch the view has already been started
		// by playVideo.
		if (mVideoView != null) {
			mVideoView.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mVideoView != null) {
			mVideoView.stopPlayback();
			// Nulling the view makes the call listener's null checks skip any callbacks that
			// arrive after destruction.
			mVideoView = null;
		}

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (phoneStateListener != null) {
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_NONE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (mVideoView != null) {
			mVideoView.pause();
		}
	}

	/**
	 * Shows the loading overlay with the given text; any exception thrown while updating the views
	 * is swallowed.
	 */
	public void updateProgressMsg(String progressMsg) {
		try {
			mProgressMessage.setText(progressMsg);
			mLoadingLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}

	/**
	 * Plays only items whose local path is longer than 2 characters; items without one, or an
	 * index past the end of the list, leave the screen unchanged apart from a log line.
	 */
	private void startVideo(boolean playHDVideo) {
		try {
			if (mVideoList != null && mCurrentIndex < mVideoList.size()) {
				VideoItem selectedVideoItem = mVideoList.get(mCurrentIndex);

				// Its a local path
				if (selectedVideoItem.getLocalPath() != null
						&& selectedVideoItem.getLocalPath().length() > 2) {
					MyLog.Log("Playing from Local Storage");
					playVideo(selectedVideoItem.getLocalPath(), true);
				} else {
					MyLog.Log("Player is used only to play local videos");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.Log("Exception: PlayerActivity -> " + e.toString());
		}
	}

	/**
	 * A one-item list finishes the activity instead of replaying. In order mode the index wraps,
	 * so with 3 videos index 2 goes to 0, and with 4 videos index 1 goes to 2.
	 */
	private void playNextVideo() {
		if (mVideoList.size() == 1) {
			finish();
		} else {
			if (mShuffleOn) {
				if (mCompletedIndexList.size() == mVideoList.size()) {
					mCompletedIndexList.clear();
				}
				mCurrentIndex = Util.getRandomNumber(mCompletedIndexList,
						mVideoList.size());
				mCompletedIndexList.add(mCurrentIndex);
			} else {
				if (mCurrentIndex >= mVideoList.size() - 1) {
					mCurrentIndex = 0;
				} else {
					mCurrentIndex++;
				}
			}
			startVideo(true);

		}
	}

	/**
	 * Wires the VideoView to the given path or URI and starts it. The prepared callback hides the
	 * loading overlay that the wait message showed, and the completion callback chains to the next
	 * video. Any exception ends in the MSG_ERR dialog.
	 */
	private void playVideo(String url, boolean playingHD) {
		try {

			if (url == null || url.length() == 0) {
				updateProgressMsg(MSG_HD_LINK_ERR);
			}

			if (playingHD) {
				// startVideo always passes true, so the HD wait message is shown for every local
				// video.
				updateProgressMsg(MSG_HD_WAIT);
			}

			Uri rtspLink = Uri.parse(url);
			mVideoView.setVideoURI(rtspLink);
			mVideoView.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					playNextVideo();
				}
			});

			mVideoView.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (mLoadingLayout != null) {
						mLoadingLayout.setVisibility(View.GONE);
					}
				}
			});

			// The custom error handler is installed only when the string contains "http", so local
			// paths keep the VideoView's default error handling.
			if (url.indexOf("http") >= 0) {
				mVideoView.setOnErrorListener(new OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {

						// If 4 or fewer videos in list then wait for user to
						// press back.
						if (mVideoList.size() > 4) {
							playNextVideo();
						} else {
							showErrorAlert(MSG_ERR);
						}
						return true;
					}
				});
			}

			mMediaController = new MediaController(this);
			mVideoView.setMediaController(mMediaController);

			// Shows the playback controls for 10000 ms, that is 10 seconds.
			mMediaController.show(10000);
			mVideoView.requestFocus();
			mVideoView.start();
			toastVideoName();

		} catch (Exception e) {
			showErrorAlert(MSG_ERR);
		}

	}

	private void toastVideoName() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Checks the index against the list size before reading the title.
				if (mCurrentIndex <= mVideoList.size() - 1) {
					VideoItem item = mVideoList.get(mCurrentIndex);
					Toast.makeText(PlayerActivity.this,
							"Now Playing: " + item.getTitle(),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Shows a cancelable dialog whose "Back" button finishes the activity.
	 */
	private void showErrorAlert(String msg) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true);
			builder.setIcon(null);
			builder.setTitle(null);
			builder.setMessage(msg);
			builder.setInverseBackgroundForced(true);
			builder.setPositiveButton("Back",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
							dialog.dismiss();
						}
					});

			// "Play Next" increments without wrapping, so it is offered only while a next video
			// exists.
			if (mVideoList.size() > 1 && mCurrentIndex != mVideoList.size() - 1) {
				builder.setNegativeButton("Play Next",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								mCurrentIndex++;
								startVideo(true);
							}
						});
			}
			AlertDialog alert = builder.create();
			alert.show();

		} catch (Exception e) {
			MyLog.Log("Problem showing error dialog: " + e.toString());
		}
	}

	/**
	 * Pauses playing video when a call rings or is answered and saves the position. When the call
	 * state returns to idle, it shows the reconnecting message, seeks to the saved position if it
	 * is above 0 and restarts. Exceptions during setup are swallowed.
	 */
	private void handleInComingCalls() {

		try {
			telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			phoneStateListener = new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
					switch (state) {
					case TelephonyManager.CALL_STATE_IDLE:
						if (mVideoView != null && isPausedInCall) {
							isPausedInCall = false;
							if (!mVideoView.isPlaying()) {
								if (mMediaController != null) {
									mMediaController.show(10000);
								}
								if (mLoadingLayout != null) {
									mLoadingLayout.setVisibility(View.VISIBLE);
								}
								updateProgressMsg(MSG_RECONNECING);
								if (videoPos > 0) {
									mVideoView.seekTo(videoPos);
									mVideoView.start();
								} else {
									mVideoView.start();
								}
							}
						}
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
					case TelephonyManager.CALL_STATE_RINGING:
						if (mVideoView != null && mVideoView.isPlaying()) {
							videoPos = mVideoView.getCurrentPosition();
							mVideoView.pause();
							isPausedInCall = true;
						}
						break;
					}
				}
			};
			// The listener is removed in onDestroy.
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);
		} catch (Exception e) {

		}
	}

	/**
	 * Delegates to ConnectionChecker.isOnline, passing this activity as both the first and the
	 * third constructor argument.
	 */
	private boolean isConnectivityPresent() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		ConnectionChecker connectionChecker = new ConnectionChecker(this, cm, this);
		return  connectionChecker.isOnline();
	}
}
