// A plain stand-in for the HMS ads SDK class NativeAdConfiguration, for builds and tests without
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.VideoConfiguration;

// HMS.

/**
 * The options of a native ad request. A request whose options carry a VideoConfiguration gets an
 * ad with video.
 */
public class NativeAdConfiguration {

    private final VideoConfiguration videoConfiguration;
    private final boolean requestCustomDislikeThisAd;
    private final int choicesPosition;

    private NativeAdConfiguration(Builder builder) {
        videoConfiguration = builder.videoConfiguration;
        requestCustomDislikeThisAd = builder.requestCustomDislikeThisAd;
        choicesPosition = builder.choicesPosition;
    }

    VideoConfiguration getVideoConfiguration() {
        return videoConfiguration;
    }

    public static class Builder {

        private VideoConfiguration videoConfiguration;
        private boolean requestCustomDislikeThisAd = false;
        private int choicesPosition = 1;

        public Builder setVideoConfiguration(VideoConfiguration videoConfiguration) {
            this.videoConfiguration = videoConfiguration;
            return this;
        }

        public Builder setRequestCustomDislikeThisAd(boolean requestCustomDislikeThisAd) {
            this.requestCustomDislikeThisAd = requestCustomDislikeThisAd;
            return this;
        }

        public Builder setChoicesPosition(int choicesPosition) {
            this.choicesPosition = choicesPosition;
            return this;
        }

        public NativeAdConfiguration build() {
            return new NativeAdConfiguration(this);
        }
    }
}
