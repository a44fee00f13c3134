// Plain stand-in for the HMS SDK class HmsInstanceId, for builds and tests without HMS.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.entity.AAIDResult;
import com.huawei.hms.common.ApiException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Makes tokens and an AAID locally. State is kept per process, so every instance gives the
 * same values until they are deleted.
 */
public class HmsInstanceId {
    private static final int INVALID_ARGUMENT = 1;

    private static final Map<String, String> TOKENS = new HashMap<String, String>();
    private static String aaid;

    private HmsInstanceId(Context context) {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /** Gives the token kept for the app, making one the first time. */
    public String getToken(String appId, String scope) throws ApiException {
        if (isEmpty(appId)) {
            throw new ApiException(INVALID_ARGUMENT, "appId is empty");
        }
        if (isEmpty(scope)) {
            throw new ApiException(INVALID_ARGUMENT, "scope is empty");
        }
        synchronized (TOKENS) {
            String token = TOKENS.get(appId);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                TOKENS.put(appId, token);
            }
            return token;
        }
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        if (isEmpty(appId)) {
            throw new ApiException(INVALID_ARGUMENT, "appId is empty");
        }
        synchronized (TOKENS) {
            TOKENS.remove(appId);
        }
    }

    public Task<AAIDResult> getAAID() {
        synchronized (HmsInstanceId.class) {
            if (aaid == null) {
                aaid = UUID.randomUUID().toString();
            }
            return Task.succeeded(new AAIDResult(aaid));
        }
    }

    /** Declared to throw as the SDK method does; this stand-in never throws. */
    public void deleteAAID() throws ApiException {
        synchronized (HmsInstanceId.class) {
            aaid = null;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
