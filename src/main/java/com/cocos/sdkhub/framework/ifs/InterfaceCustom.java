package com.cocos.sdkhub.framework.ifs;

/**
 * Custom plug-in. PluginType is the kind that PluginWrapper.getPluginType reads.
 */
public interface InterfaceCustom {
    int PluginType = 1;

    boolean isFunctionSupported(String functionName);

    String getPluginId();

    String getSDKVersion();

    String getPluginVersion();
}
