// A plain stand-in for the HMS ads SDK class VideoOperator, for builds and tests without HMS.
package com.huawei.hms.ads;

/**
 * The video part of a native ad. It holds the lifecycle listener that the native view calls
 * while the video plays.
 */
public class VideoOperator {

    private final boolean video;
    private VideoLifecycleListener videoLifecycleListener;

    public VideoOperator(boolean video) {
        this.video = video;
    }

    public boolean hasVideo() {
        return video;
    }

    public void setVideoLifecycleListener(VideoLifecycleListener videoLifecycleListener) {
        this.videoLifecycleListener = videoLifecycleListener;
    }

    public VideoLifecycleListener getVideoLifecycleListener() {
        return videoLifecycleListener;
    }

    /**
     * Receives the stages of video playback. Every method does nothing by default.
     */
    public abstract static class VideoLifecycleListener {

        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoEnd() {
        }
    }
}
