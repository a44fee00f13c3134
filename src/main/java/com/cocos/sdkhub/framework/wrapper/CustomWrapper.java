package com.cocos.sdkhub.framework.wrapper;

import com.cocos.sdkhub.framework.NativeInvoker;
import com.cocos.sdkhub.framework.ifs.InterfaceCustom;

/**
 * Hands a custom plug-in's result on to the engine's native side.
 */
public class CustomWrapper {
    public static void onCustomResult(InterfaceCustom obj, int ret, String msg) {
        NativeInvoker.onCustomResult(obj, ret, msg);
    }
}
