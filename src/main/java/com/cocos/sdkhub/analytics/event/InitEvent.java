/*
 * Builds the "init" event: the common base fields plus a fixed successful eventTag and the "init"
 * eventID.
 */
package com.cocos.sdkhub.analytics.event;

import android.content.Context;

import com.cocos.sdkhub.analytics.CAAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class InitEvent extends BaseEvent implements IEvent {

    public InitEvent(Context context) {
        super(context);
    }


    @Override
    public String getCategory() {
        return "init";
    }

    @Override
    public JSONObject getEventJSON() {
        JSONObject jsonEvent = getBaseJSON();
        try {
            jsonEvent.put("eventTag","successed");
            jsonEvent.put("eventID","init");

        } catch (JSONException e) {
            CAAgent.sharedInstance().sendError(e.getMessage());
        }

        return jsonEvent;
    }
}
