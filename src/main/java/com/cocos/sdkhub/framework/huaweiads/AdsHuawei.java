/*
 * Adapts the Huawei HMS Ads SDK to the plugin's InterfaceAds contract. It turns string-keyed
 * request tables into banner, native, interstitial and reward ads, and turns each SDK callback
 * into an integer code plus a JSON message that AdsResult forwards to AdsWrapper.onAdsResult.
 * Interstitial and reward ads must be loaded by preloadAds before showAds can display them. Banner
 * and native ads are built and loaded inside showAds itself, and only those two kinds can be
 * removed by hideAds. View work for banners and native ads is posted with
 * PluginWrapper.runOnMainThread, so it runs after the calling method has returned. The instance
 * keeps the last requested ad id and type, the live ad objects, and an adsStateInfo table that
 * callbacks rebuild and getAdsStateInfo exposes.
 */
package com.cocos.sdkhub.framework.huaweiads;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cocos.sdkhub.analytics.CAAds;
import com.cocos.sdkhub.framework.PluginHelper;
import com.cocos.sdkhub.framework.PluginWrapper;
import com.cocos.sdkhub.framework.Wrapper;
import com.cocos.sdkhub.framework.ifs.InterfaceAds;
import com.cocos.sdkhub.framework.wrapper.AdsWrapper;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.hms.ads.reward.RewardVerifyConfig;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * One instance serves all four ad types. Banners and native views are each held in a single field,
 * so showing a new one of either kind first destroys the previous one of that kind.
 */
public class AdsHuawei implements InterfaceAds
{
    /**
     * Returned unchanged by getPluginVersion; getSDKVersion returns the separately assembled
     * SDK_VERSION string below.
     */
    private static final String PLUGIN_VERSION = "1.2.2_ads-lite13.4.32.303_ads-identifier3.4.30.307";

    private static final String LOG_TAG = "HuaweiAds";
    private static final String PLUGIN_ID = "AdsHuawei";
    private static final String PLUGIN_NAME = "Huawei HMS Core SDK";
    private static final String SDK_VERSION = "ads-lite" + "13.4.32.303" + "_" + "ads-identifier" + "3.4.30.307";

    // Platform event logging is enabled when the current header version matches one of these
    private static final String ABLE_TO_LOG_PLATFORM_EVENT = "0.1.0";
    /**
     * AdsResult compares ABLE_TO_LOG_PLATFORM_EVENT against these two values. As written it equals
     * HEAD_VERSION_1, so the platform-event branch in AdsResult is taken on every call.
     */
    private static final String HEAD_VERSION_1 = "0.1.0";
    private static final String HEAD_VERSION_1_FIRST = "0.1.1";

    /**
     * Used as a Context when SDK objects are created, and cast to Activity for addContentView and
     * rewardAd.show. Banner, native and reward display therefore require the context passed to the
     * constructor to be an Activity, or the cast throws ClassCastException.
     */
    private Context mContext = null;
    /**
     * Set to this in the constructor and passed to AdsWrapper.onAdsResult as the source of every
     * result.
     */
    private InterfaceAds mAdapter = null;

    // WindowManager
    private WindowManager mWm = null;
    /**
     * Null until the first callback that records state. Each such callback replaces it with a
     * fresh table holding id and type, plus profit for rewards. getAdsStateInfo returns this
     * table, and AdsResult reads its id for code 13.
     */
    private Hashtable<String, String> adsStateInfo = null;
    /**
     * Written by showAds from adId and adType, and read later by posted runnables and SDK
     * callbacks. A callback therefore sees the most recent showAds call at the moment it runs, not
     * necessarily the call that started it.
     */
    private String curId = "";
    private String curType = "";
    /**
     * At most one banner and one native view are tracked at a time. showAds and hideAds destroy
     * the previous one and null the field before replacing or clearing it.
     */
    private BannerView bannerView;
    private InterstitialAd interstitialAd;
    private NativeView nativeView;
    private RewardAd rewardAd;
    /**
     * Rebuilt each time a banner or native view is added. Both use wrap-content size, and only the
     * banner params receive a gravity.
     */
    private FrameLayout.LayoutParams bannerLayoutParams = null;
    private FrameLayout.LayoutParams nativeLayoutParams = null;

    /**
     * Only reads plugin parameters from Wrapper. No ad is created or loaded here, so every ad type
     * waits for a later preloadAds or showAds call.
     */
    public AdsHuawei(Context context)
    {
        mContext = context;
        mAdapter = this;
        Hashtable<String, String> cpInfo = Wrapper.getPluginParams();
        configDeveloperInfo(cpInfo);
    }

    private void configDeveloperInfo(Hashtable<String, String> cpInfo)
    {
        PluginWrapper.runOnMainThread(new Runnable()
        {

            @Override
            public void run()
            {
            }
        });
    }

