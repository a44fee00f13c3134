/*
 * Declares a push plug-in's calls: start and close, alias and tag changes, and its id and version
 * strings.
 */
package com.cocos.sdkhub.framework.ifs;

import java.util.ArrayList;

/**
 * Push plug-in.
 */
public interface InterfacePush {
    int PluginType = 16;

    void startPush();

    void closePush();

    void setAlias(String alias);

    void delAlias(String alias);

    void setTags(ArrayList<String> tags);

    void delTags(ArrayList<String> tags);

    boolean isFunctionSupported(String functionName);

    String getPluginId();

    String getSDKVersion();

    String getPluginVersion();
}
