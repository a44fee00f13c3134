/*
 * Wraps a JSON response and classifies its integer "status": zero is success, and four named error
 * codes mark it invalid.
 */
package com.cocos.sdkhub.analytics.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessage {
    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_MISS_APPID = 101;
    private static final int STATUS_APP_NOT_EXIST = 102;
    private static final int STATUS_APP_SIGN_ERROR = 103;
    private static final int STATUS_JSON_INVALID = 104;

    private int status;

    /**
     * Throws JSONException when the text is not a JSON object or "status" is missing or not
     * convertible to an int.
     */
    public MyMessage(String response) throws JSONException {
        status = new JSONObject(response).getInt("status");
    }

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }

    /**
     * Any status other than these four counts as valid, so an unknown nonzero code is valid but
     * not a success.
     */
    public boolean isValid() {
        return status != STATUS_MISS_APPID
                && status != STATUS_APP_NOT_EXIST
                && status != STATUS_APP_SIGN_ERROR
                && status != STATUS_JSON_INVALID;
    }
}
