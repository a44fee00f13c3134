/*
 * Robolectric tests of the plug-in framework around PluginWrapper: host settings, the analytics
 * start, plug-in creation by class path, lifecycle forwarding to an activity callback, the GL and
 * main thread helpers, NativeInvoker results reaching NativeSide and analytics, Statistics hits,
 * PluginHelper logging and reachability, and the debug plug-ins. GameUser and GameAds return fixed
 * state, so the analytics events they cause carry known values. setUp initialises PluginWrapper
 * with a new activity, switches statistics off and marks, so each test sees only its own results
 * and posts.
 */
package com.cocos.sdkhub.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.cocos.sdkhub.Host;
import com.cocos.sdkhub.framework.debug.CustomDebug;
import com.cocos.sdkhub.framework.debug.PushDebug;
import com.cocos.sdkhub.framework.ifs.InterfaceAds;
import com.cocos.sdkhub.framework.ifs.InterfaceUser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubs.NativeSide;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    private Activity activity;

    /** The engine's own user plug-in, handed in. */
    public static class GameUser implements InterfaceUser {
        @Override
        public Hashtable<String, String> getUserStateInfo() {
            Hashtable<String, String> info = new Hashtable<String, String>();
            info.put("userID", "user-9");
            return info;
        }
    }

    /** The engine's own ads plug-in, handed in. */
    public static class GameAds implements InterfaceAds {
        public void showAds(Hashtable<String, String> info) { }
        public void hideAds(Hashtable<String, String> info) { }
        public void preloadAds(Hashtable<String, String> info) { }
        public boolean isFunctionSupported(String functionName) { return false; }
        public String getPluginId() { return "GameAds"; }
        public String getSDKVersion() { return ""; }
        public String getPluginVersion() { return ""; }

        @Override
        public Hashtable<String, String> getAdsStateInfo() {
            Hashtable<String, String> info = new Hashtable<String, String>();
            info.put("id", "ad-9");
            info.put("profit", "7");
            return info;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginWrapper.init(activity);
        // Off by default so only the statistics test, which turns it on, produces counter hits.
        NativeSide.setStatisticsStatus(false);
        Host.mark();
    }

    @Test
    public void hostReadsSettingsStartsAnalyticsAndCreatesPlugins() {
        assertEquals("999999", Wrapper.getChannelId());
        PluginWrapper.onStart();
        // onStart starts analytics; its init event carries the host's app id and uses the channel
        // id as store.
        Host.await("eventID", "init", "appID", "sdkhub-debug-game", "store", "999999", "callNumber", "SDKHub.cocos.com");

        Object push = PluginWrapper.initPlugin("com/cocos/sdkhub/framework/debug/PushDebug");
        assertTrue(push instanceof PushDebug);
        assertEquals(16, PluginWrapper.getPluginType(push));
        // The type is found for an object made directly, not only for ones made by initPlugin.
        assertEquals(8, PluginWrapper.getPluginType(new GameAds()));
        // An unknown class path gives null rather than an exception.
        assertNull(PluginWrapper.initPlugin("com/cocos/sdkhub/framework/debug/Missing"));
    }

    @Test
    public void lifecycleReachesCallbacksAndWorkRunsOnTheirThreads() throws Exception {
        final List<String> calls = new ArrayList<String>();
        // The list records the order in which lifecycle calls reach the callback.
        PluginWrapper.setActivityCallback(new AActivityCallback() {
            public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result"); }
            public void onPause() { calls.add("pause"); }
            public void onResume() { calls.add("resume"); }
            public void onNewIntent(Intent intent) { calls.add("intent"); }
            public void onStop() { calls.add("stop"); }
            public void onDestroy() { calls.add("destroy"); }
            public void onRestart() { calls.add("restart"); }
            @Override
            public void onStart() { calls.add("start"); }
            @Override
            public void onBackPressed() { calls.add("back"); }
            @Override
            public void onSaveInstanceState(Bundle outState) { calls.add("save"); }
        });
        PluginWrapper.onStart();
        PluginWrapper.onResume();
        PluginWrapper.onBackPressed();
        // The expected list has no entry for the configuration change.
        PluginWrapper.onConfigurationChanged(new Configuration());
        PluginWrapper.onSaveInstanceState(new Bundle());
        PluginWrapper.onPause();
        PluginWrapper.onStop();
        assertEquals("[start, resume, back, save, pause, stop]", calls.toString());

        final List<String> ran = new ArrayList<String>();
        // The GL task is posted from another thread; the expected list shows it runs later on the
        // main looper's thread, after the "main" task.
        Thread worker = new Thread(() -> PluginWrapper.runOnGLThread(() -> ran.add(Thread.currentThread().getName())));
        worker.start();
        // Joining makes sure the GL task is posted before the looper is idled.
        worker.join();
        PluginWrapper.runOnMainThread(() -> ran.add("main"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[main, " + Looper.getMainLooper().getThread().getName() + "]", ran.toString());
    }

    @Test
    public void resultsReachNativeSideAndAnalytics() {
        PluginWrapper.onStart();
        NativeInvoker.onUserResult(new GameUser(), 2, "login ok");
        NativeInvoker.onAdsResult(new GameAds(), 8, "rewarded");
        AnalyticsHelper.feeStart();

        NativeSide.Result user = NativeSide.results().get(0);
        // The param is the plug-in class name, nested-class "$" included, followed by the code 2.
        assertEquals("com/cocos/sdkhub/framework/FrameworkTest$GameUser2", user.param);
        assertEquals(2, user.code);
        assertEquals("ads", NativeSide.results().get(1).kind);
        Host.await("eventID", "login", "eventTag", "successed", "userID", "user-9", "channelID", "999999");
        Host.await("eventID", "advertising", "eventTag", "successed", "eventValue.getProfit", "7");
        // feeStart posts a pay event with expendTag "started".
        Host.await("eventID", "pay", "expendTag", "started");
    }

    @Test
    public void statisticsReachTheCounterOnlyWhenSwitchedOn() {
        // Sent while statistics are off, so it must never reach the counter.
        Statistics.callFunction("PushDebug", "whileOff");
        NativeSide.setStatisticsStatus(true);
        Statistics.initInfo();
        Statistics.createPlugin("PushDebug", 16);
        Statistics.callFunction("PushDebug", "whileOn");

        // Polled because the counter hits arrive asynchronously.
        Host.until(() -> hit("function_name=whileOn") && hit("action=createPlugin") && hit("action=init"), "three hits");
        assertTrue(hit("game_name=SDKHub") && hit("game_version=1.0") && hit("framework_version=" + NativeSide.VERSION));
        assertFalse(hit("whileOff"));
    }

    private static boolean hit(String text) {
        // True when any hit received by Host.server contains the text.
        return Host.server.hits().stream().anyMatch(h -> h.contains(text));
    }

    @Test
    public void helpersLogThroughNativeSideAndTellReachability() {
        PluginHelper.logI("Game", "hello");
        // The message is logged with priority 4, Android's INFO level, ahead of the tag.
        assertTrue(NativeSide.logs().contains("4 Game: hello"));
        assertEquals("verbose", PluginHelper.getLogLevel());
        assertTrue(PluginHelper.networkReachable(activity));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, reachability turns false.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(PluginHelper.networkReachable(activity));
    }

    @Test
    public void debugPluginsReportOnceAfterASecondAndToast() {
        Object custom = PluginWrapper.initPlugin("com/cocos/sdkhub/framework/debug/CustomDebug");
        assertTrue(custom instanceof CustomDebug);
        // Nothing after 900 ms and one result after 1100 ms: the report is delayed by about a
        // second and sent once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(NativeSide.results().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, NativeSide.results().size());
        assertEquals(80000, NativeSide.results().get(0).code);

        PushDebug push = (PushDebug) PluginWrapper.initPlugin("com/cocos/sdkhub/framework/debug/PushDebug");
        push.startPush();
        assertEquals("startPush() invoked!", ShadowToast.getTextOfLatestToast());
    }
}
