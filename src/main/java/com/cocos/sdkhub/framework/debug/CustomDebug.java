/*
 * Simulates a custom plugin for debugging. Construction schedules one result, and CustomResult
 * forwards it to CustomWrapper.onCustomResult with this instance and then logs it. The other
 * methods log the call and return fixed values, with isFunctionSupported answering by reflection
 * over the class's public methods.
 */
package com.cocos.sdkhub.framework.debug;

import android.content.Context;
import android.os.Handler;

import com.cocos.sdkhub.framework.PluginHelper;
import com.cocos.sdkhub.framework.PluginWrapper;
import com.cocos.sdkhub.framework.ifs.InterfaceCustom;
import com.cocos.sdkhub.framework.wrapper.CustomWrapper;

import java.lang.reflect.Method;

@SuppressWarnings("unused")
public class CustomDebug implements InterfaceCustom {

    //----------------------------------------------------------------------------------------------
    // 属性

    /** 当前类标签，用于 TAG */
    protected static String TAG = "CustomDebug";

    /** 存储上下文信息 */
    private Context mContext = null;

    private CustomDebug mAdapter = null;

    //----------------------------------------------------------------------------------------------
    // 实例化

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public CustomDebug(Context context) {
        mContext = context;
        // Assigned before the delayed result is scheduled, so CustomResult passes this instance to
        // CustomWrapper rather than null. new Handler() binds to the looper of the thread running
        // the outer lambda, so CustomResult(80000, ...) fires on that thread one second later.
        // Each new instance schedules its own single result.
        mAdapter = this;

        /*
         * 为了模拟异步调用，当前代码使用 1s 的延时来返回结果
         */
        PluginWrapper.runOnMainThread(() -> new Handler().postDelayed(() ->
                CustomResult(80000, "CUSTOMRESULT_CUSTOMREXTENSION"), 1000));

    }


    //----------------------------------------------------------------------------------------------
    // 工具

    /**
     * 打印 Error 日志
     *
     * @param msg 日志内容
     * @param e 异常
     */
    protected static void LogE(String msg, Exception e) {
        try {
            PluginHelper.logE(TAG, msg, e);
        } catch (Exception e2) {
            PluginHelper.logE(TAG, msg, e2);
        }
    }

    /**
     * 打印 Debug 日志
     *
     * @param msg 日志内容
     */
    protected static void LogD(String msg) {
        try {
            // A failure in logD is handed to logE with the same message and the caught exception.
            PluginHelper.logD(TAG, msg);
        } catch (Exception e) {
            PluginHelper.logE(TAG, msg, e);
        }
    }

    /**
     * 返回调用结果
     *
     * @param ret 返回的结果
     * @param msg 提供与结果相关的额外信息
     */
    public void CustomResult(int ret, String msg){
        CustomWrapper.onCustomResult(mAdapter, ret, msg);

        LogD("CustomResult result : " + ret + " msg : " + msg);
    }

    // 接口实现

    @Override
    public boolean isFunctionSupported(String functionName) {
        LogD("isFunctionSupported(" + functionName + ")invoked!");

        // 判定当前类中是否存在某公开的方法，如果存在则返回 true
        Method[] methods = getClass().getMethods();
        // getMethods also lists inherited public methods, and the match is by name alone. So
        // "CustomResult", "toString" or "wait" all give true whatever their parameters, while a
        // null name never matches and gives false.
        for (Method m : methods) {
            if (m.getName().equals(functionName)) {
                return true;
            }
        }

        return false;
    }


    @Override
    public String getPluginId() {
        LogD("getPluginId() invoked!");

        // 返回与类名一致的 ID
        return "CustomDebug";
    }

    @Override
    public String getSDKVersion() {
        LogD("getSDKVersion() invoked!");

        return "0.1.1";
    }

    @Override
    public String getPluginVersion() {
        LogD("getPluginVersion() invoked!");

        return "0.1.1";
    }
}
