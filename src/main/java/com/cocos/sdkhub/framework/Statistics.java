/*
 * Reports usage events to a remote counter over HTTP. Each event is a table of string parameters
 * flattened into a ref string. initInfo sends at once, while plugin-creation, result and
 * function-call events are appended to a shared list, and pop then sends and removes every queued
 * entry. Each send runs on its own thread and is skipped when the native statistics switch is off.
 * Any exception while building an event drops that event without logging.
 */
package com.cocos.sdkhub.framework;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class Statistics {
    private static String appID = "YOUR_APP_ID";
    private static String url = "http://stats.example/k.js";
    private static String LOG_TAG = Statistics.class.getSimpleName();
    private static ArrayList<Hashtable<String, String>> list = new ArrayList<Hashtable<String, String>>();

    /**
     * Sends ref to the counter on its own thread when the native side has statistics on. The
     * address can be set by the system property sdkhub.statistics.url.
     */
    private static void countNow(String ref) {
        if (!NativeInvoker.getStatisticsStatus()) {
            return;
        }
        // Running the request on a new thread keeps network I/O off the caller, which for result
        // events is the GL thread.
        new Thread(() -> {
            try {
                // Both query values are URL-encoded, so the brackets, commas and equals signs in
                // ref become percent escapes.
                String address = System.getProperty("sdkhub.statistics.url", url)
                        + "?id=" + URLEncoder.encode(appID, "UTF-8") + "&ref=" + URLEncoder.encode(ref, "UTF-8");
                HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
                // getResponseCode performs the request; only the status code is logged and the
                // body is not read.
                PluginHelper.logD(LOG_TAG, "count " + ref + " : " + conn.getResponseCode());
                conn.disconnect();
            } catch (Exception e) {
                PluginHelper.logE(LOG_TAG, "count " + ref + " failed", e);
            }
        }).start();
    }

    public static void initInfo() {
        try {
            final Hashtable<String, String> channelInfo = Wrapper.getChannelInfo();
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("action", "init");
            params.put("game_name", PluginHelper.getApplicationName());
            params.put("game_version", PluginHelper.getApplicationVersion());
            params.put("channel_id", Wrapper.getChannelId());
            params.put("framework_version", NativeInvoker.getFrameworkVersion());
            // Channel id "999999" is reported with channel name "NONE". Any other id uses the
            // "nameChannel" entry, and if that entry is missing Hashtable.put rejects the null and
            // nothing is sent.
            if ("999999".equals(Wrapper.getChannelId())) {
                params.put("channel_name", "NONE");
            } else {
                params.put("channel_name", channelInfo.get("nameChannel"));
            }
            String ref = getRef(params);
            countNow(ref);

        } catch (Exception e) {
            return;
        }
    }

    public static void createPlugin(String pluginName, int pluginType) {
        try {
            Wrapper.getChannelInfo();
            Hashtable<String, Hashtable<String, String>> pluginInfo = Wrapper.getPluginInfo();
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("action", "createPlugin");
            params.put("plugin_name", pluginName);
            // With channel id "999999" the fields come from the arguments and
            // PluginWrapper.VERSION. Otherwise they come from pluginInfo, and an unknown plugin
            // name throws and drops the event.
            if ("999999".equals(Wrapper.getChannelId())) {
                params.put("plugin_type", String.valueOf(pluginType));
                params.put("plugin_id", Wrapper.getChannelId());
                params.put("plugin_version", PluginWrapper.VERSION);
            } else {
                params.put("plugin_type", pluginInfo.get(pluginName).get("type"));
                params.put("plugin_id", pluginInfo.get(pluginName).get("idPlugin"));
                params.put("plugin_version", pluginInfo.get(pluginName).get("version"));
            }
            list.add(params);
            pop();
        } catch (Exception e) {
            return;
        }

    }

    public static void onResult(String pluginName, int code, String msg) {
        try {
            Wrapper.getChannelInfo();
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("action", "onResult");
            params.put("plugin_name", pluginName);
            params.put("code", String.valueOf(code));
            // A null msg makes Hashtable.put throw, so that result is not counted.
            params.put("msg", msg);
            list.add(params);
            pop();
        } catch (Exception e) {
            return;
        }

    }

    public static void callFunction(String pluginName, String functionName) {
        try {
            Wrapper.getChannelInfo();
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("action", "callFunction");
            params.put("plugin_name", pluginName);
            params.put("function_name", functionName);
            list.add(params);
            pop();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Uses Hashtable.toString and swaps braces for brackets, so {action=init} becomes
     * [action=init]. Entries appear in the table's own iteration order, not the order they were
     * put.
     */
    private static String getRef(Hashtable<String, String> params) {
        return params.toString().replace('{', '[').replace('}', ']');
    }

    /**
     * Each entry is removed only after countNow returns for it, so if building a ref throws, that
     * entry and later ones stay in the list for the next pop.
     */
    private static void pop() {

        try {
            Iterator<Hashtable<String, String>> it = list.iterator();
            while (it.hasNext()) {
                Hashtable<String, String> params = it.next();
                String ref = getRef(params);
                countNow(ref);
                it.remove();
            }
        } catch (Exception e) {
            return;
        }
    }
}
