// A plain stand-in for the HMS ads SDK class NativeAdConfiguration, for builds and tests without
// HMS.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.VideoConfiguration;

/**
 * The options of a native ad request. A request whose options carry a VideoConfiguration gets an
 * ad with video.
 */
public class NativeAdConfiguration {

    private final VideoConfiguration videoConfiguration;

    private NativeAdConfiguration(VideoConfiguration videoConfiguration) {
        this.videoConfiguration = videoConfiguration;
    }

    VideoConfiguration getVideoConfiguration() {
        return videoConfiguration;
    }

    /**
     * Only the video configuration changes the ad; the other options are accepted and not kept.
     */
    public static class Builder {

        private VideoConfiguration videoConfiguration;

        public Builder setVideoConfiguration(VideoConfiguration videoConfiguration) {
            this.videoConfiguration = videoConfiguration;
            return this;
        }

        public Builder setRequestCustomDislikeThisAd(boolean requestCustomDislikeThisAd) {
            return this;
        }

        public Builder setChoicesPosition(int choicesPosition) {
            return this;
        }

        public NativeAdConfiguration build() {
            return new NativeAdConfiguration(videoConfiguration);
        }
    }
}
