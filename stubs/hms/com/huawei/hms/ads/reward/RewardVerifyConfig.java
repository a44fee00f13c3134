// A plain stand-in for the HMS ads SDK class RewardVerifyConfig, for builds and tests without HMS.
package com.huawei.hms.ads.reward;

/**
 * Extra data for verifying a reward on a server. No server verifies here, so the data is accepted
 * and not kept.
 */
public class RewardVerifyConfig {

    public static class Builder {

        public Builder setData(String data) {
            return this;
        }

        public Builder setUserId(String userId) {
            return this;
        }

        public RewardVerifyConfig build() {
            return new RewardVerifyConfig();
        }
    }
}
