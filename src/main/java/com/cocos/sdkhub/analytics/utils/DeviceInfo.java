/*
 * Reads device facts for analytics records from system services, Build fields and the default
 * Locale. The network type doubles as a connectivity check: CommonUtil.isNetworkAvailable counts
 * any non-empty answer as connected.
 */
package com.cocos.sdkhub.analytics.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Facts about the device. Each gives "" where Android gives nothing, denies it, or no context is
 * given.
 */
public class DeviceInfo {

    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Reading the device id needs phone-state permission; the SecurityException thrown
            // without it ends in the catch.
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidID(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getLanguage() {
        // Gives the language code only, such as "en", without the country.
        return Locale.getDefault().getLanguage();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /**
     * "WIFI", "2G", "3G" or "4G" by the active network, "" when there is none.
     */
    public static String getNetworkTypeWIFI2G3G(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one not yet connected, counts as none.
            if (info == null || !info.isConnected()) {
                return "";
            }
            // Checked by type first, so the subtype switch below only sees non-Wi-Fi networks.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            // Only the five listed kinds give "2G" and only LTE gives "4G"; any other connected
            // network, e.g. HSPA, UMTS or an unknown subtype, is reported as "3G".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                default:
                    return "3G";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Width and height in pixels, as "1080*1920".
     */
    public static String getResolution(Context context) {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The pixel counts follow the current orientation, so a portrait phone that is turned
            // gives "1920*1080".
            return dm.widthPixels + "*" + dm.heightPixels;
        } catch (Exception e) {
            return "";
        }
    }
}
