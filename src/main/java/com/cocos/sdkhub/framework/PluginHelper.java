/*
 * Utility calls for plugins: network availability, application name and version from the
 * PackageManager, and logging routed into native code instead of Android's Log. The log helpers
 * pass Android's Log level constants as the level, so native code receives VERBOSE, DEBUG, INFO or
 * ERROR values.
 */
package com.cocos.sdkhub.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class PluginHelper {

    public static String getLogLevel() {
        return Wrapper.logLevel();
    }

    /**
     * Returns true only when an active network exists and reports itself available; a missing
     * service or any exception gives false. No host is contacted.
     */
    public static boolean networkReachable(Context context) {
        boolean reachable;
        try {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo;
            if (conn != null) {
                netInfo = conn.getActiveNetworkInfo();
            } else {
                netInfo = null;
            }

            if (netInfo != null && netInfo.isAvailable()) {
                reachable = true;
            } else {
                reachable = false;

            }
        } catch (Exception e) {
            e.printStackTrace();
            reachable = false;
        }

        return reachable;
    }

    private static void outputLog(int level, String tag, String msg) {
        NativeInvoker.outputLog(level, tag, msg);
    }

    public static void logV(String tag, String msg) {
        outputLog(Log.VERBOSE, tag, msg);
    }

    public static void logE(String tag, String msg) {
        outputLog(Log.ERROR, tag, msg);
    }

    /**
     * The exception text is appended after a newline for native output, and its stack trace also
     * goes to standard error.
     */
    public static void logE(String TAG, String msg, Exception e) {
        outputLog(Log.ERROR, TAG, msg + "\n" + e.toString());
        e.printStackTrace();
    }

    public static void logD(String tag, String msg) {
        outputLog(Log.DEBUG, tag, msg);
    }

    public static void logI(String tag, String msg) {
        outputLog(Log.INFO, tag, msg);
    }

    /**
     * Reads the label through the application context's PackageManager for the package of the
     * context stored in PluginWrapper, which must already be set.
     */
    public static String getApplicationName() {

        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = PluginWrapper.getContext().getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(PluginWrapper.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * Returns the versionName of the current package, or an empty string on any exception,
     * including an unset context.
     */
    public static String getApplicationVersion() {
        try {
            PackageManager packageManager = PluginWrapper.getContext().getApplicationContext().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(PluginWrapper.getContext().getApplicationContext().getPackageName(), 0);
            return packInfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
