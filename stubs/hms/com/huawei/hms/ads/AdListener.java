// A plain stand-in for the HMS ads SDK class AdListener, for builds and tests without HMS.
package com.huawei.hms.ads;

/**
 * Receives the events of an ad. Every method does nothing; callers override the ones they need.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }

    public void onAdLeave() {
    }

    public void onAdOpened() {
    }

    public void onAdImpression() {
    }
}
