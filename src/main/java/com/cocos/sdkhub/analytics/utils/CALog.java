/*
 * Writes to Android logcat under one tag with a fixed prefix. Info, debug and verbose output obey
 * a shared switch that starts on, while errors and warnings are always written.
 */
package com.cocos.sdkhub.analytics.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CALog {
    private static final String LOG_PREFIX = "==> ";
    private static final String TAG = "CocosAnalytics";

    private static boolean showLog = true;

    public static void enableLogging(boolean enabled) {
        showLog = enabled;
        // Runs after the flag is set, so turning logging on prints this line and turning it off
        // prints nothing.
        i("enableLogging: " + enabled);
    }

    public static void i(String msg) {
        if (showLog) {
            Log.i(TAG, LOG_PREFIX + msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, LOG_PREFIX + msg);
    }

    /**
     * Renders the whole stack trace into one string so it lands in a single error entry.
     */
    public static void e(Throwable tr) {
        StringWriter w = new StringWriter();
        tr.printStackTrace(new PrintWriter(w, true));
        Log.e(TAG, LOG_PREFIX + w.toString());
    }

    public static void w(String msg) {
        Log.w(TAG, LOG_PREFIX + msg);
    }

    public static void d(String msg) {
        if (showLog)
            Log.d(TAG, LOG_PREFIX + msg);
    }

    public static void v(String msg) {
        if (showLog) {
            Log.v(TAG, LOG_PREFIX + msg);
        }
    }
}
