/*
 * Holds one video's data, filled in from a feed item element, from the text that writeToString
 * makes, or field by field for local files. The stored selected lists use the text form, so
 * writeToString and readToString must keep the same eleven fields in the same order. Numbers that
 * do not parse become 0 on every path, and genre ids are split on the app's array separator.
 */
package com.talnonor.vidmode.onthezone.myitems;

import com.talnonor.vidmode.onthezone.constants.MyConst;
import com.talnonor.vidmode.onthezone.xml.parser.XmlParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class VideoItem {
	private String title;
	private String videoId;
	private String duration;
	private int viewCount;
	private int numLikes;
	private String rating;
	private String pubDate;
	private String iconUrl;
	private String localPath;
	/**
	 * Starts empty rather than null, so writeToString's loop works for items that never set
	 * genres.
	 */
	private String[] genreId = new String[0];
	private String actors;
	/**
	 * Not written by writeToString, so an item that is stored and read back is never an ad.
	 */
	private boolean ad = false;

	public VideoItem() {
	}

	/**
	 * Input with too few fields leaves every field at its default.
	 */
	public VideoItem(String readBuf) {
		readToString(readBuf);
	}

	/**
	 * Reads the child elements of one item of a feed by tag; a missing tag reads as empty text.
	 */
	public VideoItem(Node node) {
		Element item = (Element) node;
		title = XmlParser.getValue(item, "title");
		videoId = XmlParser.getValue(item, "videoId");
		duration = XmlParser.getValue(item, "duration");
		viewCount = toInt(XmlParser.getValue(item, "viewCount"));
		numLikes = toInt(XmlParser.getValue(item, "numLikes"));
		rating = XmlParser.getValue(item, "rating");
		pubDate = XmlParser.getValue(item, "pubDate");
		iconUrl = XmlParser.getValue(item, "iconUrl");
		genreId = toArray(XmlParser.getValue(item, "genreId"));
		actors = XmlParser.getValue(item, "actors");
	}

	private static int toInt(String text) {
		try {
			// Trims first, so " 12 " reads as 12, while null, blank, non-numeric or out-of-range
			// text such as "3000000000" gives 0.
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static String[] toArray(String text) {
		if (text == null || text.length() == 0)
			return new String[0];
		// String.split treats the separator as a regular expression and drops trailing empty
		// pieces.
		return text.split(MyConst.KEY_ARRAY_IDENTIFY);
	}

	private static String emptyIfNull(String text) {
		return text == null ? "" : text;
	}

	private static String nullIfEmpty(String text) {
		// Needs a non-null input, and undoes emptyIfNull when reading back.
		return text.length() == 0 ? null : text;
	}

	/**
	 * Each field is followed by "£", as in MainListItem, so that titles and paths may hold "#"; the
	 * genre list is joined with ","; null fields are written empty and read back as null.
	 */
	public String writeToString() {
		String sep = "£";
		String retStr = "";
		retStr += emptyIfNull(title) + sep;
		retStr += emptyIfNull(videoId) + sep;
		retStr += emptyIfNull(duration) + sep;
		// Ints are written as decimal text and read back through toInt.
		retStr += viewCount + sep;
		retStr += numLikes + sep;
		retStr += emptyIfNull(rating) + sep;
		retStr += emptyIfNull(pubDate) + sep;
		retStr += emptyIfNull(iconUrl) + sep;
		retStr += emptyIfNull(localPath) + sep;
		// An empty genre array writes nothing here, which toArray reads back as an empty array.
		for (int i = 0; i < genreId.length; i++)
			retStr += (i > 0 ? MyConst.KEY_ARRAY_IDENTIFY : "") + genreId[i];
		retStr += sep;
		retStr += emptyIfNull(actors) + sep;
		return retStr;
	}

	/**
	 * Reads the layout made by writeToString; with fewer than eleven fields nothing is changed.
	 */
	public void readToString(String readBuf) {
		// The -1 limit keeps trailing empty fields. For example, a full record with empty actors
		// ends in two separators in a row and still splits into twelve pieces: eleven fields plus
		// the empty tail after the last separator.
		String[] elements = readBuf.split("£", -1);
		// More than ten pieces means all eleven fields are present, and any extra pieces are
		// ignored.
		if (elements.length > 10) {
			title = nullIfEmpty(elements[0]);
			videoId = nullIfEmpty(elements[1]);
			duration = nullIfEmpty(elements[2]);
			viewCount = toInt(elements[3]);
			numLikes = toInt(elements[4]);
			rating = nullIfEmpty(elements[5]);
			pubDate = nullIfEmpty(elements[6]);
			iconUrl = nullIfEmpty(elements[7]);
			localPath = nullIfEmpty(elements[8]);
			genreId = toArray(elements[9]);
			actors = nullIfEmpty(elements[10]);
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getDuration() {
		return duration;
	}

	public int getViewCount() {
		return viewCount;
	}

	public int getNumLikes() {
		return numLikes;
	}

	public String getRating() {
		return rating;
	}

	public String getPubDate() {
		return pubDate;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String[] getGenreId() {
		return genreId;
	}

	public String getActors() {
		return actors;
	}

	public boolean isAd() {
		return ad;
	}

	public void setAd(boolean ad) {
		this.ad = ad;
	}
}
