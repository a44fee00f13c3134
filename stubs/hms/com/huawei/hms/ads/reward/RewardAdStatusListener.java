// A plain stand-in for the HMS ads SDK class RewardAdStatusListener, for builds and tests without
// HMS.
package com.huawei.hms.ads.reward;

/**
 * Hears what happens while a reward ad is shown. Every method does nothing by default.
 */
public class RewardAdStatusListener {

    public void onRewardAdOpened() {
    }

    public void onRewardAdFailedToShow(int errorCode) {
    }

    public void onRewardAdClosed() {
    }

    public void onRewarded(Reward reward) {
    }
}
