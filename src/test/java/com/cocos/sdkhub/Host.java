package com.cocos.sdkhub;

import static org.junit.Assert.fail;

import android.os.Looper;

import java.util.List;
import java.util.function.Supplier;

import org.json.JSONObject;
import stubs.AnalyticsServer;
import stubs.NativeSide;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' host: one stand-in analytics server for the run, and waits on what reaches it.
 */
public final class Host {
    public static final AnalyticsServer server = start();
    private static int recordMark = 0;
    private static int refusedMark = 0;

    private static AnalyticsServer start() {
        try {
            AnalyticsServer s = new AnalyticsServer(0);
            System.setProperty("sdkhub.analytics.url", s.analyticsUrl());
            System.setProperty("sdkhub.statistics.url", s.statisticsUrl());
            return s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Later waits look only at what arrives from now on. */
    public static void mark() {
        recordMark = server.records().size();
        refusedMark = server.refused().size();
        NativeSide.clear();
    }

    /** Records accepted since the mark whose fields match the pairs; a key may be "a.b". */
    public static List<JSONObject> records(String... pairs) {
        List<JSONObject> all = server.records();
        List<JSONObject> found = new java.util.ArrayList<JSONObject>();
        for (JSONObject record : all.subList(recordMark, all.size())) {
            boolean match = true;
            for (int i = 0; i < pairs.length; i += 2) {
                match &= pairs[i + 1].equals(field(record, pairs[i]));
            }
            if (match) {
                found.add(record);
            }
        }
        return found;
    }

    private static String field(JSONObject record, String path) {
        String[] keys = path.split("\\.");
        JSONObject json = record;
        for (int i = 0; i < keys.length - 1 && json != null; i++) {
            json = json.optJSONObject(keys[i]);
        }
        return json == null || !json.has(keys[keys.length - 1]) ? null : json.optString(keys[keys.length - 1]);
    }

    /** Waits for the first record since the mark that matches the pairs. */
    public static JSONObject await(String... pairs) {
        until(() -> !records(pairs).isEmpty(), "record " + String.join(",", pairs));
        return records(pairs).get(0);
    }

    /** Waits for a refused post since the mark that holds the text. */
    public static void awaitRefused(String text) {
        until(() -> {
            List<String> all = server.refused();
            return all.subList(refusedMark, all.size()).stream().anyMatch(s -> s.contains(text));
        }, "refused " + text);
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void until(Supplier<Boolean> condition, String what) {
        long end = System.currentTimeMillis() + 20000L;
        while (!condition.get()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
