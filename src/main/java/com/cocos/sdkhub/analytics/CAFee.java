/*
 * Reports the payment lifecycle (begun, succeeded, failed, cancelled) as "paySDK" events with the
 * fixed eventID "pay". Each short overload fills the optional fields with empty strings and calls
 * its full form. The full form returns silently before init and otherwise copies every argument
 * unchanged into an "eventValue" object. The phase goes under "expendTag" and, for failures, the
 * reason goes under "expendFailDesc", instead of the "eventTag" keys the other trackers use.
 */
package com.cocos.sdkhub.analytics;

import com.cocos.sdkhub.analytics.event.CustomEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class CAFee {
    /**
     * Arguments come in the order amount, order ID, payment type, subject ID, currency type, and
     * the six optional fields are sent as "".
     */
    public static void feeBegin(String CurrencyAmount, String orderID, String paymentType, String subjectID, String currencyType) {
        feeBegin(CurrencyAmount, orderID, paymentType, subjectID, currencyType, "", "", "", "", "", "");
    }

    /**
     * No argument is validated, so an empty order ID is sent as is, and a null argument drops its
     * key from eventValue.
     */
    public static void feeBegin(String CurrencyAmount, String orderID, String paymentType, String subjectID, String currencyType, String virtualCurrencyAmount, String accountID, String partner, String gameServer, String level, String mission) {
        if (!CAAgent.sharedInstance().checkSDKInit()) {
                return;
        }
        // events is the top-level payload handed to CustomEvent, and event holds the order details
        // nested under "eventValue".
        JSONObject events = new JSONObject();
        JSONObject event = new JSONObject();
        try {
            event.put("orderID", orderID);
            event.put("accountID", accountID);
            event.put("partner", partner);
            // Amounts are stored as the given strings, so "6.00" stays text and is not parsed as a
            // number.
            event.put("currencyAmount", CurrencyAmount);
            event.put("currencyType", currencyType);
            event.put("virtualCurrencyAmount", virtualCurrencyAmount);
            event.put("subjectID", subjectID);
            event.put("paymentType", paymentType);
            event.put("gameServer", gameServer);
            event.put("level", level);
            event.put("mission", mission);
            events.put("expendTag", "started");
            events.put("eventID", "pay");
            events.put("eventValue", event);
        } catch (JSONException e) {
            // The error is reported, but the event is still queued with the fields set before the
            // exception.
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
        // "paySDK" is the event type, while "pay" in the payload is the eventID that CACustomEvent
        // reserves.
        CustomEvent ce = new CustomEvent(CAAgent.sharedInstance().getContext(), "paySDK", events);

        CAAgent.sharedInstance().addEvent(ce);
    }

    public static void feeSuccess(String CurrencyAmount, String orderID, String paymentType, String subjectID, String currencyType) {
        feeSuccess(CurrencyAmount, orderID, paymentType, subjectID, currencyType, "", "", "", "", "", "");
    }

    public static void feeSuccess(String CurrencyAmount, String orderID, String paymentType, String subjectID, String currencyType, String virtualCurrencyAmount, String accountID, String partner, String gameServer, String level, String mission) {
        if (!CAAgent.sharedInstance().checkSDKInit()) {
                return;
        }
        JSONObject events = new JSONObject();
        JSONObject event = new JSONObject();
        try {
            event.put("orderID", orderID);
            event.put("accountID", accountID);
            event.put("partner", partner);
            event.put("currencyAmount", CurrencyAmount);
            event.put("currencyType", currencyType);
            event.put("virtualCurrencyAmount", virtualCurrencyAmount);
            event.put("subjectID", subjectID);
            event.put("paymentType", paymentType);
            event.put("gameServer", gameServer);
            event.put("level", level);
            event.put("mission", mission);
            // The field set is the same as in feeBegin; only the phase differs.
            events.put("expendTag", "successed");
            events.put("eventID", "pay");
            events.put("eventValue", event);
        } catch (JSONException e) {
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
        CustomEvent ce = new CustomEvent(CAAgent.sharedInstance().getContext(), "paySDK", events);

        CAAgent.sharedInstance().addEvent(ce);
    }

    public static void feeFailed(String CurrencyAmount, String orderID, String paymentType, String subjectID, String currencyType) {
        // Seven empty strings are passed here, one more than in the other short overloads, because
        // the reason is also defaulted to "".
        feeFailed(CurrencyAmount, orderID, paymentType, subjectID, currencyType, "", "", "", "", "", "", "");
    }

    /**
     * The reason comes last, after mission, so callers of the long form pass twelve strings.
     */
    public static void feeFailed(String CurrencyAmount, String orderID, String paymentType, String subjectID, String currencyType, String virtualCurrencyAmount, String accountID, String partner, String gameServer, String level, String mission, String reason) {
        if (!CAAgent.sharedInstance().checkSDKInit()) {
                return;
        }
        JSONObject events = new JSONObject();
        JSONObject event = new JSONObject();
        try {
            event.put("orderID", orderID);
            event.put("accountID", accountID);
            event.put("partner", partner);
            event.put("currencyAmount", CurrencyAmount);
            event.put("currencyType", currencyType);
            event.put("virtualCurrencyAmount", virtualCurrencyAmount);
            event.put("subjectID", subjectID);
            event.put("paymentType", paymentType);
            event.put("gameServer", gameServer);
            event.put("level", level);
            event.put("mission", mission);
            events.put("expendTag", "failed");
            events.put("eventID", "pay");
            // With the short overload the reason is "" and is still stored, since only null makes
            // put drop a key.
            events.put("expendFailDesc", reason);
            events.put("eventValue", event);
        } catch (JSONException e) {
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
        CustomEvent ce = new CustomEvent(CAAgent.sharedInstance().getContext(), "paySDK", events);

        CAAgent.sharedInstance().addEvent(ce);
    }

    public static void feeCanceled(String CurrencyAmount, String orderID, String paymentType, String subjectID, String currencyType) {
        feeCanceled(CurrencyAmount, orderID, paymentType, subjectID, currencyType, "", "", "", "", "", "");
    }

    public static void feeCanceled(String CurrencyAmount, String orderID, String paymentType, String subjectID, String currencyType, String virtualCurrencyAmount, String accountID, String partner, String gameServer, String level, String mission) {
        if (!CAAgent.sharedInstance().checkSDKInit()) {
                return;
        }
        JSONObject events = new JSONObject();
        JSONObject event = new JSONObject();
        try {
            event.put("orderID", orderID);
            event.put("accountID", accountID);
            event.put("partner", partner);
            event.put("currencyAmount", CurrencyAmount);
            event.put("currencyType", currencyType);
            event.put("virtualCurrencyAmount", virtualCurrencyAmount);
            event.put("subjectID", subjectID);
            event.put("paymentType", paymentType);
            event.put("gameServer", gameServer);
            event.put("level", level);
            event.put("mission", mission);
            // "cancelled" matches the tag CACustomEvent.onCancelled uses.
            events.put("expendTag", "cancelled");
            events.put("eventID", "pay");
            events.put("eventValue", event);
        } catch (JSONException e) {
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
        CustomEvent ce = new CustomEvent(CAAgent.sharedInstance().getContext(), "paySDK", events);

        CAAgent.sharedInstance().addEvent(ce);
    }
}
