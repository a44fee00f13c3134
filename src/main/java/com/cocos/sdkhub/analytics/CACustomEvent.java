/*
 * Sends game-defined custom events in four phases (started, succeeded, cancelled, failed) as
 * "custom" events through CAAgent. Each JSONObject method checks init, rejects blank IDs and IDs
 * reserved for the built-in trackers, and wraps the data under "eventValue". Each String overload
 * parses its text into a JSONObject and delegates to the matching method.
 */
package com.cocos.sdkhub.analytics;

import android.text.TextUtils;

import com.cocos.sdkhub.analytics.event.CustomEvent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CACustomEvent
{
    /**
     * Reserved event IDs; only the keys matter and the values are empty. The set is filled on the
     * first call to eventFilter.
     */
    static HashMap<String, String> keyV = new HashMap<String, String>();
    /**
     * Returns true when eventID is reserved, which the callers treat as invalid; for example
     * onStarted("pay", data) sends an error event instead of a custom one.
     */
    private static boolean eventFilter(String eventID) {
        if (keyV.size() <= 0) {
            keyV.put("init", "");
            keyV.put("pay", "");
            keyV.put("task", "");
            keyV.put("barrier", "");
            keyV.put("item", "");
            keyV.put("advertising", "");
            keyV.put("role", "");
            keyV.put("virtual", "");
        }
        return keyV.containsKey(eventID);
    }
    
    public static void onStarted(String eventID, JSONObject eventData)
    {
        if (!CAAgent.sharedInstance().checkSDKInit()) {
                return;
        }
        
        // Blank IDs are caught first, so eventFilter is never called with null.
        if (TextUtils.isEmpty(eventID) || TextUtils.getTrimmedLength(eventID) == 0 || eventFilter(eventID)) {
            CAAgent.sharedInstance().sendError("eventID would not be an invalid string!");
            return;
        }

        JSONObject events = new JSONObject();
        try {
            events.put("eventTag", "started");
            events.put("eventID", eventID);
            // A null eventData makes put remove the key, so the event is sent without eventValue.
            events.put("eventValue", eventData);
        } catch (JSONException e) {
            // The error is reported, but the event below is still queued with whatever fields were
            // set.
            CAAgent.sharedInstance().sendError(e.getMessage());
        }

        CustomEvent ce = new CustomEvent(CAAgent.sharedInstance().getContext(), "custom", events);
        
        CAAgent.sharedInstance().addEvent(ce);
    }
    
    public static void onStarted(String eventID, String eventData)
    {
        try {
            // Wrapping the text in brackets lets the array parser accept it. For example,
            // "{\"lv\":3}" becomes "[{\"lv\":3}]" and element 0 is the object, while "" gives "[]"
            // and "5" gives a number; both make getJSONObject throw, which is reported as an
            // error.
            JSONArray tmp = new JSONArray("[" + eventData + "]");
            onStarted(eventID, tmp.getJSONObject(0));
        } catch (JSONException e) {
            // Parse errors go through sendError without the init check, so they are queued even
            // before init.
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
    }
    
    public static void onSuccess(String eventID, JSONObject eventData)
    {
        if (!CAAgent.sharedInstance().checkSDKInit()) {
                return;
        }
        
        if (TextUtils.isEmpty(eventID) || TextUtils.getTrimmedLength(eventID) == 0 || eventFilter(eventID)) {
            CAAgent.sharedInstance().sendError("eventID would not be an empty string!");
            return;
        }

        JSONObject events = new JSONObject();
        try {
            // Success uses the "successed" tag, as CAEvent and CAAds do.
            events.put("eventTag", "successed");
            events.put("eventID", eventID);
            events.put("eventValue", eventData);
        } catch (JSONException e) {
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
        CustomEvent ce = new CustomEvent(CAAgent.sharedInstance().getContext(), "custom", events);

        CAAgent.sharedInstance().addEvent(ce);
    }

    public static void onSuccess(String eventID, String eventData)
    {
        try {
            JSONArray tmp = new JSONArray("[" + eventData + "]");
            onSuccess(eventID, tmp.getJSONObject(0));
        } catch (JSONException e) {
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
    }

    public static void onCancelled(String eventID, JSONObject eventData)
    {
        if (!CAAgent.sharedInstance().checkSDKInit()) {
                return;
        }
        
        if (TextUtils.isEmpty(eventID) || TextUtils.getTrimmedLength(eventID) == 0 || eventFilter(eventID)) {
            CAAgent.sharedInstance().sendError("eventID would not be an empty string!");
            return;
        }

        JSONObject events = new JSONObject();
        try {
            // "cancelled" is also the tag CAFee uses for a cancelled payment.
            events.put("eventTag", "cancelled");
            events.put("eventID", eventID);
            events.put("eventValue", eventData);
        } catch (JSONException e) {
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
        CustomEvent ce = new CustomEvent(CAAgent.sharedInstance().getContext(), "custom", events);

        CAAgent.sharedInstance().addEvent(ce);
    }

    public static void onCancelled(String eventID, String eventData)
    {
        try {
            JSONArray tmp = new JSONArray("[" + eventData + "]");
            onCancelled(eventID, tmp.getJSONObject(0));
        } catch (JSONException e) {
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
    }

    public static void onFailed(String eventID, JSONObject eventData, String reason)
    {
        if (!CAAgent.sharedInstance().checkSDKInit()) {
                return;
        }
        
        if (TextUtils.isEmpty(eventID) || TextUtils.getTrimmedLength(eventID) == 0 || eventFilter(eventID)) {
            CAAgent.sharedInstance().sendError("eventID would not be an empty string!");
            return;
        }

        JSONObject events = new JSONObject();
        try {
            events.put("eventTag", "failed");
            events.put("eventID", eventID);
            // The failure reason lives at the top level beside eventTag rather than inside
            // eventValue.
            events.put("eventFailDesc", reason);
            events.put("eventValue", eventData);
        } catch (JSONException e) {
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
        CustomEvent ce = new CustomEvent(CAAgent.sharedInstance().getContext(), "custom", events);

        CAAgent.sharedInstance().addEvent(ce);
    }

    public static void onFailed(String eventID, String eventData, String reason)
    {
        try {
            // reason is passed through unchanged; only eventData is parsed.
            JSONArray tmp = new JSONArray("[" + eventData + "]");
            onFailed(eventID, tmp.getJSONObject(0), reason);
        } catch (JSONException e) {
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
    }
}
