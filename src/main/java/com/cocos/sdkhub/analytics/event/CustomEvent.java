/*
 * Event whose category and extra keys come from the caller. getEventJSON copies each top-level key
 * of the extra object onto the base JSON, so a key that matches a base field replaces it.
 */
package com.cocos.sdkhub.analytics.event;

import android.content.Context;

import com.cocos.sdkhub.analytics.CAAgent;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomEvent extends BaseEvent {

    /**
     * Stays null with the one-argument constructor. The category is then null too, and only the
     * base fields are produced.
     */
    private JSONObject extra = null;
    private String category;

    public CustomEvent(Context context) {
        super(context);
    }

    public CustomEvent(Context context, String eventCate, JSONObject eventValue) {
        super(context);
        // Only the reference is kept, and keys are read when getEventJSON runs, so changes made to
        // eventValue after construction are sent.
        this.extra = eventValue;
        this.category = eventCate;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public JSONObject getEventJSON() {
        JSONObject json = getBaseJSON();
        try {
            // The copy is shallow: nested objects such as a role's eventValue are placed by
            // reference, not cloned. Example: logout's "userID" overwrites the base "userID" here.
            if (this.extra != null) {
                Iterator<String> it = this.extra.keys();
                String tmpKey = "";
                while (it.hasNext()) {
                    tmpKey = it.next();
                    json.put(tmpKey, extra.get(tmpKey));
                }
            }
        } catch (JSONException e) {
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
        return json;
    }
}
