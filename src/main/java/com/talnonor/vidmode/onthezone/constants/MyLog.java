/*
 * Gates debug logging behind compile-time flags; with enableLog false, Log does nothing and
 * disableBannerAds is also false.
 */
package com.talnonor.vidmode.onthezone.constants;

public class MyLog {

    private static final String LOG_TAG = "YouTubeApp";

    public static final boolean disableBannerAds = MyLog.enableLog;
    public static final boolean disableConnectionCheckForDebug = false;

    public static final boolean enableLog = false;

    public static void Log(String s) {
        if (enableLog)
            android.util.Log.d(LOG_TAG, s);

    }
}
