// A plain stand-in for the HMS ads SDK class RewardVerifyConfig, for builds and tests without HMS.
package com.huawei.hms.ads.reward;

/**
 * Extra data for verifying a reward on a server. The stand-in only holds it.
 */
public class RewardVerifyConfig {

    private final String data;
    private final String userId;

    private RewardVerifyConfig(Builder builder) {
        data = builder.data;
        userId = builder.userId;
    }

    public static class Builder {

        private String data;
        private String userId;

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public RewardVerifyConfig build() {
            return new RewardVerifyConfig(this);
        }
    }
}
