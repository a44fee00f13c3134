/*
 * Holds process-wide plugin state in static fields: the context, the GL surface view, thread
 * handlers and a list of activity-lifecycle callbacks. The host activity forwards its lifecycle
 * events here, and each event goes to the registered callbacks in registration order. Pause,
 * resume, start and destroy also drive the CAAgent analytics agent, and init must run before
 * onStart because onStart hands the stored context to CAAgent. The class also creates plugins by
 * reflection and decides which thread runs plugin callbacks.
 */
package com.cocos.sdkhub.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cocos.sdkhub.analytics.CAAgent;
import com.cocos.sdkhub.framework.ifs.IActivityCallback;

import java.util.Hashtable;
import java.util.Vector;

public class PluginWrapper {
    public static final String VERSION = "0.1.1";
    private static final String TAG = "PluginWrapper";
    /**
     * Set by init or initFromNativeActivity; runOnMainThread casts it to Activity, so it must be
     * one when that path is taken.
     */
    static Context sContext = null;
    protected static GLSurfaceView sGLSurfaceView = null;
    protected static Handler sMainThreadHandler = null;
    protected static Handler sGLThreadHandler = null;
    /**
     * Adding the same callback twice makes it receive each event twice.
     */
    private static Vector<IActivityCallback> mActivityCallback = new Vector<IActivityCallback>();

    public static void init(Context context) {
        sContext = context;
        // The handler is created once and reused, so a repeated init only replaces the context.
        if (sMainThreadHandler == null) {
            sMainThreadHandler = new Handler(Looper.getMainLooper());
        }
        Wrapper.analyticsSDKHubConfig();
    }

