/*
 * Holds the app's shared string constants: bundle and other key names, separators, database table
 * names, asset XML paths, a table of genre names and the log tag.
 */
package com.talnonor.vidmode.onthezone.constants;

public class MyConst {

    public static final String MSG_LOADING_DB = "pls wait, initializing app on first launch..";

    public static final String KEY_BUNDLE_IS_RECENT_ADDED = "key_bundle_is_recently_added";
    public static final String KEY_BUNDLE_SHUFFLE_ON = "key_bundle_shuffle_on";
    /**
     * Separator strings used to split or join flattened values: a comma, a hash and a newline.
     */
    public static final String KEY_ARRAY_IDENTIFY = ",";
    public static final String KEY_VARIABLE_IDENTIFY = "#";
    public static final String KEY_END = "\n";
    public static final String KEY_HTTP_LAST_CACHED_DATE = "key_http_last_cached_date";
    public static final String KEY_APP_FISRT_LAUNCH = "key_app_first_launch";
    public static final String KEY_APP_VIDEOLIST_ITEM = "key_app_videolist_item";
    public static final String KEY_APP_MAINLIST = "key_app_mainlist";
    public static final String KEY_APP_MAINLIST_ITEM = "key_app_mainlist_item";


    public static final String DB_TABLE_NAME = "hindi";
    public static final String DB_FAV_TABLE_NAME = "fav";
    public static final String DB_DOWNLOAD_VIDEO_TABLE_NAME = "download";

    public static final String XML_Main_List = "xml/mainList.xml";
    public static final String XML_MOVIES_LIST = "xml/movies/hi/hi.xml";

    /**
     * Positional table of 25 names: empty strings sit at indices 0, 14, 16 and 17, so the later
     * names keep fixed indices, for example Sports at 15 and LGBT at 24.
     */
    public static final String[] FULL_GENRE_LIST = {
            "", "Action & Adventure", "Animation & Cartoons", "Classics", "Comedy",
            "Crime", "Drama", "Documentary & Biography", "Family", "Foreign Film", "Horror",
            "Mystery & Suspense", "Romance", "Science Fiction", "", "Sports", "", "",
            "Indian Cinema", "Nigerian Cinema", "Period Drama (Samurai)", "War", "Adolescence",
            "Australiana", "LGBT",
    };
    /**
     * Same text as the private log tag in MyLog.
     */
    public static final String LOG_TAG = "YouTubeApp";
}
