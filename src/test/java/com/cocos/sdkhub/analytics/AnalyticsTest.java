/*
 * Robolectric tests that call the analytics API and check, through Host, which records the local
 * server accepted or refused. Each test resets the store id and marks the server first, so only
 * what arrives during that test is searched. Waits run the main looper, which gives uploads queued
 * by the calls the chance to go out before a match is expected.
 */
package com.cocos.sdkhub.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cocos.sdkhub.Host;
import com.cocos.sdkhub.analytics.utils.AppInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AppInfo keeps its IDs in statics, which can outlive a test, so an earlier test's store
        // id is cleared.
        AppInfo.setStoreID("");
        Host.mark();
    }

    @Test
    public void initQueuesInitEventAndBlankStoreIsRefused() {
        // With a blank store id the event is refused by the server, and after the second init it
        // still never appears among accepted records.
        CAAgent.init(app, "app-1", "", "Cocos");
        CAEvent.onEvent("dropped");
        Host.awaitRefused("valid storeID is required");

        CAAgent.init(app, "app-1", "store-1", "Cocos");
        JSONObject init = Host.await("eventID", "init", "appID", "app-1");
        assertEquals("store-1", init.optString("store"));
        assertTrue(CAAgent.isInited());
        assertTrue(Host.records("eventID", "dropped").isEmpty());
    }

    @Test
    public void sessionStartsOnResumeAndEndsWithViewEventOnPause() {
        CAAgent.init(app, "app-1", "store-1", "Cocos", "call-1");
        // Debug is off for the first resume and on for the second, so exactly one "==> onResume()"
        // log line is expected.
        CAAgent.enableDebug(false);
        CAAgent.onResume(app);
        CAAgent.onPause(app);
        CAAgent.enableDebug(true);
        CAAgent.onResume(app);
        CAEvent.onEvent("after-resume");
        Host.await("eventID", "after-resume");

        assertEquals(2, Host.records("eventID", "init", "callNumber", "call-1").size());
        JSONObject view = Host.await("eventID", "view", "eventValue.action", "background");
        // A real clock reading is far above 1000000000, while zero or a short elapsed count is
        // not.
        assertTrue(view.optJSONObject("eventValue").optLong("start") > 1000000000L);
        assertEquals(1, ShadowLog.getLogsForTag("CocosAnalytics").stream()
                .filter(log -> log.msg.equals("==> onResume()")).count());
        CAAgent.onDestroy();
    }

    @Test
    public void accountsReachTheServer() {
        CAAgent.init(app, "app-1", "store-1", "Cocos");
        CAUser.loginStart("channel-1");
        // Female is sent as sex "2", and the later role and logout records carry this user's id.
        CAUser.loginSuccess("user-1", 20, CAUser.GENDER_FEMALE);
        CAUser.setLevel(3);
        CAUser.logout();

        Host.await("eventID", "login", "eventTag", "started", "channelID", "channel-1");
        JSONObject login = Host.await("eventID", "login", "eventTag", "successed");
        assertEquals("user-1", login.optString("userID"));
        assertEquals("2", login.optString("sex"));
        Host.await("eventID", "role", "eventValue.level", "3", "userID", "user-1");
        Host.await("eventID", "logout", "userID", "user-1");
    }

    @Test
    public void reInitWithAnotherAppLogsThePreviousUserOutWithOnlineDuration() {
        CAAgent.init(app, "app-a", "store-1", "Cocos");
        CAAgent.onResume(app);
        CAUser.loginSuccess("user-2");
        // Waiting for play time to reach 2 makes the later logout's onlineDuration non-zero.
        Host.until(() -> CAAgent.sharedInstance().getPlayTime() >= 2, "play time");
        CAUser.loginSuccess("user-2");

        CAAgent.init(app, "app-b", "store-1", "Cocos");
        // The second logout is the one caused by the re-init. It still carries the old app id, so
        // it is built before app-b takes effect.
        Host.until(() -> Host.records("eventID", "logout", "userID", "user-2").size() == 2, "second logout");
        JSONObject logout = Host.records("eventID", "logout", "userID", "user-2").get(1);
        assertEquals("app-a", logout.optString("appID"));
        assertTrue(logout.optLong("onlineDuration") > 0);
        Host.await("eventID", "init", "appID", "app-b");
    }

    @Test
    public void paymentsReachTheServer() {
        CAAgent.init(app, "app-1", "store-1", "Cocos");
        CAFee.feeBegin("6", "order-1", "card", "gem", "CNY");
        // In this longer form the seventh argument becomes eventValue.accountID.
        CAFee.feeSuccess("6", "order-1", "card", "gem", "CNY", "60", "account-1", "partner", "s1", "5", "m1");
        // A payment failure's reason goes to expendFailDesc, while ad and custom failures use
        // eventFailDesc.
        CAFee.feeFailed("6", "order-2", "card", "gem", "CNY", "60", "account-1", "partner", "s1", "5", "m1", "declined");
        CAFee.feeCanceled("6", "order-3", "card", "gem", "CNY");

        Host.await("eventID", "pay", "expendTag", "started", "eventValue.orderID", "order-1");
        Host.await("eventID", "pay", "expendTag", "successed", "eventValue.accountID", "account-1");
        Host.await("eventID", "pay", "expendTag", "failed", "expendFailDesc", "declined");
        Host.await("eventID", "pay", "expendTag", "cancelled", "eventValue.orderID", "order-3");
    }

    @Test
    public void adsReachTheServer() {
        CAAgent.init(app, "app-1", "store-1", "Cocos");
        CAAds.begin("ad-1");
        CAAds.complete("ad-1", "30", "5");
        CAAds.failed("ad-2", "no fill");

        Host.await("eventID", "advertising", "eventTag", "started", "eventValue.ID", "ad-1");
        // The third argument to complete shows up as eventValue.getProfit.
        Host.await("eventID", "advertising", "eventTag", "successed", "eventValue.getProfit", "5");
        Host.await("eventID", "advertising", "eventTag", "failed", "eventFailDesc", "no fill");
    }

    @Test
    public void namedAndCustomEventsReachTheServer() throws Exception {
        CAAgent.init(app, "app-1", "store-1", "Cocos");
        CAEvent.onEventStart("stage");
        CAEvent.onEventEnd("stage");
        // The JSONObject and string forms both end up as an eventValue object whose fields, such
        // as step, can be matched.
        CACustomEvent.onStarted("quest", new JSONObject("{\"step\": 1}"));
        CACustomEvent.onSuccess("quest", "{\"step\": 2}");
        CACustomEvent.onCancelled("quest", "{\"step\": 3}");
        CACustomEvent.onFailed("quest", "{\"step\": 4}", "lost");

        Host.await("eventID", "stage", "eventTag", "started");
        Host.await("eventID", "stage", "eventTag", "successed");
        Host.await("eventID", "quest", "eventTag", "started", "eventValue.step", "1");
        Host.await("eventID", "quest", "eventTag", "successed", "eventValue.step", "2");
        Host.await("eventID", "quest", "eventTag", "cancelled", "eventValue.step", "3");
        Host.await("eventID", "quest", "eventTag", "failed", "eventFailDesc", "lost");
    }

    @Test
    public void reservedBlankAndNonObjectCustomEventsBecomeErrorEvents() {
        CAAgent.init(app, "app-1", "store-1", "Cocos");
        // Each of the four bad calls should give a refusal found by its text: the name pay, a
        // blank name, a non-object value and an empty event name. None of them may leave a pay or
        // quest record.
        CACustomEvent.onSuccess("pay", "{}");
        CACustomEvent.onStarted(" ", "{}");
        // "42" is a number, not a JSON object, so it is refused rather than recorded.
        CACustomEvent.onCancelled("quest", "42");
        CAEvent.onEvent("");
        CAEvent.onEvent("marker");

        Host.await("eventID", "marker");
        Host.awaitRefused("eventID would not be an empty string!");
        Host.awaitRefused("eventID would not be an invalid string!");
        Host.awaitRefused("JSONObject");
        Host.awaitRefused("eventName would not be an empty string!");
        assertTrue(Host.records("eventID", "pay").isEmpty());
        assertTrue(Host.records("eventID", "quest").isEmpty());
    }
}
