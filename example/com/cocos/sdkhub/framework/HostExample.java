/*
 * Drives the framework end to end under Robolectric and prints what reached the outside. It points
 * the analytics and statistics addresses at a local AnalyticsServer and brings an Activity up
 * through PluginWrapper's lifecycle calls. It creates one plug-in per entry of Wrapper's plug-in
 * table, then works the ads and push plug-ins and the analytics calls. After pause and destroy it
 * idles the main looper until uploads stop arriving, then lists NativeSide's results, the server's
 * records and its statistics hits.
 */
package com.cocos.sdkhub.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cocos.sdkhub.analytics.CACustomEvent;
import com.cocos.sdkhub.analytics.CAEvent;
import com.cocos.sdkhub.analytics.CAFee;
import com.cocos.sdkhub.analytics.CAUser;
import com.cocos.sdkhub.framework.huaweiads.AdsHuawei;
import com.cocos.sdkhub.framework.huaweipush.PushHuawei;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.AnalyticsServer;
import stubs.NativeSide;

/**
 * The start: plays the engine's and the game's part under Robolectric and prints what the engine's
 * native side, the analytics server and the statistics counter received.
 * Run with: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        AnalyticsServer server = new AnalyticsServer(0);
        // NetworkUtil reads this property at every post, so setting it before any event sends
        // every analytics upload to the local server.
        System.setProperty("sdkhub.analytics.url", server.analyticsUrl());
        System.setProperty("sdkhub.statistics.url", server.statisticsUrl());
        NativeSide.setStatisticsStatus(true);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginWrapper.init(activity);
        PluginWrapper.onStart();
        PluginWrapper.onResume();

        Hashtable<String, Object> plugins = new Hashtable<String, Object>();
        // Each entry's key is the plug-in name, and its className picks the class to create; the
        // name is kept so the plug-ins can be fetched and cast below.
        for (Map.Entry<String, Hashtable<String, String>> entry : Wrapper.getPluginInfo().entrySet()) {
            Object plugin = PluginWrapper.initPlugin(entry.getValue().get("className"));
            plugins.put(entry.getKey(), plugin);
            Statistics.createPlugin(entry.getKey(), PluginWrapper.getPluginType(plugin));
            System.out.println("plug-in " + entry.getKey() + " type " + PluginWrapper.getPluginType(plugin));
        }

        // A name missing from the config leaves null here, and the following call throws.
        AdsHuawei ads = (AdsHuawei) plugins.get("AdsHuawei");
        ads.preloadAds(info("adType", "Reward", "adId", "reward-1"));
        // Runs about a second of main-looper work so that results posted by the preload are
        // delivered before the ad is shown.
        idle(1000);
        ads.showAds(info("adType", "Reward", "adId", "reward-1"));
        ads.showAds(info("adType", "Banner", "adId", "banner-1", "pos", "0"));
        PushHuawei push = (PushHuawei) plugins.get("PushHuawei");
        push.startPush();
        push.setTags(new ArrayList<String>(Arrays.asList("news")));

        CAUser.loginSuccess("player-1", 18, CAUser.GENDER_MALE);
        CAFee.feeSuccess("6", "order-1", "card", "gems", "CNY");
        CAEvent.onEvent("level_up");
        CACustomEvent.onSuccess("quest", "{\"chapter\": 2}");

        PluginWrapper.onPause();
        PluginWrapper.onDestroy();
        // The uploads are done once a whole upload cycle brings nothing new.
        int received = -1;
        while (received != server.records().size()) {
            received = server.records().size();
            idle(6000);
        }

        System.out.println("== the engine's native side received:");
        for (NativeSide.Result result : NativeSide.results()) {
            System.out.println("  " + result);
        }
        System.out.println("== the analytics server received:");
        for (JSONObject record : server.records()) {
            System.out.println("  " + record.optString("eventID") + " " + record.optString("eventTag")
                    + record.optString("expendTag") + " user=" + record.optString("userID"));
        }
        System.out.println("== the statistics counter received:");
        for (String hit : server.hits()) {
            System.out.println("  " + hit);
        }
        server.stop();
    }

    /**
     * Takes keys and values in alternating order; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Hashtable<String, String> info(String... pairs) {
        Hashtable<String, String> info = new Hashtable<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            info.put(pairs[i], pairs[i + 1]);
        }
        return info;
    }

    /**
     * Robolectric runs posted main-looper work only when it is idled, so this idles every 50 ms;
     * 1000 ms gives 20 passes.
     */
    private static void idle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