    public static void setGLSurfaceView(GLSurfaceView value) {
        sGLSurfaceView = value;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < mActivityCallback.size(); i++) {
            mActivityCallback.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onPause() {
        for (int i = 0; i < mActivityCallback.size(); i++) {
            mActivityCallback.get(i).onPause();
        }

        // Analytics is notified after every callback has handled the pause.
        CAAgent.onPause(sContext);
    }

    public static void onResume() {
        for (int i = 0; i < mActivityCallback.size(); i++) {
            mActivityCallback.get(i).onResume();
        }
        CAAgent.onResume(sContext);
    }

    public static void onNewIntent(Intent intent) {
        for (int i = 0; i < mActivityCallback.size(); i++) {
            mActivityCallback.get(i).onNewIntent(intent);
        }
    }

    public static void onStop() {
        for (int i = 0; i < mActivityCallback.size(); i++) {
            mActivityCallback.get(i).onStop();
        }
    }

    public static void onDestroy() {
        for (int i = 0; i < mActivityCallback.size(); i++) {
            mActivityCallback.get(i).onDestroy();
        }
        CAAgent.onDestroy();
    }

    public static void onRestart() {
        for (int i = 0; i < mActivityCallback.size(); i++) {
            mActivityCallback.get(i).onRestart();
        }
    }

    /**
     * This event and the others guarded by instanceof reach only callbacks that extend
     * AActivityCallback; plain IActivityCallback implementations skip them.
     */
    public static void onBackPressed() {
        for (int i = 0; i < mActivityCallback.size(); i++) {
            IActivityCallback object = mActivityCallback.get(i);
            if (object instanceof AActivityCallback) {
                ((AActivityCallback) object).onBackPressed();
            }
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        for (int i = 0; i < mActivityCallback.size(); i++) {
            IActivityCallback object = mActivityCallback.get(i);
            if (object instanceof AActivityCallback) {
                ((AActivityCallback) object).onConfigurationChanged(newConfig);
            }
        }
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        for (int i = 0; i < mActivityCallback.size(); i++) {
            IActivityCallback object = mActivityCallback.get(i);
            if (object instanceof AActivityCallback) {
                ((AActivityCallback) object).onRestoreInstanceState(savedInstanceState);
            }
        }
    }

    public static void onSaveInstanceState(Bundle outState) {
        for (int i = 0; i < mActivityCallback.size(); i++) {
            IActivityCallback object = mActivityCallback.get(i);
            if (object instanceof AActivityCallback) {
                ((AActivityCallback) object).onSaveInstanceState(outState);
            }
        }
    }

    public static void onStart() {
        for (int i = 0; i < mActivityCallback.size(); i++) {
            IActivityCallback object = mActivityCallback.get(i);
            if (object instanceof AActivityCallback) {
                ((AActivityCallback) object).onStart();
            }
        }
        // After the callbacks run, analytics is set up from channel info: a "verbose" logMode
        // turns on CAAgent debug output, and gameId plus the channel id identify the app. A
        // missing entry yields null for that value.
        final Hashtable<String, String> channelInfo = Wrapper.getChannelInfo();
        CAAgent.enableDebug("verbose".equals(channelInfo.get("logMode")));
        PluginHelper.logD(TAG, channelInfo.toString());
        CAAgent.init(sContext, channelInfo.get("gameId"), Wrapper.getChannelId(), "Cocos", "SDKHub.cocos.com");
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < mActivityCallback.size(); i++) {
            IActivityCallback object = mActivityCallback.get(i);
            if (object instanceof AActivityCallback) {
                ((AActivityCallback) object).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public static void setActivityCallback(IActivityCallback activityCallback) {
        mActivityCallback.add(activityCallback);
    }

    /**
     * Both overloads add to the same list and behave the same.
     */
    public static void setActivityCallback(AActivityCallback activityCallback) {
        mActivityCallback.add(activityCallback);
    }

    protected static void initFromNativeActivity(Activity act) {
        sContext = act;
    }

    /**
     * Accepts a slash-separated name such as "com/foo/Bar", loads com.foo.Bar and calls its
     * constructor that takes a Context. Returns null when no context is set, the class is absent
     * or construction fails.
     */
    protected static Object initPlugin(String classFullName) {
        PluginHelper.logI(TAG, "class name : ----" + classFullName + "----");
        try {
            Class<?> c = Class.forName(classFullName.replace('/', '.'));
            Context ctx = getContext();
            if (ctx != null) {
                return c.getDeclaredConstructor(Context.class).newInstance(ctx);
            } else {
                PluginHelper.logE(TAG, "Plugin " + classFullName + " wasn't initialized.");
                return null;
            }
        } catch (ClassNotFoundException e) {
            PluginHelper.logE(TAG, "Class " + classFullName + " not found.");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a public field named PluginType by reflection and returns -1 if obj is null or the
     * field is missing, inaccessible or not an Integer.
     */
    protected static int getPluginType(Object obj) {
        try {
            return ((Integer) obj.getClass().getField("PluginType").get(obj)).intValue();
        } catch (Exception e) {
            PluginHelper.logE(TAG, "", e);
        }
        return -1;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Takes the first route that applies: queue on the GL surface's render thread, post to the GL
     * handler, post to the main handler when called off the main thread, or run at once when
     * already on the main thread with neither GL route set.
     */
    public static void runOnGLThread(Runnable r) {
        if (sGLSurfaceView != null) {
            sGLSurfaceView.queueEvent(r);
        } else if (sGLThreadHandler != null) {
            sGLThreadHandler.post(r);
        } else if (Looper.myLooper() != Looper.getMainLooper()) {
            sMainThreadHandler.post(r);
        } else {
            PluginHelper.logI(TAG, "call back invoked on main thread");
            r.run();
        }
    }

    /**
     * On the main thread runOnUiThread runs r immediately. From other threads r is posted to the
     * main handler, and it is dropped if init has not created that handler.
     */
    public static void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Activity act = (Activity) sContext;
            act.runOnUiThread(r);
        } else if (sMainThreadHandler != null) {
            sMainThreadHandler.post(r);
        }
    }
}
