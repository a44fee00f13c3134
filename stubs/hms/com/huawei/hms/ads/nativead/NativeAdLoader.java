// A plain stand-in for the HMS ads SDK class NativeAdLoader, for builds and tests without HMS.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoOperator;

/**
 * Loads native ads. loadAd answers later on the main looper: an empty or null ad id fails through
 * the AdListener with AdParam.ERROR_CODE_INVALID_REQUEST, any other id gives the
 * NativeAdLoadedListener an ad whose texts are made from the ad id. The ad has video when the
 * request's options carried a VideoConfiguration.
 */
public class NativeAdLoader {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adId;
    private final NativeAdConfiguration configuration;
    private final NativeAd.NativeAdLoadedListener nativeAdLoadedListener;
    private final AdListener adListener;

    private NativeAdLoader(Builder builder) {
        adId = builder.adId;
        configuration = builder.configuration;
        nativeAdLoadedListener = builder.nativeAdLoadedListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdParam adParam) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adId == null || adId.isEmpty()) {
                    if (adListener != null) {
                        adListener.onAdFailed(AdParam.ERROR_CODE_INVALID_REQUEST);
                    }
                    return;
                }
                if (nativeAdLoadedListener != null) {
                    nativeAdLoadedListener.onNativeAdLoaded(createAd());
                }
            }
        });
    }

    private NativeAd createAd() {
        boolean video = configuration != null && configuration.getVideoConfiguration() != null;
        MediaContent mediaContent = new MediaContent((video ? "video of " : "image of ") + adId);
        return new NativeAd("title of " + adId, "source of " + adId, "action of " + adId,
                mediaContent, new VideoOperator(video));
    }

    public static class Builder {

        private final String adId;
        private NativeAdConfiguration configuration;
        private NativeAd.NativeAdLoadedListener nativeAdLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener nativeAdLoadedListener) {
            this.nativeAdLoadedListener = nativeAdLoadedListener;
            return this;
        }

        public Builder setAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
