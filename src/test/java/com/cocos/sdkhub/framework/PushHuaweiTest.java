/*
 * Robolectric tests of the PushHuawei plug-in: each call reports a push result to NativeSide,
 * possibly later, so the tests wait with await before the next call and then compare the codes in
 * order. pushResults keeps only results of kind "push", and Host.mark in setUp and inside tests
 * limits them to what came after the mark.
 */
package com.cocos.sdkhub.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cocos.sdkhub.Host;
import com.cocos.sdkhub.framework.huaweipush.PushHuawei;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.opendevice.OpenDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.NativeSide;

@RunWith(RobolectricTestRunner.class)
public class PushHuaweiTest {
    private Activity activity;
    private PushHuawei push;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginWrapper.init(activity);
        push = (PushHuawei) PluginWrapper.initPlugin("com/cocos/sdkhub/framework/huaweipush/PushHuawei");
        Host.mark();
    }

    private static List<NativeSide.Result> pushResults() {
        // Filters by kind so results of other kinds cannot break the order checks.
        return NativeSide.results().stream().filter(r -> "push".equals(r.kind)).collect(Collectors.toList());
    }

    private static List<Integer> codes() {
        return pushResults().stream().map(r -> r.code).collect(Collectors.toList());
    }

    /** Waits for the first push result with this code since the mark. */
    private static NativeSide.Result await(int code) {
        Host.until(() -> codes().contains(code), "push result " + code);
        // get() cannot fail here because until has already seen the code.
        return pushResults().stream().filter(r -> r.code == code).findFirst().get();
    }

    @Test
    public void startPushGivesTokenAndPluginIsPushType() throws Exception {
        push.startPush();
        NativeSide.Result result = await(1);
        // The param is the class path followed by the push type 16.
        assertEquals("com/cocos/sdkhub/framework/huaweipush/PushHuawei16", result.param);
        // Tokens are kept per app id for the process, so this getToken returns the token the
        // plug-in reported.
        assertEquals(HmsInstanceId.getInstance(activity).getToken("100000001", "HCM"), result.msg);
        assertEquals(16, PluginWrapper.getPluginType(push));
    }

    @Test
    public void messagingCallsReportTheirCodes() {
        // Each await comes before the next call, so the codes come out in call order.
        push.closePush();
        await(3);
        push.turnOnPush();
        await(50100);
        push.turnOffPush();
        await(50102);

        Hashtable<String, String> message = new Hashtable<String, String>();
        message.put("messageId", "m-1");
        message.put("ttl", "60");
        push.sendMessage(message);
        await(50105);

        assertEquals(Arrays.asList(3, 50100, 50102, 50105), codes());
    }

    @Test
    public void setAutoInitEnabledReportsAndTakesEffect() {
        // Turning auto init off is not awaited; the mark below drops any result it gave, so only
        // 50114 remains.
        push.setAutoInitEnabled(0);
        assertFalse(push.isAutoInitEnabled());
        Host.mark();

        push.setAutoInitEnabled(1);
        await(50114);
        assertTrue(push.isAutoInitEnabled());
        assertEquals(Arrays.asList(50114), codes());
    }

    @Test
    public void tagsGiveOneResultPerTag() {
        // One result per tag, each message naming its tag, both with code 9.
        push.setTags(new ArrayList<String>(Arrays.asList("news", "sports")));
        Host.until(() -> codes().size() >= 2, "two setTags results");
        assertEquals(Arrays.asList(9, 9), codes());
        assertTrue(pushResults().get(0).msg.contains("news"));
        assertTrue(pushResults().get(1).msg.contains("sports"));

        Host.mark();
        // An empty tag reports 10.
        push.setTags(new ArrayList<String>(Arrays.asList("")));
        await(10);
        push.delTags(new ArrayList<String>(Arrays.asList("news")));
        await(11);
        assertEquals(Arrays.asList(10, 11), codes());
    }

    @Test
    public void idsAreReported() {
        push.getOdid();
        String odid = OpenDevice.getOpenDeviceClient(activity).getOdid().getResult().getId();
        assertEquals(odid, await(50108).msg);

        push.getAAID();
        // The AAID is kept for the process until deleteAAID, so this call returns the value the
        // plug-in reported; it is read before the delete below clears it.
        String aaid = HmsInstanceId.getInstance(activity).getAAID().getResult().getId();
        assertEquals(aaid, await(50110).msg);

        push.deleteAAID();
        assertNotNull(await(50112));
        assertEquals(Arrays.asList(50108, 50110, 50112), codes());
    }
}
