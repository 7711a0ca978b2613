/*
 * Lists the plain files in the download folder on external storage, sorted by name, and shows
 * either the list with a play-all button or an empty message. Tapping a row opens a dialog that
 * plays that one file, or deletes it and reloads the list. Playing stores the chosen items as the
 * selected video list and then starts PlayerActivity, so the items travel through preferences and
 * not through the intent. loadList rebuilds the adapter that both play-all and row taps read from.
 */
package com.talnonor.vidmode.onthezone.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.valbelor.for_.allfolks.R;
import com.talnonor.vidmode.onthezone.adapter.DownloadedVideoListAdapter;
import com.talnonor.vidmode.onthezone.myitems.VideoItem;
import com.talnonor.vidmode.onthezone.utils.GlobalSetting;
import com.talnonor.vidmode.onthezone.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The saved folder tab: lists the downloaded files, plays them all or one, and deletes one.
 */
public class DownloadedVideoListActivity extends Activity {

	/**
	 * Static, so a single host is shared by every instance of this activity.
	 */
	private static TabHost mTabHost;
	/**
	 * Replaced on each loadList, and clicks always read from the current one.
	 */
	private DownloadedVideoListAdapter mAdapter;

	public static void setTabHost(TabHost tabHost) {
		mTabHost = tabHost;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloaded_video_list);

		findViewById(R.id.btn_play_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play(videosOnly());
			}
		});
		findViewById(R.id.btn_refresh_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadList();
			}
		});
		((ListView) findViewById(R.id.listView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows flagged as ads open no dialog.
				VideoItem item = mAdapter.getVideoItem(position);
				if (!item.isAd())
					showManagePopUp(item);
			}
		});
		loadList();
	}

	/**
	 * The files of the download folder, by name, as items that play from their path.
	 */
	private void loadList() {
		ArrayList<VideoItem> videoList = new ArrayList<VideoItem>();
		// listFiles returns null when the folder is missing or unreadable, which leaves the list
		// empty.
		File[] files = new File(Environment.getExternalStorageDirectory(), GlobalSetting.DOWNLOAD_PATH).listFiles();
		if (files != null) {
			// File order compares path names character by character, so "B.mp4" sorts before
			// "a.mp4".
			Arrays.sort(files);
			for (File file : files) {
				// Subfolders are skipped, and each item gets only a title and a path, so its other
				// fields keep their defaults.
				if (file.isFile()) {
					VideoItem item = new VideoItem();
					item.setTitle(file.getName());
					item.setLocalPath(file.getAbsolutePath());
					videoList.add(item);
				}
			}
		}

		// With no files the message shows and play-all hides, and with one file or more it is the
		// other way round.
		boolean empty = videoList.isEmpty();
		mAdapter = new DownloadedVideoListAdapter(this, videoList);
		((ListView) findViewById(R.id.listView)).setAdapter(mAdapter);
		TextView message = (TextView) findViewById(R.id.textView);
		message.setText("No Videos Found!");
		message.setVisibility(empty ? View.VISIBLE : View.GONE);
		findViewById(R.id.btn_play_all).setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	/**
	 * Copies the adapter's items without the ad rows, so play-all never hands an ad to the player.
	 */
	private ArrayList<VideoItem> videosOnly() {
		ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
		for (VideoItem item : mAdapter.getVideoList()) {
			if (!item.isAd())
				videos.add(item);
		}
		return videos;
	}

	private void play(ArrayList<VideoItem> videos) {
		// An empty list stores and starts nothing, so the earlier stored selection stays.
		if (videos.isEmpty())
			return;
		// false keeps the order shown on screen.
		Util.writeSelectedVideoList(videos, this, false);
		startActivity(new Intent(this, PlayerActivity.class));
	}

	private void showManagePopUp(final VideoItem item) {
		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_manage_pop_up);
		((TextView) dialog.findViewById(R.id.dialogManageTitle)).setText(item.getTitle());

		((Button) dialog.findViewById(R.id.btn_download_play)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Wraps the one item in a list so that a single play uses the same handover as
				// play-all.
				play(new ArrayList<VideoItem>(Arrays.asList(item)));
			}
		});
		((Button) dialog.findViewById(R.id.btn_download_delete)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new File(item.getLocalPath()).delete();
				// Reloads from disk, so the rows show what is really left in the folder.
				loadList();
			}
		});
		dialog.show();
	}
}
