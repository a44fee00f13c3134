// A plain stand-in for the HMS ads SDK class VideoConfiguration, for builds and tests without HMS.
package com.huawei.hms.ads;

/**
 * How the video of a native ad should play. A native ad request that carries one of these gets
 * an ad with video.
 */
public class VideoConfiguration {

    /**
     * The stand-in plays every video the same way, so the settings are accepted and not kept.
     */
    public static class Builder {

        public Builder setAudioFocusType(int audioFocusType) {
            return this;
        }

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public Builder setClickToFullScreenRequested(boolean clickToFullScreenRequested) {
            return this;
        }

        public Builder setCustomizeOperateRequested(boolean customizeOperateRequested) {
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration();
        }
    }
}
