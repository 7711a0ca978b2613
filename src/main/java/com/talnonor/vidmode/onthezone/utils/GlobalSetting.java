/*
 * Holds the download folder name, written with a slash at each end.
 */
package com.talnonor.vidmode.onthezone.utils;

public class GlobalSetting {
	public final static String DOWNLOAD_PATH = "/saved_folder/";
}
