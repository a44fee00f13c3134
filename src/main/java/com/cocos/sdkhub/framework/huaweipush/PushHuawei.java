/*
 * Implements the push-plugin interface on top of the Huawei HMS push and device-ID libraries,
 * turning calls from the plugin framework into HMS requests. Every outcome is reported back
 * through pushResult, which passes an integer code, a message and this instance (held in mAdapter)
 * to PushWrapper.onPushResult. Token and AAID deletion calls run on a new worker thread.
 * Subscriptions, push on/off and ID lookups attach listeners to HMS Task objects, so their results
 * arrive later on the listener's thread. The constructor stores the context and publishes the
 * instance in a static field that getAdapter returns.
 */
package com.cocos.sdkhub.framework.huaweipush;

import android.content.Context;
import android.text.TextUtils;

import com.cocos.sdkhub.framework.PluginHelper;
import com.cocos.sdkhub.framework.PluginWrapper;
import com.cocos.sdkhub.framework.Wrapper;
import com.cocos.sdkhub.framework.ifs.InterfacePush;
import com.cocos.sdkhub.framework.wrapper.PushWrapper;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.aaid.entity.AAIDResult;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.opendevice.OpenDevice;
import com.huawei.hms.opendevice.OpenDeviceClient;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.hms.support.api.opendevice.OdidResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

/**
 * 华为推送插件
 */
public class PushHuawei implements InterfacePush {
    private static final String PLUGIN_ID = "PushHuawei";                    //插件唯一ID
    private static final String PLUGIN_NAME = "Huawei HMS Core SDK"; //插件名称
    private static final String PLUGIN_VERSION = "1.2.2_5.0.2.300";        //插件版本号 1.2.2为我们插件版本号，5.0.2.300为华为SDK版本号
    private static final String SDK_VERSION = "5.0.2.300";              //华为SDK版本号
    private static final String LOG_TAG = "HuaweiPush";                    //Log标识

    /**
     * Picks the logging overload by whether an exception is present, so message-only errors such
     * as a failed task with no exception still log without a stack trace.
     */
    protected void LogE(String msg, Exception e) {
        if (e == null) {
            PluginHelper.logE(LOG_TAG, msg);
        } else {
            PluginHelper.logE(LOG_TAG, msg, e);
        }
    }

    /**
     * Any exception thrown by the helper is caught and sent to LogE, so a debug log line can never
     * break the caller.
     */
    protected void LogD(String msg) {
        try {
            PluginHelper.logD(LOG_TAG, msg);
        } catch (Exception e) {
            LogE("LogD error", e);
        }
    }

    /**
     * The context is stored before configDeveloperInfo runs. mPushHuawei is overwritten on each
     * construction, so getAdapter returns the most recently built instance. cpInfo must be
     * non-null because configDeveloperInfo calls toString on it.
     */
    public PushHuawei(Context context) {
        mContext = context;
        mAdapter = this;
        mPushHuawei = this;
        Hashtable<String, String> cpInfo = Wrapper.getPluginParams();
        configDeveloperInfo(cpInfo);
    }
    /**********************************************************************/
    /*********************************开发者信息初始化**********************************/

    /**********************************************************************/
    private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        LogD("configDeveloperInfo(" + cpInfo.toString() + ")invoked!");

