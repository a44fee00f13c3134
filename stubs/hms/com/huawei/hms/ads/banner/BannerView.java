// A plain stand-in for the HMS ads SDK class BannerView, for builds and tests without HMS.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

/**
 * A banner ad view. loadAd answers later on the main looper: an empty or null ad id fails with
 * AdParam.ERROR_CODE_INVALID_REQUEST, any other id loads. The listener is read when the answer
 * runs, so one set after loadAd still hears it; after destroy() nothing is heard.
 */
public class BannerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private String adId;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /** The view takes the size of its layout, so the ad size is not kept. */
    public void setBannerAdSize(BannerAdSize bannerAdSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdParam adParam) {
        final String requestedId = adId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener == null) {
                    return;
                }
                if (requestedId != null && !requestedId.isEmpty()) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailed(AdParam.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public void destroy() {
        adListener = null;
        adId = null;
    }
}
