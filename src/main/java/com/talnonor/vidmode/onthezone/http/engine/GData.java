package com.talnonor.vidmode.onthezone.http.engine;

import android.content.Context;
import android.os.Environment;

import com.talnonor.vidmode.onthezone.constants.MyLog;
import com.talnonor.vidmode.onthezone.myitems.VideoItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Fetches a video feed and keeps each answer in the HTTP cache folder that SplashActivity empties
 * once a day, so a page is read from disk until then.
 */
public class GData {

	/**
	 * The items of the feed at url, from the cache when it holds the page; null when the page can
	 * be neither read nor fetched.
	 */
	public static ArrayList<VideoItem> getGData(String url, Context context, String cacheDirPath) {
		File cacheDir;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(), cacheDirPath);
		} else {
			cacheDir = context.getCacheDir();
		}
		cacheDir.mkdirs();
		// One file per url, named by its hashCode; an existing file is used with no age check
		// here.
		File cacheFile = new File(cacheDir, String.valueOf(url.hashCode()));

		try {
			if (!cacheFile.exists()) {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				// 30 s for the connect and for each read; a timeout lands in the catch and yields
				// null.
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				// Any status but 200 returns null and caches nothing, so the next call fetches
				// again.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				// Written to a .part file first, so an interrupted download never leaves half a
				// page under the cache name that the next call would read.
				File partFile = new File(cacheDir, cacheFile.getName() + ".part");
				try (InputStream in = connection.getInputStream();
						FileOutputStream out = new FileOutputStream(partFile)) {
					byte[] buffer = new byte[4096];
					for (int read; (read = in.read(buffer)) > 0;)
						out.write(buffer, 0, read);
				}
				partFile.renameTo(cacheFile);
			}
			return parse(cacheFile);
		} catch (Exception e) {
			MyLog.Log("getGData:Exception->" + e.toString());
			return null;
		}
	}

	private static ArrayList<VideoItem> parse(File file) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Coalescing joins CDATA with the text around it, so each value reads as one text node.
		dbf.setCoalescing(true);
		Document doc = dbf.newDocumentBuilder().parse(file);
		// Every item element at any depth becomes a VideoItem, in document order.
		NodeList items = doc.getElementsByTagName("item");
		ArrayList<VideoItem> videoList = new ArrayList<>();
		for (int i = 0; i < items.getLength(); i++)
			videoList.add(new VideoItem(items.item(i)));
		return videoList;
	}
}
