package com.cocos.sdkhub.analytics.utils;

import android.content.Context;

import java.util.UUID;

/**
 * Session bookkeeping in the app's preferences, in seconds since the epoch, and the network check.
 */
public class CommonUtil {
    /** A pause longer than this starts a new session on the next resume. */
    private static final long SESSION_TIMEOUT_IN_SECONDS = 30L;

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static long getLong(Context context, String key) {
        try {
            return Long.parseLong(new SharedPrefUtil(context).getValue(key, "0"));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * True when no pause was saved yet, or the last one is longer ago than the session timeout.
     */
    public static boolean isNewSession(Context context) {
        long pauseTime = getLong(context, "pauseTime");
        return pauseTime <= 0L || now() - pauseTime > SESSION_TIMEOUT_IN_SECONDS;
    }

    public static void generateSession(Context context) {
        new SharedPrefUtil(context).setValue("session", UUID.randomUUID().toString());
    }

    public static void updateSessionSaveTime(Context context) {
        new SharedPrefUtil(context).setValue("sessionSaveTime", String.valueOf(now()));
    }

    public static long getSessionSaveTime(Context context) {
        return getLong(context, "sessionSaveTime");
    }

    public static void updatePauseTime(Context context) {
        new SharedPrefUtil(context).setValue("pauseTime", String.valueOf(now()));
    }

    /**
     * True when DeviceInfo finds a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        return DeviceInfo.getNetworkTypeWIFI2G3G(context).length() > 0;
    }
}
