/*
 * Robolectric tests of the AdsHuawei plug-in, made by PluginWrapper.initPlugin from a
 * slash-separated class path. Each test calls preloadAds, showAds or hideAds with a table built by
 * info, idles the main looper so work the plug-in posted there runs, and then checks the result
 * codes reported to NativeSide in order. Host.mark in setUp limits those results, and the
 * analytics events read by Host.await, to what the test itself triggers.
 */
package com.cocos.sdkhub.framework;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cocos.sdkhub.Host;
import com.cocos.sdkhub.analytics.CAAgent;
import com.cocos.sdkhub.framework.huaweiads.AdsHuawei;
import com.cocos.sdkhub.framework.huaweiads.R;
import com.huawei.hms.ads.banner.BannerView;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.NativeSide;

@RunWith(RobolectricTestRunner.class)
public class AdsHuaweiTest {
    private Activity activity;
    private AdsHuawei ads;

    @Before
    public void setUp() {
        // setup() drives the activity through its lifecycle so its content view exists for banner
        // and native views.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The plug-in is created against this activity, so init must come before initPlugin.
        PluginWrapper.init(activity);
        ads = (AdsHuawei) PluginWrapper.initPlugin("com/cocos/sdkhub/framework/huaweiads/AdsHuawei");
        Host.mark();
    }

    /**
     * Keys sit at even indexes and values at odd ones, so info("adType", "Banner") gives
     * {adType=Banner}; an odd count throws ArrayIndexOutOfBoundsException at pairs[i + 1].
     */
    private static Hashtable<String, String> info(String... pairs) {
        Hashtable<String, String> table = new Hashtable<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            table.put(pairs[i], pairs[i + 1]);
        }
        return table;
    }

    private static List<Integer> codes() {
        return NativeSide.results().stream().map(r -> r.code).collect(Collectors.toList());
    }

    @Test
    public void engineCreatesPluginAndInterstitialIsPreloadedThenShown() {
        assertEquals(8, PluginWrapper.getPluginType(ads));

        ads.preloadAds(info("adType", "Interstitial", "adId", "inter-1"));
        // Without idling, the posted work never runs and no results are reported.
        shadowOf(getMainLooper()).idle();
        ads.showAds(info("adType", "Interstitial", "adId", "inter-1"));
        shadowOf(getMainLooper()).idle();

        List<NativeSide.Result> results = NativeSide.results();
        assertEquals("ads", results.get(0).kind);
        // The param is the class path followed by the plug-in type, here "…/AdsHuawei" plus 8.
        assertEquals("com/cocos/sdkhub/framework/huaweiads/AdsHuawei8", results.get(0).param);
        assertEquals(Arrays.asList(0, 1), Arrays.asList(results.get(0).code, results.get(1).code));
    }

    @Test
    public void rewardNeedsPreloadThenShowsRewardsAndCloses() {
        // Shown before any preload, so it is refused with 14; the later preload and show give 0,
        // 1, 8, 2.
        ads.showAds(info("adType", "Reward", "adId", "reward-1"));
        ads.preloadAds(info("adType", "Reward", "adId", "reward-1"));
        shadowOf(getMainLooper()).idle();
        ads.showAds(info("adType", "Reward", "adId", "reward-1"));
        shadowOf(getMainLooper()).idle();

        assertEquals(Arrays.asList(14, 0, 1, 8, 2), codes());
        // After the reward, the state info carries the ad id and a profit of "1".
        assertEquals("reward-1", ads.getAdsStateInfo().get("id"));
        assertEquals("1", ads.getAdsStateInfo().get("profit"));
    }

    @Test
    public void bannerIsAttachedWhileShownThenHiddenOnce() {
        ads.showAds(info("adType", "Banner", "adId", "banner-1", "pos", "2"));
        shadowOf(getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is added as the last child of the content view.
        View last = content.getChildAt(content.getChildCount() - 1);
        assertTrue("banner not in content: " + last, last instanceof BannerView);

        ads.hideAds(info("adType", "Banner"));
        // Hidden twice: the first hide reports 2 and the second, with nothing shown, reports 11.
        ads.hideAds(info("adType", "Banner"));
        shadowOf(getMainLooper()).idle();

        assertEquals(Arrays.asList(1, 2, 11), codes());
    }

    @Test
    public void nativeSmallAndFullWithVideoAreShownThenHidden() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Heights are in pixels, so dp sizes scale by density: 80 dp at density 2.0 is 160 px.
        float density = activity.getResources().getDisplayMetrics().density;

        ads.showAds(info("adType", "Native", "adId", "native-1", "nativeLayout", "native_small"));
        shadowOf(getMainLooper()).idle();
        ViewGroup first = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        View small = first.findViewById(R.id.ad_media);
        assertEquals(Math.round(80 * density), small.getLayoutParams().height);

        ads.showAds(info("adType", "Native", "adId", "native-2", "nativeLayout", "native_full",
                "videoConfiguration", "1"));
        shadowOf(getMainLooper()).idle();
        View full = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.ad_media);
        assertEquals(Math.round(200 * density), full.getLayoutParams().height);
        // Showing the second native ad empties the first ad's container.
        assertEquals(0, first.getChildCount());

        ads.hideAds(info("adType", "Native"));
        shadowOf(getMainLooper()).idle();

        assertEquals(Arrays.asList(1, 1, 40003, 40003, 40002, 2), codes());
    }

    @Test
    public void interstitialNotLoadedAndUnknownTypeFailIntoAnalytics() {
        // Analytics must be running for the failures below to be posted as advertising events.
        CAAgent.init(activity, "app-ads", "store-ads", "Cocos");

        // An interstitial shown without preload and the unknown type "Splash" both report 13.
        ads.showAds(info("adType", "Interstitial", "adId", "inter-none"));
        ads.showAds(info("adType", "Splash", "adId", "splash-1"));
        shadowOf(getMainLooper()).idle();

        assertEquals(Arrays.asList(13, 13), codes());
        JSONObject inter = Host.await("eventID", "advertising", "eventTag", "failed",
                "eventValue.ID", "inter-none");
        // The failure text posted to analytics equals the msg reported to NativeSide.
        assertEquals(NativeSide.results().get(0).msg, inter.optString("eventFailDesc"));
        assertTrue(inter.optString("eventFailDesc").contains("show Interstitial Ads Error"));
        JSONObject unknown = Host.await("eventID", "advertising", "eventTag", "failed",
                "eventValue.ID", "splash-1");
        assertTrue(unknown.optString("eventFailDesc").contains("please check your adType"));
    }

    @Test
    public void bannerPreloadAndEmptyAdIdsAreRefused() {
        // Banner preload and an empty adId on preload give 12; an empty adId on show gives 13.
        ads.preloadAds(info("adType", "Banner", "adId", "banner-1"));
        ads.preloadAds(info("adType", "Reward", "adId", ""));
        ads.showAds(info("adType", "Banner", "adId", ""));
        shadowOf(getMainLooper()).idle();

        assertEquals(Arrays.asList(12, 12, 13), codes());
    }
}
