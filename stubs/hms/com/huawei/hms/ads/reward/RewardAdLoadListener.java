// A plain stand-in for the HMS ads SDK class RewardAdLoadListener, for builds and tests without
// HMS.
package com.huawei.hms.ads.reward;

/**
 * Hears how loading a reward ad ended. Every method does nothing by default.
 */
public class RewardAdLoadListener {

    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}
