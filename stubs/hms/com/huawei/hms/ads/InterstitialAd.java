// A plain stand-in for the HMS ads SDK class InterstitialAd, for builds and tests without HMS.
package com.huawei.hms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An interstitial ad. loadAd answers later on the main looper: an empty or null ad id fails with
 * AdParam.ERROR_CODE_INVALID_REQUEST, any other id loads. show() consumes a loaded ad and reports
 * it opened and then seen, also later on the main looper. Listeners are read when the answer runs.
 */
public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private String adId;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam adParam) {
        final String requestedId = adId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean valid = requestedId != null && !requestedId.isEmpty();
                loaded = valid;
                AdListener listener = adListener;
                if (listener == null) {
                    return;
                }
                if (valid) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailed(AdParam.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Does nothing when no ad is loaded.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdOpened();
                    listener.onAdImpression();
                }
            }
        });
    }
}
