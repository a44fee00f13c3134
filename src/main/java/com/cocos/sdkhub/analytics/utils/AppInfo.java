/*
 * Holds the IDs set at init and login in process-wide statics, which are read back as each
 * analytics event is built, and supplies device and app identifiers. Each event takes a new
 * message id through getMsgID, and that id is also what getLastMsgID returns. The install id is
 * made once and kept through SharedPrefUtil, while the device lookups catch every failure and give
 * an empty string.
 */
package com.cocos.sdkhub.analytics.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.UUID;

/**
 * The IDs set at init and login, read back when each event is built, and the app's own
 * identifiers. Every method accepts a null context and then gives "".
 */
public class AppInfo {
    private static String appID = "";
    private static String storeID = "";
    private static String callNumber = "";
    private static String engine = "";
    private static String userID = "";
    private static String channelID = "";
    /**
     * Age and sex are kept as strings and stay "0" until a setter replaces them.
     */
    private static String age = "0";
    private static String sex = "0";
    private static String msgID = "";

    public static void setAppID(String value) {
        appID = value;
    }

    public static String getAppID() {
        return appID;
    }

    public static void setStoreID(String value) {
        storeID = value;
    }

    public static String getStoreID() {
        return storeID;
    }

    public static void setCallNumber(String value) {
        callNumber = value;
    }

    public static String getCallNumber() {
        return callNumber;
    }

    public static void setEngine(String value) {
        engine = value;
    }

    public static String getEngine() {
        return engine;
    }

    public static void setUserID(String value) {
        userID = value;
    }

    public static String getUserID() {
        return userID;
    }

    public static void setChannelID(String value) {
        channelID = value;
    }

    public static String getChannelID() {
        return channelID;
    }

    public static void setAge(String value) {
        age = value;
    }

    public static String getAge() {
        return age;
    }

    public static void setSex(String value) {
        sex = value;
    }

    public static String getSex() {
        return sex;
    }

    /**
     * A new id for each event; getLastMsgID gives the one made before it.
     */
    public static synchronized String getMsgID(Context context) {
        // The context is not read. Each call replaces the stored id, so after two events
        // getLastMsgID gives the second one's. Both methods share the class lock, so the latest id
        // is visible to getLastMsgID on any thread.
        msgID = UUID.randomUUID().toString();
        return msgID;
    }

    public static synchronized String getLastMsgID() {
        return msgID;
    }

    /**
     * Made once and kept in the app's preferences, so it stays for this install.
     */
    public static synchronized String getUniqueID(Context context) {
        // Without a context nothing can be stored, so no id is made.
        if (context == null) {
            return "";
        }
        SharedPrefUtil pref = new SharedPrefUtil(context);
        String id = pref.getValue("uniqueID", "");
        // An empty stored value means no id was made yet; the lock keeps two first calls in this
        // process from saving two different ids.
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            pref.setValue("uniqueID", id);
        }
        return id;
    }

    public static String getAppPackageName(Context context) {
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }

    public static String getMacAddress(Context context) {
        try {
            // A null context, a missing Wi-Fi service or a denied permission all end in the catch
            // and give an empty string.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String mac = info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMEI(Context context) {
        return DeviceInfo.getIMEI(context);
    }

    public static String getAppVersionCode(Context context) {
        try {
            // An unknown package or a null context lands in the catch; the version code is given
            // as decimal text, e.g. "12".
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The value of the fields that only iOS fills.
     */
    public static String notImplemented() {
        return "";
    }
}
