// Plain stand-in for the HMS SDK class RemoteMessage, for builds and tests without HMS.
package com.huawei.hms.push;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String to;
    private final String messageId;
    private final String messageType;
    private final String collapseKey;
    private final int sendMode;
    private final int receiptMode;
    private final int ttl;
    private final Map<String, String> data;

    private RemoteMessage(Builder builder) {
        to = builder.to;
        messageId = builder.messageId;
        messageType = builder.messageType;
        collapseKey = builder.collapseKey;
        sendMode = builder.sendMode;
        receiptMode = builder.receiptMode;
        ttl = builder.ttl;
        data = new HashMap<String, String>(builder.data);
    }

    /** The data added with Builder.addData; used by HmsMessaging.send. */
    Map<String, String> getData() {
        return data;
    }

    public static class Builder {
        private final String to;
        private String messageId;
        private String messageType;
        private String collapseKey;
        private int sendMode;
        private int receiptMode;
        private int ttl;
        private final Map<String, String> data = new HashMap<String, String>();

        public Builder(String to) {
            this.to = to;
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setMessageType(String messageType) {
            this.messageType = messageType;
            return this;
        }

        public Builder setCollapseKey(String collapseKey) {
            this.collapseKey = collapseKey;
            return this;
        }

        public Builder setSendMode(int sendMode) {
            this.sendMode = sendMode;
            return this;
        }

        public Builder setReceiptMode(int receiptMode) {
            this.receiptMode = receiptMode;
            return this;
        }

        public Builder setTtl(int ttl) {
            this.ttl = ttl;
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(this);
        }
    }
}
