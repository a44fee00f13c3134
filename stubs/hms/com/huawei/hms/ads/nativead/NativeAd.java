// A plain stand-in for the HMS ads SDK class NativeAd, for builds and tests without HMS.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.VideoOperator;

/**
 * A loaded native ad, as NativeAdLoader hands it to its NativeAdLoadedListener.
 */
public class NativeAd {

    private final String title;
    private final String adSource;
    private final String callToAction;
    private final MediaContent mediaContent;
    private final VideoOperator videoOperator;

    NativeAd(String title, String adSource, String callToAction, MediaContent mediaContent,
            VideoOperator videoOperator) {
        this.title = title;
        this.adSource = adSource;
        this.callToAction = callToAction;
        this.mediaContent = mediaContent;
        this.videoOperator = videoOperator;
    }

    public String getTitle() {
        return title;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public VideoOperator getVideoOperator() {
        return videoOperator;
    }

    public interface NativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
