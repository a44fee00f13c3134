package com.cocos.sdkhub.framework.ifs;

import java.util.Hashtable;

/**
 * Ads plug-in. Its state info holds the "id", "type" and "profit" of the ad that gave the last
 * result.
 */
public interface InterfaceAds {
    int PluginType = 8;

    void showAds(Hashtable<String, String> info);

    void hideAds(Hashtable<String, String> info);

    void preloadAds(Hashtable<String, String> info);

    boolean isFunctionSupported(String functionName);

    String getPluginId();

    String getSDKVersion();

    String getPluginVersion();

    Hashtable<String, String> getAdsStateInfo();
}
