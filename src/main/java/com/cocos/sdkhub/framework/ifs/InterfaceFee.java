package com.cocos.sdkhub.framework.ifs;

import java.util.Hashtable;

/**
 * Fee plug-in. Its state info holds the amount, orderID, payType, subjectID and currencyType of
 * the current payment.
 */
public interface InterfaceFee {
    int PluginType = 4;

    Hashtable<String, String> getFeeStateInfo();
}
