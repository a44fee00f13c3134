package com.cocos.sdkhub.framework.ifs;

import java.util.Hashtable;

/**
 * User plug-in. Its state info holds the "userID" that a login result reports.
 */
public interface InterfaceUser {
    int PluginType = 2;

    Hashtable<String, String> getUserStateInfo();
}
