package com.cocos.sdkhub.framework.wrapper;

import com.cocos.sdkhub.framework.NativeInvoker;
import com.cocos.sdkhub.framework.ifs.InterfaceAds;

/**
 * Hands an ads plug-in's result on to the engine's native side.
 */
public class AdsWrapper {
    public static void onAdsResult(InterfaceAds obj, int ret, String msg) {
        NativeInvoker.onAdsResult(obj, ret, msg);
    }
}
