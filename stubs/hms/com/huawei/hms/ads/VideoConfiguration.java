// A plain stand-in for the HMS ads SDK class VideoConfiguration, for builds and tests without HMS.
package com.huawei.hms.ads;

/**
 * How the video of a native ad should play. A native ad request that carries one of these gets
 * an ad with video.
 */
public class VideoConfiguration {

    private final int audioFocusType;
    private final boolean startMuted;
    private final boolean clickToFullScreenRequested;
    private final boolean customizeOperateRequested;

    private VideoConfiguration(Builder builder) {
        audioFocusType = builder.audioFocusType;
        startMuted = builder.startMuted;
        clickToFullScreenRequested = builder.clickToFullScreenRequested;
        customizeOperateRequested = builder.customizeOperateRequested;
    }

    public static class Builder {

        private int audioFocusType = 0;
        private boolean startMuted = true;
        private boolean clickToFullScreenRequested = false;
        private boolean customizeOperateRequested = false;

        public Builder setAudioFocusType(int audioFocusType) {
            this.audioFocusType = audioFocusType;
            return this;
        }

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public Builder setClickToFullScreenRequested(boolean clickToFullScreenRequested) {
            this.clickToFullScreenRequested = clickToFullScreenRequested;
            return this;
        }

        public Builder setCustomizeOperateRequested(boolean customizeOperateRequested) {
            this.customizeOperateRequested = customizeOperateRequested;
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration(this);
        }
    }
}
