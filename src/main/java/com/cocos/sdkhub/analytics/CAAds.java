/*
 * Records the start, completion and failure of an advertisement as "advertising" events queued
 * through the shared CAAgent. Each method returns silently until the agent reports itself
 * initialized, and reports an error event instead for an empty ID. Otherwise it nests the ID, plus
 * any extra fields, under "eventValue", next to an "eventTag" phase and the fixed "advertising"
 * eventID.
 */
package com.cocos.sdkhub.analytics;

import android.text.TextUtils;

import com.cocos.sdkhub.analytics.event.CustomEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class CAAds {
    /**
     * Only null or zero-length IDs are rejected here, so an all-space ID such as " " passes,
     * unlike the trimmed-length check used by CAEvent.
     */
    public static void begin(String ID) {
        if (!CAAgent.sharedInstance().checkSDKInit()) {
            return;
        }
        if (TextUtils.isEmpty(ID)) {
            CAAgent.sharedInstance().sendError("id would not be an empty string!");
            return;
        }

        JSONObject events = new JSONObject();
        JSONObject event = new JSONObject();
        try {
            event.put("ID", ID);
            events.put("eventTag", "started");
            events.put("eventID", "advertising");
            events.put("eventValue", event);
        } catch (JSONException e) {
            CAAgent.sharedInstance().sendError(e.getMessage());
        }

        CustomEvent ae = new CustomEvent(CAAgent.sharedInstance().getContext(), "advertising", events);
        CAAgent.sharedInstance().addEvent(ae);
    }

    /**
     * timeLong is stored under its own name and reward as "getProfit", both unchanged. A null
     * value makes JSONObject.put drop that key rather than store null.
     */
    public static void complete(String ID, String timeLong, String reward) {
        if (!CAAgent.sharedInstance().checkSDKInit()) {
            return;
        }
        if (TextUtils.isEmpty(ID)) {
            CAAgent.sharedInstance().sendError("id would not be an empty string!");
            return;
        }
        JSONObject events = new JSONObject();
        JSONObject event = new JSONObject();
        try {
            event.put("ID", ID);
            event.put("timeLong", timeLong);
            event.put("getProfit", reward);
            // The completion phase uses the "successed" tag, the same value CAEvent and
            // CACustomEvent send for success.
            events.put("eventTag", "successed");
            events.put("eventID", "advertising");
            events.put("eventValue", event);
        } catch (JSONException e) {
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
        CustomEvent ae = new CustomEvent(CAAgent.sharedInstance().getContext(), "advertising", events);

        CAAgent.sharedInstance().addEvent(ae);
    }

    public static void failed(String ID, String reason) {
        if (!CAAgent.sharedInstance().checkSDKInit()) {
            return;
        }
        if (TextUtils.isEmpty(ID)) {
            CAAgent.sharedInstance().sendError("id would not be an empty string!");
            return;
        }
        JSONObject events = new JSONObject();
        JSONObject event = new JSONObject();
        try {
            event.put("ID", ID);
            events.put("eventTag", "failed");
            events.put("eventID", "advertising");
            // The failure reason sits at the top level next to eventTag, not inside eventValue
            // with the ID, and a null reason leaves the key out.
            events.put("eventFailDesc", reason);
            events.put("eventValue", event);
        } catch (JSONException e) {
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
        CustomEvent ae = new CustomEvent(CAAgent.sharedInstance().getContext(), "advertising", events);
        CAAgent.sharedInstance().addEvent(ae);
    }
}
