// A plain stand-in for the HMS ads SDK class RewardAd, for builds and tests without HMS.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;

/**
 * A reward ad. loadAd answers later on the main looper: an empty or null ad id fails with
 * AdParam.ERROR_CODE_INVALID_REQUEST, any other id loads. show() consumes a loaded ad and, later
 * on the main looper, reports it opened, rewarded and closed; showing an ad that is not loaded
 * reports a failure with the same code instead.
 */
public class RewardAd {

    private static final String REWARD_NAME = "coin";
    private static final int REWARD_AMOUNT = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adId;
    private boolean loaded = false;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    /** No server verifies the reward here, so the config is not kept. */
    public void setRewardVerifyConfig(RewardVerifyConfig rewardVerifyConfig) {
    }

    public void loadAd(AdParam adParam, final RewardAdLoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = adId != null && !adId.isEmpty();
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onRewardedLoaded();
                } else {
                    listener.onRewardAdFailedToLoad(AdParam.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, final RewardAdStatusListener listener) {
        final boolean shown = loaded;
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!shown) {
                    listener.onRewardAdFailedToShow(AdParam.ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                listener.onRewardAdOpened();
                listener.onRewarded(new Reward(REWARD_NAME, REWARD_AMOUNT));
                listener.onRewardAdClosed();
            }
        });
    }
}
