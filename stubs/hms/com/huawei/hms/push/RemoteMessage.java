// Plain stand-in for the HMS SDK class RemoteMessage, for builds and tests without HMS.
package com.huawei.hms.push;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    private RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<String, String>(data);
    }

    /** The data added with Builder.addData; used by HmsMessaging.send. */
    Map<String, String> getData() {
        return data;
    }

    /**
     * HmsMessaging.send sends nothing, so only the data, which it checks, is kept; the other
     * settings are accepted and not kept.
     */
    public static class Builder {
        private final Map<String, String> data = new HashMap<String, String>();

        public Builder(String to) {
        }

        public Builder setMessageId(String messageId) {
            return this;
        }

        public Builder setMessageType(String messageType) {
            return this;
        }

        public Builder setCollapseKey(String collapseKey) {
            return this;
        }

        public Builder setSendMode(int sendMode) {
            return this;
        }

        public Builder setReceiptMode(int receiptMode) {
            return this;
        }

        public Builder setTtl(int ttl) {
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(data);
        }
    }
}
