// A plain stand-in for the HMS ads SDK class NativeView, for builds and tests without HMS.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ads.VideoOperator;

/**
 * The view that shows a native ad. It holds the views registered with it. Given an ad with
 * video, it plays the video later on the main looper: start, play, end, each reported to the
 * ad's lifecycle listener, unless the view has been destroyed or given another ad by then.
 */
public class NativeView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View titleView;
    private MediaView mediaView;
    private View adSourceView;
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeView(Context context) {
        super(context);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    public View getTitleView() {
        return titleView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setAdSourceView(View adSourceView) {
        this.adSourceView = adSourceView;
    }

    public View getAdSourceView() {
        return adSourceView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setNativeAd(final NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        if (nativeAd == null) {
            return;
        }
        final VideoOperator videoOperator = nativeAd.getVideoOperator();
        if (videoOperator == null || !videoOperator.hasVideo()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                VideoOperator.VideoLifecycleListener listener = videoOperator.getVideoLifecycleListener();
                if (NativeView.this.nativeAd != nativeAd || listener == null) {
                    return;
                }
                listener.onVideoStart();
                listener.onVideoPlay();
                listener.onVideoEnd();
            }
        });
    }

    public void destroy() {
        titleView = null;
        mediaView = null;
        adSourceView = null;
        callToActionView = null;
        nativeAd = null;
    }
}
