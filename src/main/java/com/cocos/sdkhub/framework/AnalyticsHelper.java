/*
 * Translates plugin result callbacks into analytics events for users, payments and ads. Each
 * handler reads the plugin's state table and picks the event from the numeric result code. Codes
 * it does not list are ignored, and missing table entries become empty strings.
 */
package com.cocos.sdkhub.framework;

import com.cocos.sdkhub.analytics.CAAds;
import com.cocos.sdkhub.analytics.CAFee;
import com.cocos.sdkhub.analytics.CAUser;
import com.cocos.sdkhub.framework.ifs.InterfaceAds;
import com.cocos.sdkhub.framework.ifs.InterfaceFee;
import com.cocos.sdkhub.framework.ifs.InterfaceUser;

import java.util.Hashtable;

public class AnalyticsHelper {

    /**
     * ret 2 reports a login success, 5 a login failure carrying msg, and 7 a logout.
     */
    public static void onUserResult(InterfaceUser obj, int ret, String msg) {
        Hashtable<String, String> userInfo = obj.getUserStateInfo();
        switch (ret) {

            case 2:
                // A missing userID is sent as an empty string, with age 0 and an unknown gender.
                CAUser.loginSuccess(Wrapper.getHashTableValue(userInfo, "userID", ""), 0, CAUser.GENDER_UNKNOWN, Wrapper.getChannelId());
                break;
            case 5:
                CAUser.loginFailed(msg);
                break;
            case 7:
                CAUser.logout();
                break;
        }
    }

    public static void onFeeResult(InterfaceFee obj, int ret, String msg) {
        Hashtable<String, String> feeInfo = obj.getFeeStateInfo();
        // All five fee fields are read before the switch, so every branch reports the same values;
        // for example, a table holding only amount "6" gives "6" and four empty strings.
        final String amount = Wrapper.getHashTableValue(feeInfo, "amount", "");
        final String orderID = Wrapper.getHashTableValue(feeInfo, "orderID", "");
        final String payType = Wrapper.getHashTableValue(feeInfo, "payType", "");
        final String subjectID = Wrapper.getHashTableValue(feeInfo, "subjectID", "");
        final String currencyType = Wrapper.getHashTableValue(feeInfo, "currencyType", "");
        switch (ret) {
            case 0: {
                CAFee.feeSuccess(amount, orderID, payType, subjectID, currencyType);
            }
            break;
            // The failure event takes six empty strings between the currency type and msg.
            case 1: {
                CAFee.feeFailed(amount, orderID, payType, subjectID, currencyType, "", "", "", "", "", "", msg);
            }
            break;
            case 2: {
                CAFee.feeCanceled(amount, orderID, payType, subjectID, currencyType);
            }
            break;
        }
    }

    public static void onAdsResult(InterfaceAds obj, int ret, String msg) {
        Hashtable<String, String> adsInfo = obj.getAdsStateInfo();
        // Every ads event is keyed by the "id" entry; code 8 also passes the literal "0" and the
        // "profit" entry.
        switch (ret) {
            case 1: {
                CAAds.begin(Wrapper.getHashTableValue(adsInfo, "id", ""));
            }
            break;
            case 8: {
                CAAds.complete(Wrapper.getHashTableValue(adsInfo, "id", ""), "0", Wrapper.getHashTableValue(adsInfo, "profit", ""));
            }
            break;
            case 11: {
                CAAds.failed(Wrapper.getHashTableValue(adsInfo, "id", ""), msg);
            }
            break;
        }
    }

    public static void loginStart() {
        CAUser.loginStart(Wrapper.getChannelId());
    }

    /**
     * Takes no arguments, so all five fee fields are sent empty.
     */
    public static void feeStart() {
        CAFee.feeBegin("", "", "", "", "");
    }
}
