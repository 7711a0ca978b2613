package com.talnonor.vidmode.onthezone.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talnonor.vidmode.onthezone.constants.MyConst;
import com.talnonor.vidmode.onthezone.myitems.MainListItem;
import com.talnonor.vidmode.onthezone.myitems.VideoItem;
import com.talnonor.vidmode.onthezone.xml.parser.XmlParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Keeps the app's lists in the default SharedPreferences as text, one record per line.
 */
public class Util {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The stored main list, or the one shipped in the assets when none is stored yet.
	 */
	public static ArrayList<MainListItem> readMainList(Context context) {
		String stored = prefs(context).getString(MyConst.KEY_APP_MAINLIST, null);
		// An empty stored string counts as none, so the shipped list is used again.
		if (stored == null || stored.length() == 0)
			return XmlParser.parseMainListXML(MyConst.XML_Main_List, context);

		ArrayList<MainListItem> mainList = new ArrayList<>();
		// split drops trailing empties, and the length check skips empty records between
		// separators.
		for (String record : stored.split(MyConst.KEY_END)) {
			if (record.length() > 0)
				mainList.add(new MainListItem(record));
		}
		return mainList;
	}

	public static void writeMainList(List<MainListItem> mainList, Context context) {
		StringBuilder text = new StringBuilder();
		for (MainListItem item : mainList)
			text.append(item.writeToString()).append(MyConst.KEY_END);
		// commit writes synchronously, so the list is stored when this returns.
		prefs(context).edit().putString(MyConst.KEY_APP_MAINLIST, text.toString()).commit();
	}

	/**
	 * Returns null when no main item has been selected.
	 */
	public static MainListItem readSelectedMainItem(Context context) {
		String stored = prefs(context).getString(MyConst.KEY_APP_MAINLIST_ITEM, null);
		// Only null means none; an empty stored string is still parsed into an item.
		return stored == null ? null : new MainListItem(stored);
	}

	public static void writeSelectedMainItem(MainListItem item, Context context) {
		prefs(context).edit().putString(MyConst.KEY_APP_MAINLIST_ITEM, item.writeToString()).commit();
	}

	public static void writeSelectedVideoItem(VideoItem item, Context context) {
		ArrayList<VideoItem> list = new ArrayList<>();
		list.add(item);
		// false, as a single item has no order to reverse.
		writeSelectedVideoList(list, context, false);
	}

	/**
	 * Stores the list in its order, or reversed when fromBottom; the caller's list is not changed.
	 */
	public static void writeSelectedVideoList(List<VideoItem> videoList, Context context, boolean fromBottom) {
		// Copied first, so reversing leaves the caller's list as it was.
		ArrayList<VideoItem> list = new ArrayList<>(videoList);
		if (fromBottom)
			Collections.reverse(list);
		StringBuilder text = new StringBuilder();
		for (VideoItem item : list)
			text.append(item.writeToString()).append(MyConst.KEY_END);
		prefs(context).edit().putString(MyConst.KEY_APP_VIDEOLIST_ITEM, text.toString()).commit();
	}

	public static ArrayList<VideoItem> readSelectedVideoList(Context context) {
		ArrayList<VideoItem> videoList = new ArrayList<>();
		// Defaults to empty, so with nothing stored this returns an empty list, never null.
		String stored = prefs(context).getString(MyConst.KEY_APP_VIDEOLIST_ITEM, "");
		for (String record : stored.split(MyConst.KEY_END)) {
			if (record.length() > 0)
				videoList.add(new VideoItem(record));
		}
		return videoList;
	}

	/**
	 * A random index below size that is not in played; 0 when every index has been played.
	 */
	public static int getRandomNumber(List<Integer> played, int size) {
		ArrayList<Integer> left = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			if (!played.contains(i))
				left.add(i);
		}
		// Once every index is played, or when size is 0, this returns 0 rather than failing.
		if (left.isEmpty())
			return 0;
		// Example: size 4 with played [1, 3] leaves [0, 2], each picked with even odds.
		return left.get(new Random().nextInt(left.size()));
	}
}
