package com.cocos.sdkhub.analytics.event;

import org.json.JSONObject;

/**
 * An analytics event: its category and the JSON record that is stored and uploaded.
 */
public interface IEvent {
    String getCategory();

    JSONObject getEventJSON();
}
