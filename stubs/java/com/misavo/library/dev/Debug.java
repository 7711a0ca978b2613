/*
 * Stand-in for the ad library's debug log (not its code).
 */
package com.misavo.library.dev;

import android.util.Log;

public final class Debug {
    private static final String TAG = "AdLibrary";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
