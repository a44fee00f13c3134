/*
 * Forwards plugin result callbacks to the native side of the framework. Each result is queued onto
 * the GL thread through PluginWrapper. There it is first counted by Statistics, then, for user,
 * fee and ads results, turned into analytics events by AnalyticsHelper, and finally passed to the
 * matching native method. The native methods are bound through JNI, so a library providing them
 * must be loaded before any of them is called.
 */
package com.cocos.sdkhub.framework;

import com.cocos.sdkhub.framework.ifs.InterfaceAds;
import com.cocos.sdkhub.framework.ifs.InterfaceCustom;
import com.cocos.sdkhub.framework.ifs.InterfaceFee;
import com.cocos.sdkhub.framework.ifs.InterfacePush;
import com.cocos.sdkhub.framework.ifs.InterfaceUser;

public class NativeInvoker {
    public static void onCustomResult(final InterfaceCustom adapter, final int ret, final String msg) {
        PluginWrapper.runOnGLThread(
                () -> {
                    // The key is the adapter's fully qualified class name plus a suffix that
                    // differs per result kind, with dots turned into slashes; a class
                    // com.foo.MyPay would give "com/foo/MyPay1" here.
                    String param = adapter.getClass().getName() + "1";
                    param = param.replace('.', '/');
                    // Statistics gets the simple class name, while native code receives the
                    // slash-separated key.
                    Statistics.onResult(adapter.getClass().getSimpleName(), ret, msg);
                    nativeOnCustomResult(param, ret, msg);
                });
    }

    public static void onUserResult(final InterfaceUser obj, final int ret, final String msg) {
        PluginWrapper.runOnGLThread(
                () -> {
                    String param = obj.getClass().getName() + "2";
                    param = param.replace('.', '/');
                    Statistics.onResult(obj.getClass().getSimpleName(), ret, msg);
                    // Analytics runs before the native callback within the same GL-thread task.
                    AnalyticsHelper.onUserResult(obj, ret, msg);
                    nativeOnUserResult(param, ret, msg);
                });
    }

    public static void onFeeResult(final InterfaceFee obj, final int ret, final String msg) {
        PluginWrapper.runOnGLThread(
                () -> {
                    String param = obj.getClass().getName() + "4";
                    param = param.replace('.', '/');
                    Statistics.onResult(obj.getClass().getSimpleName(), ret, msg);
                    AnalyticsHelper.onFeeResult(obj, ret, msg);
                    nativeOnFeeResult(param, ret, msg);
                });
    }

    public static void onAdsResult(final InterfaceAds obj, final int ret, final String msg) {
        PluginWrapper.runOnGLThread(
                () -> {
                    String param = obj.getClass().getName() + "8";
                    param = param.replace('.', '/');
                    Statistics.onResult(obj.getClass().getSimpleName(), ret, msg);
                    AnalyticsHelper.onAdsResult(obj, ret, msg);
                    nativeOnAdsResult(param, ret, msg);
                });
    }

    /**
     * Push results, like custom ones, skip AnalyticsHelper.
     */
    public static void onPushResult(final InterfacePush obj, final int ret, final String msg) {
        PluginWrapper.runOnGLThread(
                () -> {
                    String param = obj.getClass().getName() + "16";
                    param = param.replace('.', '/');
                    Statistics.onResult(obj.getClass().getSimpleName(), ret, msg);
                    nativeOnPushResult(param, ret, msg);
                });
    }

    /**
     * These wrappers call native code directly on the caller's thread, unlike the result
     * callbacks, which are queued.
     */
    public static boolean getStatisticsStatus() {
        return nativeGetStatisticsStatus();
    }

    public static String getFrameworkVersion() {
        return nativeGetFrameworkVersion();
    }

    public static void outputLog(int level, String tag, String msg) {
        nativeOutputLog(level, tag, msg);
    }

    public static String decode(String msg) {
        return nativeDecode(msg);
    }

    private static native boolean nativeGetStatisticsStatus();

    private static native String nativeGetFrameworkVersion();

    private static native void nativeOutputLog(int level, String tag, String msg);

    private static native String nativeDecode(String msg);

    private static native void nativeOnCustomResult(String param, int ret, String msg);

    private static native void nativeOnUserResult(String param, int ret, String msg);

    private static native void nativeOnFeeResult(String param, int ret, String msg);

    private static native void nativeOnAdsResult(String param, int ret, String msg);

    private static native void nativeOnPushResult(String param, int ret, String msg);
}
