// Plain stand-in for the HMS SDK class HmsMessaging, for builds and tests without HMS.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

/**
 * Answers locally: every task is already complete when returned. The auto-init flag is kept
 * per process.
 */
public class HmsMessaging {
    private static final int INVALID_ARGUMENT = 1;

    private static volatile boolean autoInitEnabled = false;

    private HmsMessaging(Context context) {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public Task<Void> subscribe(String topic) {
        if (isEmpty(topic)) {
            return Task.failed(new ApiException(INVALID_ARGUMENT, "topic is empty"));
        }
        return Task.succeeded(null);
    }

    public Task<Void> unsubscribe(String topic) {
        if (isEmpty(topic)) {
            return Task.failed(new ApiException(INVALID_ARGUMENT, "topic is empty"));
        }
        return Task.succeeded(null);
    }

    public Task<Void> turnOnPush() {
        return Task.succeeded(null);
    }

    public Task<Void> turnOffPush() {
        return Task.succeeded(null);
    }

    /** Throws for a message that carries no data; otherwise returns without sending anything. */
    public void send(RemoteMessage message) throws ApiException {
        if (message == null || message.getData().isEmpty()) {
            throw new ApiException(INVALID_ARGUMENT, "message carries no data");
        }
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    public void setAutoInitEnabled(boolean enable) {
        autoInitEnabled = enable;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
