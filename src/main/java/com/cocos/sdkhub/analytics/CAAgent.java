/*
 * Central singleton that holds the app context, checks and persists the app identity, forwards
 * events to a LogManager and counts play time. init stores the identity in AppInfo and
 * SharedPreferences and queues an InitEvent. The other analytics classes then gate each call on
 * checkSDKInit, which needs a non-blank store ID and a live context. onResume and onPause flip the
 * active flag that a one-second Timer reads while counting, and they also start sessions or record
 * pauses.
 */
package com.cocos.sdkhub.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.cocos.sdkhub.analytics.event.ActivityEvent;
import com.cocos.sdkhub.analytics.event.BaseEvent;
import com.cocos.sdkhub.analytics.event.ErrorEvent;
import com.cocos.sdkhub.analytics.event.InitEvent;
import com.cocos.sdkhub.analytics.internal.LogManager;
import com.cocos.sdkhub.analytics.utils.AppInfo;
import com.cocos.sdkhub.analytics.utils.CALog;
import com.cocos.sdkhub.analytics.utils.CommonUtil;
import com.cocos.sdkhub.analytics.utils.SharedPrefUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class CAAgent {
    private static final String VERSION = "2.1.3";
    private static final long HEARTBEAT_IN_MS = 1000L;

    /**
     * Seconds counted by the heartbeat timer; it is written under the instance lock and is
     * volatile so getPlayTime can read it without locking.
     */
    private volatile long playTime = 0L;
    private boolean isActive = false;
    private boolean enableBeat = false;


    /**
     * Held weakly so the agent does not keep the context alive; once it is collected, getContext
     * returns null and checkSDKInit fails.
     */
    private WeakReference<Context> contextWR;

    public Context getContext() {
        if (contextWR == null) {
            return null;
        }

        return contextWR.get();
    }

    /**
     * Holder idiom: the instance, and so its timer, is created on the first sharedInstance call,
     * and class initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        static final CAAgent instance = new CAAgent();
    }

    public static CAAgent sharedInstance()
    {
        return SingletonHolder.instance;
    }

    private LogManager mLogManager;

    private CAAgent() {
        mLogManager = new LogManager();

        // The timer ticks from the start every HEARTBEAT_IN_MS and locks on the agent so it cannot
        // race enableHeartBeat's reset; playTime grows only while the heartbeat is enabled and the
        // app is resumed.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (CAAgent.this) {
                    if (enableBeat && isActive) {
                        playTime++;
                    }
                }
            }
        }, 0, HEARTBEAT_IN_MS);
    }

    public static synchronized void init(Context context, String appID, String storeID, String engine) {
        CAAgent.init(context, appID, storeID, engine, "");
    }

    public static synchronized void init(Context context, String appID, String storeID, String engine, String callNumber) {
        CALog.i("cocos analytics version : " + VERSION);
        // The context is stored before it is checked, so a null context also leaves checkSDKInit
        // false and blocks later calls.
        sharedInstance().updateContent(context);

        if (context == null) {
            sharedInstance().sendError("valid context is required");
            return;
        }

        if (TextUtils.isEmpty(appID)) {
            sharedInstance().sendError("valid appID is required");
            return;
        }

        if (TextUtils.isEmpty(storeID) || TextUtils.getTrimmedLength(storeID) == 0) {
            sharedInstance().sendError("valid storeID is required");
            return;
        }

        synchronized (sharedInstance()) {
            // Restores the count kept by LogManager so the identity-change test below can see
            // whether the previous user had play time.
            sharedInstance().playTime = sharedInstance().mLogManager.getPlayTime();
        }
        String callNumber_old = new SharedPrefUtil(context).getValue("callNumber", "");
        String storeID_old = new SharedPrefUtil(context).getValue("storeID", "");
        String appID_old = new SharedPrefUtil(context).getValue("appID", "");
        // Stored values are compared case-insensitively, and only when one was saved before. For
        // example, a stored appID "A1" with a new "a1" is no change, while an empty stored value
        // on first launch never triggers the reset.
        if ((appID_old.length() > 0 && !appID_old.equalsIgnoreCase(appID)) || (storeID_old.length() > 0 && !storeID_old.equalsIgnoreCase(storeID)) || (callNumber_old.length() > 0 && !callNumber_old.equalsIgnoreCase(callNumber))) {
            String uid_old = new SharedPrefUtil(context).getValue("uid", "");
            // AppInfo is set to the old identity before CAUser.logout runs, and the new identity
            // is written only afterwards.
            if (uid_old.length() > 0 && sharedInstance().playTime > 0L) {
                AppInfo.setAppID(appID_old);
                AppInfo.setStoreID(storeID_old);
                AppInfo.setCallNumber(callNumber_old);
                CAUser.logout();
            }
            // Profile fields are cleared whenever the identity changed, whether or not a logout
            // was sent.
            AppInfo.setUserID("");
            AppInfo.setAge("0");
            AppInfo.setSex("0");
        }

        new SharedPrefUtil(context).setValue("appID", appID);
        new SharedPrefUtil(context).setValue("storeID", storeID);
        new SharedPrefUtil(context).setValue("callNumber", callNumber);

        AppInfo.setCallNumber(callNumber);
        AppInfo.setStoreID(storeID);
        AppInfo.setAppID(appID);
        AppInfo.setEngine(engine);

        InitEvent ie = new InitEvent(context);
        sharedInstance().addEvent(ie);
    }

    /**
     * Checks only the context, so a failed init with an empty appID still returns true here while
     * checkSDKInit may return false.
     */
    public static boolean isInited() {
        return sharedInstance().getContext() != null;
    }

    public static void enableDebug(boolean isEnabled) {
        CALog.enableLogging(isEnabled);
    }

    public static void onResume(Context context) {
        CALog.i("onResume()");
        if (context == null) {
            throw new IllegalArgumentException("valid context is required");
        }

        // Context and active flag are updated before the init check, so heartbeat state follows
        // the lifecycle even before init succeeds.
        sharedInstance().updateContent(context);
        sharedInstance().doResume();

        if (!sharedInstance().checkSDKInit()) {
            return;
        }

        // A new session also queues another InitEvent; the save time below is refreshed on every
        // resume either way.
        if (CommonUtil.isNewSession(context)) {     // if a new session
            CommonUtil.generateSession(context);    // create a new session
            InitEvent ie = new InitEvent(context);
            sharedInstance().addEvent(ie);
        }

        CommonUtil.updateSessionSaveTime(context);
    }

    public static void onPause(Context context) {
        CALog.i("onPause()");
        if (context == null) {
            throw new IllegalArgumentException("valid context is required");
        }

        sharedInstance().updateContent(context);
        sharedInstance().doPause();

        if (!sharedInstance().checkSDKInit()) {
            return;
        }

        sharedInstance().addEvent(new ActivityEvent(context));
        CommonUtil.updatePauseTime(context);
    }

    public static void onDestroy() {
        sharedInstance().doDestroy();
    }

    /**
     * Works before init too: the error event is built with whatever context is held, possibly
     * null.
     */
    public void sendError(String log) {
        ErrorEvent ee = new ErrorEvent(getContext(), log);
        addEvent(ee);
    }

    void addEvent(BaseEvent me) {
        if (mLogManager == null) {
            return;
        }

        mLogManager.addEvent(me);
    }

    void doDestroy() {
        if (!checkSDKInit()) {
            return;
        }

        mLogManager.destroy();
    }

    void doPause() {
        isActive = false;
        mLogManager.pause();
    }

    void doResume() {
        isActive = true;
        mLogManager.resume();
    }

    boolean checkSDKInit() {
        // Whitespace-only store IDs count as blank, and a collected context also fails the check.
        if (TextUtils.isEmpty(AppInfo.getStoreID()) || TextUtils.getTrimmedLength(AppInfo.getStoreID()) == 0) {
            return false;
        }

        return getContext() != null;
    }

    synchronized void enableHeartBeat(boolean isEnabled) {
        if (!checkSDKInit()) {
            return;
        }

        // Enabling or disabling restarts the count from zero, and the flag is passed on to
        // LogManager too.
        playTime = 0L;
        enableBeat = isEnabled;
        mLogManager.enableHeartBeat(isEnabled);
    }

    public long getPlayTime() {
        if (!checkSDKInit()) {
            return 0;
        }

        return playTime;
    }

    public long getSendCount() {
        if (!checkSDKInit()) {
            return 0;
        }

        return mLogManager.getSendCount();
    }

    private void updateContent(Context context) {
        contextWR = new WeakReference<Context>(context);
    }
}
