/*
 * Robolectric tests of analytics upload: events from CAEvent and CAAgent are written to the SQLite
 * table, posted to the URL in the "sdkhub.analytics.url" system property, then deleted or kept
 * depending on the answer. Host records what its server receives; Host.mark starts a new window
 * for Host.await, and Host.until polls a condition until it holds. setUp waits for the init upload
 * to finish so every test starts with an empty table and a fresh mark. tearDown points the URL
 * back at Host.server and calls delRecordsByMax(0), so a test's rows and URL change do not reach
 * the next test.
 */
package com.cocos.sdkhub.analytics.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.cocos.sdkhub.Host;
import com.cocos.sdkhub.analytics.CAAgent;
import com.cocos.sdkhub.analytics.CAEvent;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Marks before init so the await below matches this setUp's own init post.
        Host.mark();
        CAAgent.init(app, "app-upload", "store-1", "Cocos");
        Host.await("eventID", "init", "appID", "app-upload");
        // The init record must be posted and deleted first, otherwise its row would skew the row
        // counts the tests assert.
        Host.until(() -> SQLiteUtil.queryRecordsCount() == 0, "an empty table");
        // A second mark keeps the init post out of the window the tests search.
        Host.mark();
    }

    @After
    public void tearDown() {
        // The second test points the URL at a server it stops, so the URL is restored here even
        // when that test fails midway.
        System.setProperty("sdkhub.analytics.url", Host.server.analyticsUrl());
        SQLiteUtil.delRecordsByMax(0);
    }

    @Test
    public void queuedEventIsStoredPostedDeletedAndCounted() {
        // A baseline, because setUp's init upload has already raised the send count.
        long sent = CAAgent.sharedInstance().getSendCount();
        CAEvent.onEvent("upload");

        Host.await("eventID", "upload");
        Host.until(() -> SQLiteUtil.queryRecordsCount() == 0, "the record deleted");
        assertTrue(CAAgent.sharedInstance().getSendCount() > sent);
    }

    @Test
    public void refusedInvalidRecordGoesAndFailedValidRecordStays() throws Exception {
        long sent = CAAgent.sharedInstance().getSendCount();
        // The server refuses this record; the checks below show it is deleted without retry and
        // the send count does not rise.
        CAAgent.sharedInstance().sendError("invalid");
        Host.awaitRefused("invalid");
        Host.until(() -> SQLiteUtil.queryRecordsCount() == 0, "the refused record deleted");
        assertEquals(sent, CAAgent.sharedInstance().getSendCount());

        AtomicInteger posts = new AtomicInteger();
        // Port 0 lets the OS pick a free port. The handler answers HTTP 200 with a body whose
        // status is 500, so the failure has to be read from the JSON body.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            posts.incrementAndGet();
            byte[] answer = "{\"status\": 500}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        failing.start();
        System.setProperty("sdkhub.analytics.url", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        try {
            CAEvent.onEvent("retried");
            Host.until(() -> posts.get() > 0, "a failed post");
            // Exactly one row: the failed record is kept for a later retry.
            assertEquals(1, SQLiteUtil.queryRecordsCount());
        } finally {
            // In finally so the server stops even when an assertion fails.
            failing.stop(0);
        }
        System.setProperty("sdkhub.analytics.url", Host.server.analyticsUrl());
        // Once the URL points back at Host.server, the kept record is sent again and arrives.
        Host.await("eventID", "retried");
    }

    @Test
    public void offlineNothingIsSentAndTheTableKeepsItsOldestHundredRows() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // 120 rows plus the offline event make 121; the cut keeps 100, seq 0 to 99, and drops seq
        // 100 to 119 together with the newest row, the offline event.
        for (int i = 0; i < 120; i++) {
            SQLiteUtil.insertOneRecordToTable("userEvent", ("{\"appID\": \"app-1\", \"seq\": " + i + "}").getBytes());
        }
        CAEvent.onEvent("offline");

        Host.until(() -> SQLiteUtil.queryRecordsCount() == 100, "the table cut to 100 rows");
        assertFalse(SQLiteUtil.queryRecordsByCount(100).values().stream().anyMatch(v -> v.contains("offline")));
        assertTrue(SQLiteUtil.queryRecordsByCount(1).values().iterator().next().contains("\"seq\":0"));
        // Nothing reached the server since the mark.
        assertTrue(Host.records().isEmpty());
    }
}