        /*需要跑在主线程的逻辑*/
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Matches only on method name against every public method of this class, including inherited
     * and interface ones. Parameters are ignored. For example, "startPush" and "sendMessage"
     * return true, and so does "toString", which comes from Object. A name such as
     * "configDeveloperInfo" returns false because that method is private.
     */
    @Override
    public boolean isFunctionSupported(String funcName) {
        LogD("isFunctionSupported(" + funcName + ") invoked!");
        Class<?> cls = PushHuawei.class;

        Method[] methods = cls.getMethods();

        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(funcName)) {
                return true;
            }
        }

        return false;
    }

    /**********************************************************************/
    /*********************************功能函数**********************************/

    /**********************************************************************/
    /**
     * 获取当前运行插件的ID
     **/
    @Override
    public String getPluginId() {
        LogD("getPluginId() invoked!");

        // 这个函数一般来讲不需要做任何逻辑，直接返回对应插件的名字就可以了。这个名字需要和你的插件类的类名保持一致。
        return PLUGIN_ID;
    }

    /**
     * 获取当前插件的描述
     **/
    public String getPluginName() {
        LogD("getPluginName() invoked!");

        // 这个函数一般来讲不需要做任何逻辑，直接返回对应插件描述就可以了。
        return PLUGIN_NAME;
    }

    /**
     * 该函数一般是在用户需要打开推送时调用
     */

    @Override
    public void startPush() {
        // Returns at once, and the result arrives later from the worker thread. Code 1 carries the
        // token and code 2 marks an ApiException. If the token comes back empty, no result is
        // reported at all.
        LogD("startPush() invoked!");
            /*此处需要跑在子线程中*/
        new Thread() {
            public void run() {
                try {
                    // read from agconnect-services.json
                    String appId = AGConnectServicesConfig.fromContext(mContext).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(mContext).getToken(appId, "HCM");
                    if (!TextUtils.isEmpty(token)) {
                        LogD("get token = " + token);
                        pushResult(1, token);
                    }
                } catch (ApiException e) {
                    LogE("get token failed, ",e);
                    pushResult(2, "get token failed");
                }
            }
        }.start();

    }

    /**
     * 该函数一般是在用户需要关闭推送时调用
     */
    @Override
    public void closePush() {
        // Mirrors startPush on a worker thread, reporting code 3 on success and code 4 when
        // deleteToken throws ApiException. Other exception types are not caught here.
        LogD("closePush() invoked!");

        new Thread(){
            public void run(){
                try {
                    String appId = AGConnectServicesConfig.fromContext(mContext).getString("client/app_id");
                    HmsInstanceId.getInstance(mContext).deleteToken(appId, "HCM");
                    LogD("deleteToken success.");
                    pushResult(3, "closePush succeed");
                } catch (ApiException e) {
                    LogE("deleteToken failed.",e);
                    pushResult(4, "closePush failed");
                }
            }
        }.start();

    }
    /**
     * 设置别名，本插件不支持，仅输出日志。
     *
     * @param alias 别名内容
     */
    @Override
    public void setAlias(String alias) {
        LogD("setAlias(" + alias + ") invoked, not support!");
        return;
    }

    /**
     * 删除别名，本插件不支持，仅输出日志。
     *
     * @param alias 要删除的别名内容.
     */
    @Override
    public void delAlias(String alias) {
        LogD("delAlias(" + alias + ") invoked, not support!");
        return;
    }

    /**
     * 设置标签（订阅主题）。
     *
     * @param array 标签列表
     */
    @Override
    public void setTags(ArrayList<String> array) {
        // Each tag gets its own subscribe request and its own result, code 9 on success or 10 on
        // failure. With three tags, three results are reported, possibly in any order. An empty
        // list logs and reports nothing, and a null list throws at the toString call.
        LogD("setTags/subscribe(" + array.toString() + ") invoked!");
        for (int j = 0; j < array.size(); j++) {

            final String tag = array.get(j);
            try {
                HmsMessaging.getInstance(mContext).subscribe(tag).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            pushResult(9, "setTags/subscribe, tag = (" + tag + ") succeed");
                            LogD("setTags/subscribe, tag = (" + tag + ") succeed");
                        } else {
                            pushResult(10, "setTags/subscribe, tag = (" + tag + ") failed: ret= " + task.getException().getMessage());
                            LogD("setTags/subscribe failed: ret= " + task.getException().getMessage());
                        }
                    }

                });

            } catch (Exception e) {
                pushResult(10, "setTags/subscribe failed: exception= " + e.getMessage());
                LogE("setTags/subscribe failed: exception= " + e.getMessage(),e);
            }
        }
    }

    /**
     * 删除标签（取消订阅主题）。该函数一般是在用户需要删除标签时调用.
     *
     * @param array 标签列表
     */
    @Override
    public void delTags(ArrayList<String> array) {
        // Same per-tag pattern as setTags, using unsubscribe with codes 11 for success and 12 for
        // failure. An exception thrown synchronously also maps to 12.
        LogD("delTags/unsubscribe (" + array.toString() + ") invoked!");
        for (int j = 0; j < array.size(); j++) {

            final String tag = array.get(j);
            try {
                HmsMessaging.getInstance(mContext).unsubscribe(tag).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            pushResult(11, "delTags/unsubscribe, tag = (" + tag + ") succeed");
                            LogD("delTags/unsubscribe, tag = (" + tag + ") succeed");
                        } else {
                            pushResult(12, "delTags/unsubscribe, tag = (" + tag + ") failed: ret= " + task.getException().getMessage());
                            LogD("delTags/unsubscribe failed: ret= " + task.getException().getMessage());
                        }
                    }

                });

            } catch (Exception e) {
                pushResult(12, "delTags/unsubscribe failed: exception= " + e.getMessage());
                LogE("delTags/unsubscribe failed: exception= " + e.getMessage(),e);
            }
        }
    }

    /**
     * 关闭华为PUSH能力
     */
    public void turnOffPush() {
        LogD("turnOffPush() invoked!");

        // The task result is reported asynchronously, 50102 on success and 50103 on failure.
        // turnOnPush follows the same shape with 50100 and 50101.
        HmsMessaging.getInstance(mContext).turnOffPush().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    LogD("turnOffPush Complete");
                    pushResult(50102, "turnOffPush succeed");
                } else {
                    LogE("turnOffPush failed", task.getException());
                    pushResult(50103, "turnOffPush failed");
                }
            }
        });
    }

    /**
     * 启用华为PUSH能力
     */
    public void turnOnPush() {
        LogD("turnOnPush() invoked!");

        HmsMessaging.getInstance(mContext).turnOnPush().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    LogD("turnOnPush Complete");
                    pushResult(50100, "turnOnPush succeed");
                } else {
                    LogE("turnOnPush failed", task.getException());
                    pushResult(50101, "turnOnPush failed");
                }
            }
        });
    }

    /**
     * 获得华为SDK的版本名称
     */
    @Override
    public String getSDKVersion() {
        LogD("getSDKVersion() invoked!");

        return SDK_VERSION;
    }
    /**
     * 获得当前插件的版本名称
     */
    @Override
    public String getPluginVersion() {
        LogD("getPluginVersion() invoked!");
        return PLUGIN_VERSION;
    }

    /**********************************************************************/
    /********************************自定义函数区********************************/

    /**********************************************************************/

    /**
     * 用户自定义 pushResult
     */
    public void pushResult(int code, String message) {
        // Single reporting path for the class. Callbacks from worker threads and task listeners
        // all funnel through here, so onPushResult may be called from threads other than the one
        // that made the request.
        LogD("PushResult( " + code + ", " + message + ") invoked!");
        PushWrapper.onPushResult(mAdapter, code, message);
    }

    /**
     * 返回当前类的引用。
     *
     * @return 当前类的引用
     */
    public static PushHuawei getAdapter() {
        // Returns null until a PushHuawei has been constructed.
        return mPushHuawei;
    }

    /**
     * 发送上行消息。
     */
    public void sendMessage(Hashtable<String, String> messageInfo) {
        // Builds one upstream RemoteMessage from the map and sends it. Reserved keys set message
        // fields, and every other key becomes a data entry. Only the HMS send call is inside the
        // try, so a non-numeric sendMode, receiptMode or ttl throws NumberFormatException out of
        // this method before anything is sent.
        LogD("hmsSendMessage invoked!");

        String messageId;
        // A Hashtable holds no null values, so null here means the key is absent. In that case the
        // current time in milliseconds, as a decimal string, becomes the id.
        if (messageInfo.get("messageId") == null) {
            messageId = String.valueOf(System.currentTimeMillis());
        } else {
            messageId = messageInfo.get("messageId");
        }
        LogD("sendMessage, setMessageId = " + messageId);
        // The message id is set once up front, which is why the loop below skips the "messageId"
        // key.
        RemoteMessage.Builder remoteMessageBuild = new RemoteMessage.Builder("push.hcm.upstream").setMessageId(messageId);

        // Hashtable iteration order is unspecified, so data entries are added in no fixed order.
        // Each reserved key still maps to exactly one setter.
        Set<String> set = messageInfo.keySet();
        Iterator<String> it = set.iterator();

        while (it.hasNext()) {
            String key = it.next();
            if (key.equals("messageId")) {
                continue;
            } else if (key.equals("messageType")) {
                remoteMessageBuild.setMessageType(messageInfo.get(key));
                LogD("sendMessage, setMessageType = " + messageInfo.get(key));
                continue;
            } else if (key.equals("collapseKey")) {
                remoteMessageBuild.setCollapseKey(messageInfo.get(key));
                LogD("sendMessage, setCollapseKey = " + messageInfo.get(key));
                continue;
                // optional 默认为省电模式发送（0），不配置也可
            } else if (key.equals("sendMode")) {
                // Only 0 and 1 pass through, and any other number falls back to 0. For example,
                // "1" sets mode 1, while "5" or "-1" set mode 0. receiptMode below uses the same
                // clamp.
                int sendmode = Integer.valueOf(messageInfo.get(key)) == 0 || Integer.valueOf(messageInfo.get(key)) == 1 ? Integer.valueOf(messageInfo.get(key)) : 0;
                remoteMessageBuild.setSendMode(sendmode);
                LogD("sendMessage, setSendMode = " + sendmode);
            } else if (key.equals("receiptMode")) {
                int receiptmode = Integer.valueOf(messageInfo.get(key)) == 0 || Integer.valueOf(messageInfo.get(key)) == 1 ? Integer.valueOf(messageInfo.get(key)) : 0;
                remoteMessageBuild.setReceiptMode(receiptmode);
                LogD("sendMessage, setReceiptMode = " + receiptmode);
                continue;
            } else if (key.equals("ttl")) {
                // Values outside 1 to 1296000 are dropped rather than clamped, so the builder's
                // own ttl stays in effect. For example, "3600" is set, but "0" and "2000000" are
                // skipped.
                if (Integer.valueOf(messageInfo.get(key)) >= 1 && Integer.valueOf(messageInfo.get(key)) <= 1296000) {
                    remoteMessageBuild.setTtl(Integer.valueOf(messageInfo.get(key)));
                    LogD("sendMessage, setTtl = " + Integer.valueOf(messageInfo.get(key)));
                } else {
                    continue;
                }
            } else {
                // Any unreserved key, such as {"score":"10"}, is sent as a data pair with its
                // value unchanged.
                remoteMessageBuild.addData(key, messageInfo.get(key));
                LogD("sendMessage, addData, key = " + key + " , value = " + messageInfo.get(key));
            }

        }
        RemoteMessage remoteMessage = remoteMessageBuild.build();

        // Only failures thrown by send are reported, with code 50105. A successful send only logs
        // and reports no result.
        try {
            // sendMessage
            HmsMessaging.getInstance(mContext).send(remoteMessage);
            LogD("sendMessage, send");
        } catch (Exception e) {
            pushResult(50105, "sendMessage failed");
            LogE("sendMessage failed, exception:", e);
        }
    }

    /**
     * 获取 OpenDevice Id
     */
    public void getOdid() {
        LogD("getOdid() invoked!");

        // Asynchronous: on success the ODID itself is the message of code 50108, and on failure
        // code 50109 carries a fixed text.
        OpenDeviceClient odc = OpenDevice.getOpenDeviceClient(mContext);
        Task<OdidResult> idResult = odc.getOdid();
        idResult.addOnSuccessListener(new OnSuccessListener<OdidResult>() {
            @Override
            public void onSuccess(OdidResult odidResult) {
                String odid = odidResult.getId();
                pushResult(50108, odid);
                LogD("getODID success, odid = " + odid);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                pushResult(50109, "getOdid failed");
                LogE("getOdid failed, exception:", e);
            }
        });
    }

    /**
     * 获取 AAID
     */
    public void getAAID() {
        LogD("getAAID() invoked!");

        // Same shape as getOdid. The AAID is sent as the message of code 50110, or code 50111 is
        // reported on failure.
        Task<AAIDResult> idResult = HmsInstanceId.getInstance(mContext).getAAID();
        idResult.addOnSuccessListener(new OnSuccessListener<AAIDResult>() {
            @Override
            public void onSuccess(AAIDResult aaidResult) {

                String aaId = aaidResult.getId();
                LogD("getAAID success, aaId = :" + aaId);
                pushResult(50110, aaId);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                pushResult(50111, "getAAID failed");
                LogE("getAAID failed, exception:", e);
            }
        });
    }

    /**
     * deleteAAID runs on a worker thread like closePush, but catches every Exception. It reports
     * 50112 on success or 50113 on failure.
     */
    public void deleteAAID() {
        LogD("deleteAAID() invoked!");

        new Thread() {
            @Override
            public void run() {
                try {

                    // delete AAID
                    HmsInstanceId.getInstance(mContext).deleteAAID();
                    LogD("deleteAAID success");
                    pushResult(50112, "deleteAAID success");
                } catch (Exception e) {
                    pushResult(50113, "deleteAAID failed");
                    LogE("deleteAAID failed, exception:", e);
                }
            }
        }.start();

    }

    /**
     * 检测 AutoInit 是否启用
     */
    public boolean isAutoInitEnabled() {
        // Returns the current setting straight from HmsMessaging and logs it. No pushResult is
        // reported.
        LogD("isAutoInitEnabled() invoked!");

        boolean ret = HmsMessaging.getInstance(mContext).isAutoInitEnabled();
        LogD("isAutoInitEnabled(), ret = " + ret);

        return HmsMessaging.getInstance(mContext).isAutoInitEnabled();
    }

    /**
     * 设置 AutoInit 是否启用
     */

    public void setAutoInitEnabled(int enable) {
        // 传入 1 时启用，其他值关闭
        HmsMessaging.getInstance(mContext).setAutoInitEnabled(enable == 1);
        // Code 50114 is reported whenever the setter returns without throwing. The actual state is
        // not read back, so it can be checked separately with isAutoInitEnabled.
        LogD("setAutoInitEnabled success, enable = " + enable);
        pushResult(50114, "setAutoInitEnabled success");
    }

    /**********************************************************************/
    /*******************************成员变量定义区*******************************/

    /**********************************************************************/
    private static PushHuawei mPushHuawei = null;
    /**
     * Set once in the constructor and used for every HMS lookup. A null context would make those
     * lookups fail.
     */
    private Context mContext = null;

    // 接口实例
    private InterfacePush mAdapter = null;
}
