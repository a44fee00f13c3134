package com.cocos.sdkhub.framework.wrapper;

import com.cocos.sdkhub.framework.NativeInvoker;
import com.cocos.sdkhub.framework.ifs.InterfacePush;

/**
 * Hands a push plug-in's result on to the engine's native side.
 */
public class PushWrapper {
    public static void onPushResult(InterfacePush obj, int ret, String msg) {
        NativeInvoker.onPushResult(obj, ret, msg);
    }
}
