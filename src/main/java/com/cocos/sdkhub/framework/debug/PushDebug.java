/*
 * Simulates a push plugin for debugging and performs no push work. Each interface method writes a
 * debug log line, hands a toast with the same text to PluginWrapper.runOnMainThread, and returns
 * at once, with the getters returning fixed strings. The context given to the constructor is used
 * only to build those toasts. isFunctionSupported answers by reflection over the class's public
 * methods.
 */
package com.cocos.sdkhub.framework.debug;

import android.content.Context;
import android.widget.Toast;

import com.cocos.sdkhub.framework.PluginHelper;
import com.cocos.sdkhub.framework.PluginWrapper;
import com.cocos.sdkhub.framework.ifs.InterfacePush;

import java.lang.reflect.Method;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class PushDebug implements InterfacePush {

    //----------------------------------------------------------------------------------------------
    // 属性

    /**
     * 存储上下文信息
     */
    private Context mContext = null;
    /**
     * 存储自身信息
     */
    private PushDebug mAdapter = null;

    /**
     * 当前类标签，用于 TAG
     */
    private static String TAG = "PushDebug";

    /**
     * 构建函数
     * @param context 上下文
     */
    public PushDebug(Context context) {
        mContext = context;
        mAdapter = this;
    }

//----------------------------------------------------------------------------------------------
    // 工具

    /**
     * 打印 Error 日志
     * @param msg 日志内容
     * @param e 异常
     */
    private static void LogE(String msg, Exception e) {
        try {
            PluginHelper.logE(TAG, msg, e);
        } catch (Exception e2) {
            PluginHelper.logE(TAG, msg, e2);
        }
    }

    /**
     * 打印 Debug 日志
     * @param msg 日志内容
     */
    private static void LogD(String msg) {
        // A failure in logD is handed to logE with the same message and the caught exception.
        try {
            PluginHelper.logD(TAG, msg);
        } catch (Exception e) {
            PluginHelper.logE(TAG, msg, e);
        }
    }

    // 接口实现

    @Override
    public String getSDKVersion() {
        LogD("getSDKVersion() invoked!");

        // 返回模拟的版本号
        // A toast has to be shown from the main thread, so it is posted there. The version string
        // is returned at once, without waiting for the toast to appear.
        PluginWrapper.runOnMainThread(() ->
                Toast.makeText(mContext, "getSDKVersion() invoked!", Toast.LENGTH_SHORT).show()
        );

        return "0.1.1";
    }

    @Override
    public String getPluginVersion() {
        LogD("getPluginVersion() invoked!");

        // 返回模拟的版本号
        PluginWrapper.runOnMainThread(() ->
                Toast.makeText(mContext, "getPluginVersion() invoked!", Toast.LENGTH_SHORT).show()
        );

        return "0.1.1";
    }

    @Override
    public void startPush() {
        LogD("startPush() invoked!");

        // startPush returns right after handing over the toast. No push service is started and no
        // state changes, so repeated calls only repeat the log line and the toast.
        PluginWrapper.runOnMainThread(() ->
                Toast.makeText(mContext, "startPush() invoked!", Toast.LENGTH_SHORT).show()
        );
    }

    @Override
    public void closePush() {
        LogD("closePush() invoked!");

        PluginWrapper.runOnMainThread(() ->
                Toast.makeText(mContext, "closePush() invoked!", Toast.LENGTH_SHORT).show()
        );
    }

    @Override
    public void setAlias(String alias) {
        LogD("setAlias(" + alias + ") invoked!");

        // A null alias is not rejected: string concatenation turns it into "null" in both the log
        // line and the toast.
        PluginWrapper.runOnMainThread(() ->
                Toast.makeText(mContext, "setAlias(" + alias + ") invoked!", Toast.LENGTH_SHORT).show()
        );
    }

    @Override
    public void delAlias(String alias) {
        LogD("delAlias(" + alias + ") invoked!");

        PluginWrapper.runOnMainThread(() ->
                Toast.makeText(mContext, "delAlias(" + alias + ") invoked!", Toast.LENGTH_SHORT).show()
        );
    }

    @Override
    public void setTags(ArrayList<String> tags) {
        // A null list throws NullPointerException here, before any toast is posted. The toast text
        // is built again when the lambda runs, so if the caller changes the list in between, the
        // toast can show different tags from the log. For an unchanged ["a","b"], both read
        // setTags([a, b]) invoked!.
        LogD("setTags(" + tags.toString() + ") invoked!");

        PluginWrapper.runOnMainThread(() ->
                Toast.makeText(mContext, "setTags(" + tags.toString() + ") invoked!", Toast.LENGTH_SHORT).show()
        );
    }

    @Override
    public void delTags(ArrayList<String> tags) {
        // Handled the same way as setTags: a null list fails here, and the toast reads the list
        // again when it runs.
        LogD("delTags(" + tags.toString() + ") invoked!");

        PluginWrapper.runOnMainThread(() ->
                Toast.makeText(mContext, "delTags(" + tags.toString() + ") invoked!", Toast.LENGTH_SHORT).show()
        );
    }

    @Override
    public String getPluginId() {
        LogD("getPluginId() invoked!");

        // Unlike CustomDebug.getPluginId, this id lookup also shows a toast.
        PluginWrapper.runOnMainThread(() ->
                Toast.makeText(mContext, "getPluginId() invoked!", Toast.LENGTH_SHORT).show()
        );

        // 返回当前模块的 ID 号，即 PushDebug
        return "PushDebug";
    }

    @Override
    public boolean isFunctionSupported(String functionName) {
        LogD("isFunctionSupported(" + functionName + ")invoked!");

        // 判定当前类中是否存在某公开的方法，如果存在则返回 true
        Method[] methods = getClass().getMethods();

        // getMethods includes inherited public methods and the match ignores parameters, so
        // "setTags", "startPush" or "hashCode" give true and a null name gives false.
        for (Method m : methods) {
            if (m.getName().equals(functionName)) {
                return true;
            }
        }

        return false;
    }
}
