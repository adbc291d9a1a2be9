/* Stand-in for the outside tools library's logger (the library can't be had). */
package com.waychel.tools.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void debug(String msg) {
        Log.d(TAG, "" + msg);
    }

    public static void info(String msg) {
        Log.i(TAG, "" + msg);
    }

    public static void error(String msg, Throwable tr) {
        Log.e(TAG, "" + msg, tr);
    }
}
