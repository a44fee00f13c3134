package com.cocos.sdkhub.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppInfo.setStoreID("");
        Host.mark();
    }

    @Test
    public void initQueuesInitEventAndBlankStoreIsRefused() {
        CAAgent.init(app, "app-1", "", "Cocos");
        CAEvent.onEvent("dropped");
        Host.awaitRefused("valid storeID is required");

        CAAgent.init(app, "app-1", "store-1", "Cocos");
        JSONObject init = Host.await("eventID", "init", "appID", "app-1");
        assertEquals("store-1", init.optString("store"));
        assertTrue(CAAgent.isInited());
        assertTrue(Host.records("eventID", "dropped").isEmpty());
    }
}
