/*
 * Sends simple named events with no payload as "custom" events through CAAgent. Each method
 * returns silently before init and reports an error for a blank name; otherwise it queues an
 * eventTag phase with the name as eventID.
 */
package com.cocos.sdkhub.analytics;

import android.text.TextUtils;

import com.cocos.sdkhub.analytics.event.CustomEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class CAEvent {
    public static void onEvent(String eventName)
    {
        if (!CAAgent.sharedInstance().checkSDKInit()) {
            return;
        }
        
        // Unlike CACustomEvent, reserved IDs such as "pay" are not filtered, so any non-blank name
        // is accepted.
        if (TextUtils.isEmpty(eventName) || TextUtils.getTrimmedLength(eventName) == 0) {
            CAAgent.sharedInstance().sendError("eventName would not be an empty string!");
            return;
        }

        JSONObject events = new JSONObject();
        try {
            events.put("eventTag", "successed");
            // No eventValue is added, so the name alone identifies the event.
            events.put("eventID", eventName);
        } catch (JSONException e) {
            // On an exception the error is reported and the partly built event is still queued.
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
        CustomEvent ce = new CustomEvent(CAAgent.sharedInstance().getContext(), "custom", events);

        CAAgent.sharedInstance().addEvent(ce);
    }

    public static void onEventStart(String eventName)
    {
        if (!CAAgent.sharedInstance().checkSDKInit()) {
            return;
        }
        
        if (TextUtils.isEmpty(eventName) || TextUtils.getTrimmedLength(eventName) == 0) {
            CAAgent.sharedInstance().sendError("eventName would not be an empty string!");
            return;
        }

        JSONObject events = new JSONObject();
        try {
            // "started" pairs with onEventEnd's "successed" under the same eventID.
            events.put("eventTag", "started");
            events.put("eventID", eventName);
        } catch (JSONException e) {
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
        CustomEvent ce = new CustomEvent(CAAgent.sharedInstance().getContext(), "custom", events);

        CAAgent.sharedInstance().addEvent(ce);
    }

    /**
     * Builds the same payload as onEvent, tagged "successed", so a finished timed event and a
     * one-off event cannot be told apart by these fields alone.
     */
    public static void onEventEnd(String eventName)
    {
        if (!CAAgent.sharedInstance().checkSDKInit()) {
            return;
        }
        if (TextUtils.isEmpty(eventName) || TextUtils.getTrimmedLength(eventName) == 0) {
            CAAgent.sharedInstance().sendError("eventName would not be an empty string!");
            return;
        }

        JSONObject events = new JSONObject();
        try {
            events.put("eventTag", "successed");
            events.put("eventID", eventName);
        } catch (JSONException e) {
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
        CustomEvent ce = new CustomEvent(CAAgent.sharedInstance().getContext(), "custom", events);

        CAAgent.sharedInstance().addEvent(ce);
    }
}