    /**
     * Dispatches on adType. Banner and Native build and load a fresh ad on the main thread, while
     * Reward and Interstitial only show an ad that preloadAds has already loaded. A null info
     * throws from the log line before the try is entered. The try covers only the synchronous
     * part, so exceptions thrown inside posted runnables or SDK callbacks are not caught here.
     */
    @Override
    public void showAds(final Hashtable<String, String> info){
        LogD("showAds(" + info.toString() + ")" + "invoked!");
        try{
            // A missing adType leaves curType null, so the first equals call throws and the catch
            // reports code 13.
            curId = info.get("adId");
            curType = info.get("adType");

            LogD("params, adType = " + curType + " adId = " + curId);
            // This one map is shared by every callback of this call. Keys put by one callback,
            // such as rtnCode or the reward name and amount, stay in the JSON that later callbacks
            // send.
            final Map<String, String> ret = new Hashtable<String, String>();
            ret.put("type", curType);

            if(curType.equals("Banner")){
                // pos selects the banner gravity: 0 gives bottom (also the result when pos is
                // absent), 1 gives center and 2 gives top.
                int pos = 0;
                if (info.containsKey("pos")){
                    // A non-numeric pos such as "top" throws NumberFormatException here, and the
                    // catch reports it as code 13 before anything is posted.
                    pos = Integer.parseInt(info.get("pos"));
                    LogD("params, pos = " + pos);
                }

                // Starts from BANNER_SIZE_360_57. The match is exact and case-sensitive, so any
                // adSize string not listed below, including a lowercase variant, keeps this
                // default.
                BannerAdSize bannerAdSize = BannerAdSize.BANNER_SIZE_360_57;
                if(info.containsKey("adSize")){
                    String adSize = info.get("adSize");
                    LogD("adSize = " + adSize);
                    if(adSize.equals("BANNER_SIZE_320_50")){
                        bannerAdSize = BannerAdSize.BANNER_SIZE_320_50;
                    } else if(adSize.equals("BANNER_SIZE_320_100")){
                        bannerAdSize = BannerAdSize.BANNER_SIZE_320_100;
                    } else if(adSize.equals("BANNER_SIZE_300_250")){
                        bannerAdSize = BannerAdSize.BANNER_SIZE_300_250;
                    } else if(adSize.equals("BANNER_SIZE_360_57")){
                        bannerAdSize = BannerAdSize.BANNER_SIZE_360_57;
                    } else if(adSize.equals("BANNER_SIZE_360_144")){
                        bannerAdSize = BannerAdSize.BANNER_SIZE_360_144;
                    } else if(adSize.equals("BANNER_SIZE_SMART")){
                        bannerAdSize = BannerAdSize.BANNER_SIZE_SMART;
                    }
                }
                // These are copied into final locals so the anonymous Runnable can capture them.
                // curId is not captured; it is read from the field when the runnable runs.
                final BannerAdSize finalBannerAdSize = bannerAdSize;
                LogD("finalBannerSize = " + finalBannerAdSize);

                final int finalPos = pos;
                Runnable showBannerRunnable = new Runnable() {
                    @Override
                    public void run() {

                        //Destroy
                        if(null != bannerView)
                        {
                            // The previous banner is torn down before a new one is made, so
                            // repeated showAds calls leave only the newest banner in the field.
                            bannerView.removeAllViews();
                            bannerView.destroy();
                            bannerView = null;
                        }

                        //init
                        bannerLayoutParams = null;
                        bannerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        // A pos outside 0, 1 and 2 matches no case and leaves the LayoutParams
                        // gravity at its default.
                        switch (finalPos){
                            case 0:
                                bannerLayoutParams.gravity = Gravity.BOTTOM;
                                break;
                            case 1:
                                bannerLayoutParams.gravity = Gravity.CENTER;
                                break;
                            case 2:
                                bannerLayoutParams.gravity = Gravity.TOP;
                                break;
                        }

                        // The id and size must be set before loadAd. The load outcome is handled
                        // by bannerAdListener, which reports code 1 on load and 13 on failure
                        // rather than reporting anything here.
                        bannerView = new BannerView(mContext);
                        bannerView.setAdId(curId);
                        bannerView.setBannerAdSize(finalBannerAdSize);
                        AdParam adParam = new AdParam.Builder().build();
                        bannerView.loadAd(adParam);
                        bannerView.setAdListener(bannerAdListener);
                        ((Activity)mContext).addContentView(bannerView, bannerLayoutParams);
                    }
                };

                // showAds returns right after posting, before the banner exists, so the caller
                // learns of success or failure only through bannerAdListener.
                PluginWrapper.runOnMainThread(showBannerRunnable);

            } else if(curType.equals("Native")) {
                //runOnUi Thread
                PluginWrapper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The native request is assembled in order: optional video settings,
                        // optional custom-dislike settings with a choices position, then the
                        // loaded listener and ad listener. Only after all of these is loadAd
                        // called at the end.
                        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(mContext, curId);
                        NativeAdConfiguration.Builder adConfigurationBuild = new NativeAdConfiguration.Builder();

                        // Video settings are applied only when videoConfiguration is exactly "1".
                        // Otherwise no VideoConfiguration is set and the builder keeps whatever
                        // the SDK uses by default.
                        if(info.containsKey("videoConfiguration"))
                        {
                            if(info.get("videoConfiguration").equals("1")) {
                                // audioFocusType maps NOT_GAIN_AUDIO_FOCUS_ALL to 2 and
                                // NOT_GAIN_AUDIO_FOCUS_WHEN_MUTE to 1. Any other value, or no key,
                                // stays 0, the case logged as GAIN_AUDIO_FOCUS_ALL.
                                int focusType = 0;
                                if(info.containsKey("audioFocusType")){
                                    if(info.get("audioFocusType").equals("NOT_GAIN_AUDIO_FOCUS_ALL")){
                                        focusType = 2;
                                        LogD("focusType = com.huawei.hms.ads.AudioFocusType.NOT_GAIN_AUDIO_FOCUS_ALL");
                                    } else if (info.get("audioFocusType").equals("NOT_GAIN_AUDIO_FOCUS_WHEN_MUTE")){
                                        focusType = 1;
                                        LogD("focusType = com.huawei.hms.ads.AudioFocusType.NOT_GAIN_AUDIO_FOCUS_WHEN_MUTE");
                                    } else{
                                        LogD("focusType = com.huawei.hms.ads.AudioFocusType.GAIN_AUDIO_FOCUS_ALL");
                                    }
                                } else{
                                    LogD("focusType = com.huawei.hms.ads.AudioFocusType.GAIN_AUDIO_FOCUS_ALL");
                                }
                                // startMuted defaults to true and only an exact "0" turns it off.
                                // The two flags below default to false and only an exact "1" turns
                                // them on, so "true" or "yes" leave them false.
                                Boolean startMuted = true;
                                if(info.containsKey("startMuted")){
                                    if(info.get("startMuted").equals("0"))
                                    {
                                        startMuted = false;
                                    }
                                }

                                Boolean clickToFullScreenRequested = false;
                                if(info.containsKey("clickToFullScreenRequested")){
                                    if(info.get("clickToFullScreenRequested").equals("1"))
                                    {
                                        clickToFullScreenRequested = true;
                                    }
                                }

                                Boolean customizeOperateRequested = false;
                                if(info.containsKey("customizeOperateRequested")){
                                    if(info.get("customizeOperateRequested").equals("1"))
                                    {
                                        customizeOperateRequested = true;
                                    }
                                }

                                LogD("videoConfiguration, setAudioFocusType = " + String.valueOf(focusType) + ", setStartMuted = " + startMuted + ", setClickToFullScreenRequested = " + clickToFullScreenRequested + ", setCustomizeOperateRequested = " + customizeOperateRequested);
                                VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                                        .setAudioFocusType(focusType)
                                        .setStartMuted(startMuted)
                                        .setClickToFullScreenRequested(clickToFullScreenRequested)
                                        .setCustomizeOperateRequested(customizeOperateRequested)
                                        .build();

                                adConfigurationBuild.setVideoConfiguration(videoConfiguration);
                            }
                        }

                        // choicesPosition is read only when requestCustomDislikeThisAd is "1".
                        // TOP_LEFT, BOTTOM_RIGHT, BOTTOM_LEFT and INVISIBLE map to 0, 2, 3 and 4.
                        // Any other value, or no key, keeps 1.
                        if(info.containsKey("requestCustomDislikeThisAd")){
                            if(info.get("requestCustomDislikeThisAd").equals("1"))
                            {
                                adConfigurationBuild.setRequestCustomDislikeThisAd(true);
                                int choicePosition = 1;
                                if(info.containsKey("choicesPosition")){
                                    if(info.get("choicesPosition").equals("TOP_LEFT")) {
                                        choicePosition = 0;
                                    } else if(info.get("choicesPosition").equals("BOTTOM_RIGHT")) {
                                        choicePosition = 2;
                                    } else if(info.get("choicesPosition").equals("BOTTOM_LEFT")) {
                                        choicePosition = 3;
                                    } else if(info.get("choicesPosition").equals("INVISIBLE")) {
                                        choicePosition = 4;
                                    }
                                }
                                LogD("setRequestCustomDislikeThisAd = true, choicePosition value = " + choicePosition);
                                adConfigurationBuild.setChoicesPosition(choicePosition);
                            }
                        }
                        // The options must be built into the loader builder before build() is
                        // called below, or the settings above would not reach the request.
                        builder.setNativeAdOptions(adConfigurationBuild.build());

                        // Runs once a native ad arrives. It replaces any existing native view,
                        // inflates a layout, registers and fills its asset views, binds the ad,
                        // adds the view to the Activity, and reports code 1.
                        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                // Destroying the old view first keeps nativeView pointing at the
                                // single native ad that hideAds can later remove.
                                if (nativeView != null) {
                                    nativeView.removeAllViews();
                                    nativeView.destroy();
                                    nativeView = null;
                                }

                                // Only the exact value native_small selects the small layout; any
                                // other value, or no key, uses native_full. Both layouts must
                                // contain ad_title as a TextView, ad_media as a MediaView,
                                // ad_source as a TextView and ad_call_to_action as a Button, or
                                // the casts below throw.
                                if (info.containsKey("nativeLayout")) {
                                    if (info.get("nativeLayout").equals("native_small")) {
                                        LogD("nativeLayout = native_small");
                                        nativeView = (NativeView) LayoutInflater.from(mContext).inflate(R.layout.native_small, null);
                                    } else{
                                        nativeView = (NativeView) LayoutInflater.from(mContext).inflate(R.layout.native_full, null);
                                    }
                                } else {
                                    nativeView = (NativeView) LayoutInflater.from(mContext).inflate(R.layout.native_full, null);
                                }

                                // Register the title view.
                                nativeView.setTitleView(nativeView.findViewById(R.id.ad_title));

                                // Populate the title view.
                                ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());

                                // Register the media file view.
                                nativeView.setMediaView((MediaView) nativeView.findViewById(R.id.ad_media));

                                // Populate the media file view.
                                nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());

                                // Register the ad source view.
                                nativeView.setAdSourceView(nativeView.findViewById(R.id.ad_source));

                                // Register the call-to-action button.
                                nativeView.setCallToActionView(nativeView.findViewById(R.id.ad_call_to_action));

                                // Populate the ad source view and set the view to invisible if no data is returned.
                                if (null != nativeAd.getAdSource()) {
                                    ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
                                }
                                // The source view and call-to-action button stay in the layout but
                                // become INVISIBLE when the ad supplies no text. INVISIBLE keeps
                                // their space, so the rest of the layout does not shift.
                                nativeView.getAdSourceView().setVisibility(
                                        null != nativeAd.getAdSource() ? View.VISIBLE : View.INVISIBLE);

                                // Populate the call-to-action button and set the button to invisible if no data is returned.
                                if (null != nativeAd.getCallToAction()) {
                                    ((Button) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
                                }
                                nativeView.getCallToActionView().setVisibility(
                                        null != nativeAd.getCallToAction() ? View.VISIBLE : View.INVISIBLE);


                                // If a video is contained, manage the video lifecycle and specify a video lifecycle callback.
                                VideoOperator videoOperator = nativeAd.getVideoOperator();
                                // Only ads that contain video get videoLifecycleListener, which
                                // reports code 40003 on start and play and code 40002 on end.
                                if (videoOperator.hasVideo()) {
                                    videoOperator.setVideoLifecycleListener(videoLifecycleListener);
                                }

                                // Bind the ad data to nativeView after all assets in nativeView have been registered.
                                nativeView.setNativeAd(nativeAd);

                                // Display the native ad.
                                nativeLayoutParams = null;
                                // Added with wrap-content size and no gravity, unlike the banner,
                                // whose placement follows pos.
                                nativeLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                ((Activity) mContext).addContentView(nativeView, nativeLayoutParams);


                                // Code 1 is sent only after the view has been added. adsStateInfo
                                // records curId and curType as they stand when this callback
                                // fires.
                                ret.put("msg", "showAds, onNativeAdShown");
                                JSONObject jsonObj = new JSONObject(ret);
                                adsStateInfo = new Hashtable<String, String>();
                                adsStateInfo.put("id", curId);
                                adsStateInfo.put("type", curType);
                                AdsResult(1, jsonObj.toString());
                                LogD("showAds, onNativeAdShown");
                            }
                        }).setAdListener(new AdListener() {
                            @Override
                            public void onAdFailed(final int reason) {
                                // A native load failure is reported as code 13, with the SDK
                                // reason both in the message and as rtnCode. In AdsResult, code 13
                                // also triggers CAAds.failed.
                                ret.put("msg", "showAds, onNativeAdFailedToShow, Huawei retCode = " + reason);
                                ret.put("rtnCode", String.format("%d", reason));
                                JSONObject jsonObj = new JSONObject(ret);
                                adsStateInfo = new Hashtable<String, String>();
                                adsStateInfo.put("id", curId);
                                adsStateInfo.put("type", curType);
                                AdsResult(13, jsonObj.toString());
                                LogD("showAds, onNativeAdFailedToShow" + reason);
                            }

                            @Override
                            public void onAdClicked() {
                                // Call this method when an ad is clicked.
                                final Map<String, String> ret = new Hashtable<String, String>();
                                // Builds its own map instead of the shared ret, so click reports
                                // carry only type and msg.
                                ret.put("type", "Native");
                                ret.put("msg", "onNativeAdsClicked");
                                JSONObject jsonObj = new JSONObject(ret);
                                AdsResult(10, jsonObj.toString());
                                LogD("onNativeAdsClicked");
                            }
                        });
                        NativeAdLoader nativeAdLoader = builder.build();
                        // The request goes out only after both listeners are set on the builder,
                        // so no early callback is missed by the loader.
                        nativeAdLoader.loadAd(new AdParam.Builder().build());
                    }
                });

            } else if (curType.equals("Reward")){
                // Showing a reward requires an earlier successful preloadAds. A missing or
                // not-yet-loaded RewardAd is reported as code 14 without calling the SDK. This
                // branch calls show directly rather than through runOnMainThread.
                if(rewardAd != null && rewardAd.isLoaded()){
                    // Status callbacks map to codes: opened 1, failed to show 13, closed 2,
                    // rewarded 8. All of them except closed also rebuild adsStateInfo.
                    rewardAd.show((Activity) mContext, new RewardAdStatusListener() {

                        @Override
                        public void onRewardAdOpened() {
                            // The reward ad has been opened.
                            ret.put("msg", "showAds, onRewardAdOpened");
                            JSONObject jsonObj = new JSONObject(ret);
                            adsStateInfo = new Hashtable<String, String>();
                            adsStateInfo.put("id", curId);
                            adsStateInfo.put("type", curType);
                            AdsResult(1, jsonObj.toString());
                            LogD("showAds, onRewardAdOpened");

                        }

                        @Override
                        public void onRewardAdFailedToShow(int error) {
                            ret.put("msg", "showAds, onRewardAdFailedToShow, Huawei retCode = " + error);
                            ret.put("rtnCode", String.format("%d", error));
                            JSONObject jsonObj = new JSONObject(ret);
                            adsStateInfo = new Hashtable<String, String>();
                            adsStateInfo.put("id", curId);
                            adsStateInfo.put("type", curType);
                            AdsResult(13, jsonObj.toString());
                            LogD("showAds, onRewardAdFailedToShow" + error);
                        }

                        @Override
                        public void onRewardAdClosed() {
                            // Because ret is shared, a close that follows onRewarded still carries
                            // the reward name and amount in its JSON.
                            ret.put("msg", "showAds, onRewardAdClosed");
                            JSONObject jsonObj = new JSONObject(ret);
                            AdsResult(2, jsonObj.toString());
                            LogD("showAds, onRewardAdClosed");
                        }

                        @Override
                        public void onRewarded(Reward reward) {
                            ret.put("msg", "showAds, onRewarded");
                            ret.put("name",reward.getName());
                            // The same amount is stored below as profit in adsStateInfo, so the
                            // wrapper can read it through getAdsStateInfo.
                            ret.put("amount", String.format("%d", reward.getAmount()));
                            JSONObject jsonObj = new JSONObject(ret);
                            adsStateInfo = new Hashtable<String, String>();
                            adsStateInfo.put("id", curId);
                            adsStateInfo.put("type", curType);
                            adsStateInfo.put("profit", String.format("%d", reward.getAmount())); //profit
                            AdsResult(8, jsonObj.toString());
                            LogD("showAds, onRewarded");
                        }
                    });
                }else{
                    // This check runs on the calling thread at the moment of the call, so a load
                    // that is still in progress is treated the same as no preload.
                    ret.put("msg", "showAds, Please preload reward ads");
                    JSONObject jsonObj = new JSONObject(ret);
                    AdsResult(14, jsonObj.toString());
                    LogD("showAds, Please preload reward ads");
                }
            } else if(curType.equals("Interstitial")) {
                // show() only starts display. Opening, closing, clicks and impressions are
                // reported later through interAdListener, which preloadAds attached.
                if(interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    // A missing or unloaded interstitial is reported as code 13, unlike the reward
                    // branch, which uses 14 for the same situation.
                    ret.put("msg", "showAds, show Interstitial Ads Error");
                    JSONObject jsonObj = new JSONObject(ret);
                    adsStateInfo = new Hashtable<String, String>();
                    adsStateInfo.put("id", curId);
                    adsStateInfo.put("type", curType);
                    AdsResult(13, jsonObj.toString());
                    LogD("showAds, show Interstitial Ads Error");
                }
            } else {
                // The type match is case-sensitive, so a request with adType "banner" ends here
                // with code 13.
                ret.put("msg", "showAds, please check your adType");
                JSONObject jsonObj = new JSONObject(ret);
                adsStateInfo = new Hashtable<String, String>();
                adsStateInfo.put("id", curId);
                adsStateInfo.put("type", curType);
                AdsResult(13, jsonObj.toString());
                LogD("showAds, please check your adType");
            }
        }catch (Exception e){
            // The catch sends a plain string, not JSON, under code 13.
            LogE("showAds, Error when show Ads", e);
            AdsResult(13, "showAds, Error when show Ads");
        }
    }

    /**
     * Only Banner and Native can be hidden. Their removal runs on the main thread and reports code
     * 2 if a view existed, or 11 if none did. Every other adType, including Reward and
     * Interstitial, gets code 11 at once, and a missing adType throws on equals and is caught as
     * 11.
     */
    @Override
    public void hideAds(Hashtable<String, String> info){
        LogD("hideAds(" + info.toString() + ")" + "invoked!");
        try{
            LogD("params, adType = " + info.get("adType") + " adId = " + info.get("adId"));
            final Map<String, String> ret = new Hashtable<String, String>();
            ret.put("type", info.get("adType"));
            if (info.get("adType").equals("Banner")){
                PluginWrapper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the field after destroy makes a second hideAds report 11, and
                        // lets the next showAds start from an empty slot.
                        if (null != bannerView) {
                            bannerView.removeAllViews();
                            bannerView.destroy();
                            bannerView = null;
                            LogD("hideAds, try to hide Banner Ad");
                            ret.put("msg", "hideAds, try to hide Banner Ad");
                            JSONObject jsonObj = new JSONObject(ret);
                            AdsResult(2, jsonObj.toString());

                        } else {
                            LogD("hideAds, Banner Ad not exist");
                            ret.put("msg", "hideAds, Banner Ad not exist");
                            JSONObject jsonObj = new JSONObject(ret);
                            AdsResult(11, jsonObj.toString());
                        }
                    }
                });
            } else if (info.get("adType").equals("Native")) {
                PluginWrapper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if(null != nativeView){
                            nativeView.removeAllViews();
                            nativeView.destroy();
                            nativeView = null;
                            LogD("hideAds, try to Native Ads");
                            ret.put("msg", "hideAds, try to hide Native Ads");
                            JSONObject jsonObj = new JSONObject(ret);
                            AdsResult(2, jsonObj.toString());
                        } else {
                            LogD("hideAds, Native Ads not exist");
                            ret.put("msg", "hideAds, Native Ads not exist");
                            JSONObject jsonObj = new JSONObject(ret);
                            AdsResult(11, jsonObj.toString());
                        }
                    }
                });
            } else {
                // Reward and Interstitial also land here, since their display is dismissed through
                // the SDK's own UI rather than by this plugin.
                LogD("hideAds, " + info.get("adType") + " adType not support hideAds function" );
                ret.put("msg", "hideAds, " + info.get("adType") + " adType not support hideAds function");
                JSONObject jsonObj = new JSONObject(ret);
                AdsResult(11, jsonObj.toString());
            }
        }catch (Exception e){
            // Like showAds, the catch reports a plain string rather than JSON.
            LogE("hideAds, Error when hide Ads ", e);
            AdsResult(11, "hideAds, Error when hide Ads");
        }
    }

    /**
     * Attached to every new InterstitialAd in preloadAds. Events map to codes: load success 0,
     * load failure 13, opened 1, closed 2, clicked 10, leave 15, impression 16.
     */
    private AdListener interAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            final Map<String, String> ret = new Hashtable<String, String>();
            ret.put("type", "Interstitial");
            ret.put("msg", "preloadAds, onInterstitialLoaded");
            JSONObject jsonObj = new JSONObject(ret);
            AdsResult(0, jsonObj.toString());
            LogD("preloadAds, onInterstitialLoaded");// load a ad success
        }

        @Override
        public void onAdFailed(int errorCode) {
            final Map<String, String> ret = new Hashtable<String, String>();
            ret.put("type", "Interstitial");
            ret.put("rtnCode", String.format("%d", errorCode));
            ret.put("msg", "onInterstitialAdFailedToShow");
            JSONObject jsonObj = new JSONObject(ret);
            // preloadAds never sets curId or curType, so this table holds the values from the last
            // showAds call, or the initial field values if showAds has not run yet.
            adsStateInfo = new Hashtable<String, String>();
            adsStateInfo.put("id", curId);
            adsStateInfo.put("type", curType);
            AdsResult(13, jsonObj.toString());
            LogD("preloadAds, onInterstitialAdFailedToShow" + errorCode);//load a ad failed
        }

        @Override
        public void onAdClosed() {
            final Map<String, String> ret = new Hashtable<String, String>();
            ret.put("type", "Interstitial");
            ret.put("msg", "onInterstitialAdClosed");
            JSONObject jsonObj = new JSONObject(ret);
            AdsResult(2, jsonObj.toString());
            LogD("onInterstitialAdClosed"); //Callback when the ad is closed.
        }

        @Override
        public void onAdClicked() {
            final Map<String, String> ret = new Hashtable<String, String>();
            ret.put("type", "Interstitial");
            ret.put("msg", "onInterstitialClicked");
            JSONObject jsonObj = new JSONObject(ret);
            AdsResult(10, jsonObj.toString());
            LogD("onInterstitialAdClicked");//Callback when the ad is clicked.
        }

        @Override
        public void onAdLeave() {
            final Map<String, String> ret = new Hashtable<String, String>();
            ret.put("type", "Interstitial");
            ret.put("msg", "onInterstitialLeave");
            JSONObject jsonObj = new JSONObject(ret);
            AdsResult(15, jsonObj.toString());
            LogD("onInterstitialLeave");
        }

        @Override
        public void onAdOpened() {
            final Map<String, String> ret = new Hashtable<String, String>();
            ret.put("type", "Interstitial");
            ret.put("msg", "onInterstitialAdOpened");
            JSONObject jsonObj = new JSONObject(ret);
            adsStateInfo = new Hashtable<String, String>();
            adsStateInfo.put("id", curId);
            adsStateInfo.put("type", curType);
            // The opened event is the point at which an interstitial counts as shown, and it
            // rebuilds adsStateInfo as the banner and reward paths do.
            AdsResult(1, jsonObj.toString());
            LogD("onInterstitialAdOpened");//Callback when an ad is displayed.
        }

        @Override
        public void onAdImpression() {
            final Map<String, String> ret = new Hashtable<String, String>();
            ret.put("type", "Interstitial");
            ret.put("msg", "onInterstitialImpression");
            JSONObject jsonObj = new JSONObject(ret);
            AdsResult(16, jsonObj.toString());
            LogD("onInterstitialImpression");// Callback when the ad exposure is complete.
        }
    };

    /**
     * Shared by every BannerView that showAds creates. Events map to codes: load 1 (rebuilding
     * adsStateInfo), failure 13 with rtnCode, opened 1 (without touching state), clicked 10, leave
     * 15, closed 2.
     */
    private AdListener bannerAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            // Called when an ad is loaded successfully.
            final Map<String, String> ret = new Hashtable<String, String>();
            ret.put("type", "Banner");
            ret.put("msg", "showAds, onAdLoaded");
            JSONObject jsonObj = new JSONObject(ret);
            adsStateInfo = new Hashtable<String, String>();
            adsStateInfo.put("id", curId);
            adsStateInfo.put("type", curType);
            AdsResult(1, jsonObj.toString());
            LogD("showAds, banner onAdLoaded");
        }

        @Override
        public void onAdFailed(int errorCode) {
            // Called when an ad fails to be loaded.
            final Map<String, String> ret = new Hashtable<String, String>();
            ret.put("type", "Banner");
            ret.put("rtnCode", String.format("%d", errorCode));
            ret.put("msg", "showAds, onAdFailed");
            JSONObject jsonObj = new JSONObject(ret);
            adsStateInfo = new Hashtable<String, String>();
            adsStateInfo.put("id", curId);
            adsStateInfo.put("type", curType);
            AdsResult(13, jsonObj.toString());
            LogD("showAds, banner onAdFailed, rtnCode = " + errorCode);
        }

        @Override
        public void onAdOpened() {
            // Called when an ad is opened.
            final Map<String, String> ret = new Hashtable<String, String>();
            ret.put("type", "Banner");
            ret.put("msg", "onAdOpened");
            JSONObject jsonObj = new JSONObject(ret);
            // Unlike onAdLoaded, this reuses code 1 without rebuilding adsStateInfo, so the state
            // table still describes the load.
            AdsResult(1, jsonObj.toString());
            LogD("showAds, banner onAdOpened");
        }

        @Override
        public void onAdClicked() {
            // Called when an ad is clicked.
            final Map<String, String> ret = new Hashtable<String, String>();
            ret.put("type", "Banner");
            ret.put("msg", "onAdClicked");
            JSONObject jsonObj = new JSONObject(ret);
            AdsResult(10, jsonObj.toString());
            LogD("showAds, banner onAdClicked");
        }

        @Override
        public void onAdLeave() {
            // Called when an ad leaves an app.
            final Map<String, String> ret = new Hashtable<String, String>();
            ret.put("type", "Banner");
            ret.put("msg", "onAdLeave");
            JSONObject jsonObj = new JSONObject(ret);
            AdsResult(15, jsonObj.toString());
            LogD("showAds, banner onAdLeave");
        }

        @Override
        public void onAdClosed() {
            // Called when an ad is closed.
            final Map<String, String> ret = new Hashtable<String, String>();
            ret.put("type", "Banner");
            ret.put("msg", "onAdClosed");
            JSONObject jsonObj = new JSONObject(ret);
            AdsResult(2, jsonObj.toString());
            LogD("showAds, banner onAdClosed");
        }
    };

    /**
     * Registered only for native ads that contain video. Start and play both report 40003 and end
     * reports 40002, all tagged with type Native and none touching adsStateInfo.
     */
    private VideoOperator.VideoLifecycleListener videoLifecycleListener = new VideoOperator.VideoLifecycleListener() {
        @Override
        public void onVideoStart() {
            LogD("onVideoStart()");
            final Map<String, String> ret = new Hashtable<String, String>();
            ret.put("type", "Native");
            ret.put("msg", "onVideoStart");
            JSONObject jsonObj = new JSONObject(ret);
            AdsResult(40003, jsonObj.toString());
        }

        @Override
        public void onVideoPlay() {
            LogD("onVideoPlay()");
            final Map<String, String> ret = new Hashtable<String, String>();
            ret.put("type", "Native");
            ret.put("msg", "onVideoPlay");
            JSONObject jsonObj = new JSONObject(ret);
            AdsResult(40003, jsonObj.toString());
        }

        @Override
        public void onVideoEnd() {
            LogD("onVideoEnd()");
            final Map<String, String> ret = new Hashtable<String, String>();
            ret.put("type", "Native");
            ret.put("msg", "onVideoEnd");
            JSONObject jsonObj = new JSONObject(ret);
            AdsResult(40002, jsonObj.toString());
        }
    };


    /**
     * Loads ads that showAds will later display. Reward and Interstitial each replace the stored
     * ad object with a new one and start loading it, while Banner is rejected with code 12. Any
     * other adType falls through with no result reported. Load success is code 0 for both types; a
     * reward load failure is 12, but an interstitial load failure arrives through interAdListener
     * as 13.
     */
    @Override
    public void preloadAds(Hashtable<String, String> info){
        LogD("preloadAds(" + info.toString() + ")" + "invoked!");
        try{
            String adType = info.get("adType");
            String adId = info.get("adId");
            final Map<String, String> ret = new Hashtable<String, String>();
            ret.put("type", adType);
            if(adType.equals("Banner")){
                ret.put("msg", "preloadAds function not support adType Banner.");
                JSONObject jsonObj = new JSONObject(ret);
                AdsResult(12, jsonObj.toString());
                LogD("preloadAds function not support adType Banner.");
            } else if (adType.equals("Reward")) {
                // A new RewardAd replaces any earlier one, even one that was loaded but not yet
                // shown. showAds checks isLoaded on whichever object is current.
                rewardAd = new RewardAd(mContext, adId);
                RewardAdLoadListener listener = new RewardAdLoadListener() {
                    @Override
                    public void onRewardedLoaded() {
                        ret.put("msg", "preloadAds, onRewardedLoaded");
                        JSONObject jsonObj = new JSONObject(ret);
                        AdsResult(0, jsonObj.toString());
                        LogD("preloadAds, onRewardedLoaded");// load a rewarded ad success
                    }

                    @Override
                    public void onRewardAdFailedToLoad(int reason) {
                        ret.put("msg", "preloadAds, onRewardedAdFailedToLoad");
                        ret.put("rtnCode", String.format("%d", reason));
                        JSONObject jsonObj = new JSONObject(ret);
                        AdsResult(12, jsonObj.toString());
                        LogD("preloadAds, onRewardedAdFailedToLoad = " + reason);// load a rewarded ad failed
                    }
                };

                //additional reward info
                if (info.containsKey("data") && info.containsKey("userId")) {
                    // Verification data is attached only when both data and userId are present; if
                    // only one is given, both are ignored.
                    RewardVerifyConfig config = new RewardVerifyConfig.Builder()
                            .setData(info.get("data"))
                            .setUserId(info.get("userId"))
                            .build();
                    rewardAd.setRewardVerifyConfig(config);
                }

                // The listener's ret map is shared by both load callbacks of this request, so a
                // failure message keeps the type set above.
                rewardAd.loadAd(new AdParam.Builder().build(), listener);

            } else if (adType.equals("Interstitial")){
                // Each preload builds a fresh InterstitialAd, dropping the previous object; the
                // shared interAdListener must be set before loadAd so load results are caught.
                interstitialAd = new InterstitialAd(mContext);
                interstitialAd.setAdListener(interAdListener);
                interstitialAd.setAdId(adId);
                AdParam adParam = new AdParam.Builder().build();
                interstitialAd.loadAd(adParam);
            }
        }catch (Exception e){
            // Exceptions such as a null adType, which throws on the first equals, are reported as
            // code 12 with a plain string.
            AdsResult(12, "preloadAds, Error when show Ads");
            LogE("preloadAds, Error when show Ads ", e);
        }
    }


    /**
     * Matches the name against every public method of AdsHuawei, including inherited public ones
     * such as toString. "showAds" and "toString" return true, while the protected "LogD" returns
     * false. Parameter lists are ignored and the match is case-sensitive.
     */
    @Override
    public boolean isFunctionSupported(String functionName)
    {
        Boolean ret = false;

        LogD("isFunctionSupported(" + functionName + ") invoked!");
        Method[] methods = AdsHuawei.class.getMethods();

        for (int i = 0; i < methods.length; i++)
        {
            if (methods[i].getName().equals(functionName))
            {
                ret = true;
                break;
            }
        }
        return ret;
    }

    @Override
    public String getPluginVersion()
    {
        LogD("getPluginVersion() invoked!");
        return PLUGIN_VERSION;
    }

    @Override
    public String getPluginId()
    {
        LogD("getPluginId() invoked!");
        return PLUGIN_ID;
    }

    public String getPluginName()
    {
        LogD("getPluginName() invoked!");
        return PLUGIN_NAME;
    }

    @Override
    public String getSDKVersion() {
        LogD("getSDKVersion() invoked!");
        return SDK_VERSION;
    }

    @Override
    public Hashtable<String, String> getAdsStateInfo() {
        return adsStateInfo;
    }

    /**
     * A null exception logs only the message; otherwise the throwable is passed along as well.
     */
    protected void LogE(String msg, Exception e)
    {
        if (null == e)
        {
            PluginHelper.logE(LOG_TAG, msg);
        }
        else
        {
            PluginHelper.logE(LOG_TAG, msg, e);
        }
    }

    /**
     * A failure inside PluginHelper.logD is caught and rerouted to LogE, so it does not propagate
     * out of LogD into the ad flow that called it.
     */
    protected void LogD(String msg)
    {
        try
        {
            PluginHelper.logD(LOG_TAG, msg);
        }
        catch (Exception e)
        {
            LogE("LogD error", e);
        }
    }

    /**
     * Central exit for results. It logs the result, sends code 13 results to CAAds.failed with the
     * id from adsStateInfo and an empty-string fallback, then forwards code and message to
     * AdsWrapper.onAdsResult with this adapter.
     */
    public void AdsResult(int code, String msg)
    {
        LogD("adsResult( " + code + ", " + msg + ") invoked!");
        if(ABLE_TO_LOG_PLATFORM_EVENT.equals(HEAD_VERSION_1) || ABLE_TO_LOG_PLATFORM_EVENT.equals(HEAD_VERSION_1_FIRST)){
            switch (code)
            {
                // Only code 13 produces a platform event. The id comes from adsStateInfo as last
                // rebuilt, which can belong to an earlier ad when the failing path did not rebuild
                // it, as in the catch blocks.
                case 13:
                    CAAds.failed(Wrapper.getHashTableValue(adsStateInfo, "id", ""), msg);
                    break;
                default:
                    break;
            }
        }

        // Runs whether or not the platform branch matched, so every result, whatever its code,
        // reaches the wrapper.
        AdsWrapper.onAdsResult(mAdapter, code, msg);
    }
}
