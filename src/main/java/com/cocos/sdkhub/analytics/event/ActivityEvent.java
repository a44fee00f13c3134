/*
 * Builds a "view" event that reports a move to the background: the common base fields plus a
 * nested eventValue whose start is the session time saved by CommonUtil and whose end is the
 * current time in seconds.
 */
package com.cocos.sdkhub.analytics.event;

import android.content.Context;

import com.cocos.sdkhub.analytics.CAAgent;
import com.cocos.sdkhub.analytics.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEvent extends BaseEvent implements IEvent {

    public ActivityEvent(Context context) {
        super(context);
    }

    @Override
    public String getCategory() {
        return "view";
    }

    @Override
    public JSONObject getEventJSON() {
        JSONObject jsonEvent = getBaseJSON();
        // contextWR is the static reference shared by all events, so this reads the context of the
        // most recently constructed event.
        long start = CommonUtil.getSessionSaveTime(contextWR.get());
        // Integer division drops the milliseconds, e.g. 12345678 ms becomes 12345.
        long end = System.currentTimeMillis() / 1000L;

        JSONObject jsonContents = new JSONObject();
        try {
            jsonContents.put("start",start);
            jsonContents.put("end", end);
            jsonContents.put("action", "background");

            jsonEvent.put("eventTag","successed");
            jsonEvent.put("eventID","view");
            jsonEvent.put("eventValue",jsonContents);
        } catch (JSONException e) {
            CAAgent.sharedInstance().sendError(e.getMessage());
        }

        return jsonEvent;
    }
}
