/*
 * Builds an "error" event without getBaseJSON. It carries only the message IDs, time, Android ID,
 * fixed eventTag and eventID, and the message nested under eventValue.
 */
package com.cocos.sdkhub.analytics.event;

import android.content.Context;

import com.cocos.sdkhub.analytics.utils.AppInfo;
import com.cocos.sdkhub.analytics.utils.CALog;
import com.cocos.sdkhub.analytics.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorEvent extends BaseEvent implements IEvent {
    private String entry = "";
    private String message = "";

    /**
     * The context still replaces the static reference that all events share.
     */
    public ErrorEvent(Context context, String value) {
        super(context);
        this.message = value;
    }

    @Override
    public String getCategory() {
        return "error";
    }

    @Override
    public JSONObject getEventJSON() {
        // The message is nested under "eventValue" rather than set at the top level.
        JSONObject eventObj = new JSONObject();
        try {
            eventObj.put("message", message);
        } catch (JSONException e) {
            // JSON failures here go to CALog rather than CAAgent.sendError.
            CALog.e(e);
        }

        JSONObject jsonEvent = new JSONObject();
        try {
            jsonEvent.put("lastMsgID", AppInfo.getLastMsgID());
            jsonEvent.put("msgID",AppInfo.getMsgID(contextWR.get()));
            jsonEvent.put("chargeTime", System.currentTimeMillis() / 1000L);
            jsonEvent.put("androidID", DeviceInfo.getAndroidID(contextWR.get()));
            jsonEvent.put("eventTag", "successed");
            jsonEvent.put("eventID", "error");
            jsonEvent.put("eventValue",eventObj);
        } catch (JSONException e) {
            CALog.e(e);
        }

        return jsonEvent;
    }
}
