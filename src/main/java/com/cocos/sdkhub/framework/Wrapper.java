/*
 * Loads the framework's settings from a JSON asset through PluginWrapper's context and keeps them
 * in static tables. The getters hand these tables out directly, so every caller shares the same
 * objects. analyticsSDKHubConfig needs the context to be ready; until it succeeds, the getters
 * give an empty channel id and empty tables. Lookups such as logLevel go through
 * getHashTableValue, which turns a missing key into a default.
 */
package com.cocos.sdkhub.framework;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The framework's settings, read by analyticsSDKHubConfig from the JSON file that ships in the
 * app's assets: the channel id, the channel info (gameId, logMode, nameChannel), the plug-in info
 * by plug-in name (type, idPlugin, version) and the developer params.
 */
public class Wrapper {
    private static final String TAG = "Wrapper";
    private static final String CONFIG_FILE = "sdkhub_config.json";

    private static String sChannelId = "";
    private static Hashtable<String, String> sChannelInfo = new Hashtable<String, String>();
    /**
     * Keyed by plug-in name; each inner table holds that plug-in's settings as strings, such as
     * its className.
     */
    private static Hashtable<String, Hashtable<String, String>> sPluginInfo = new Hashtable<String, Hashtable<String, String>>();
    private static Hashtable<String, String> sPluginParams = new Hashtable<String, String>();

    /**
     * Reads the settings through PluginWrapper's context. On any failure the settings read before
     * stay.
     */
    public static void analyticsSDKHubConfig() {
        StringBuilder text = new StringBuilder();
        // The asset is read whole into one string; dropping line breaks is harmless because JSON
        // needs none outside strings, and strings can't span lines.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                PluginWrapper.getContext().getAssets().open(CONFIG_FILE), "UTF-8"))) {
            String line;
            while (null != (line = in.readLine())) {
                text.append(line);
            }
            JSONObject config = new JSONObject(text.toString());
            // Built in a local first, so a plug-in entry that fails to parse leaves the earlier
            // plug-in table in place.
            Hashtable<String, Hashtable<String, String>> pluginInfo = new Hashtable<String, Hashtable<String, String>>();
            JSONObject plugins = config.getJSONObject("pluginInfo");
            Iterator<String> it = plugins.keys();
            while (it.hasNext()) {
                String name = it.next();
                pluginInfo.put(name, toHashtable(plugins.getJSONObject(name)));
            }
            sChannelInfo = toHashtable(config.getJSONObject("channelInfo"));
            sPluginParams = toHashtable(config.getJSONObject("pluginParams"));
            sPluginInfo = pluginInfo;
            sChannelId = config.getString("channelId");
        } catch (IOException | JSONException e) {
            PluginHelper.logE(TAG, "can't read " + CONFIG_FILE, e);
        }
    }

    private static Hashtable<String, String> toHashtable(JSONObject json) throws JSONException {
        Hashtable<String, String> table = new Hashtable<String, String>();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            table.put(key, json.getString(key));
        }
        return table;
    }

    public static String getChannelId() {
        return sChannelId;
    }

    public static Hashtable<String, String> getChannelInfo() {
        return sChannelInfo;
    }

    public static Hashtable<String, Hashtable<String, String>> getPluginInfo() {
        return sPluginInfo;
    }

    public static Hashtable<String, String> getPluginParams() {
        return sPluginParams;
    }

    public static String logLevel() {
        return getHashTableValue(sChannelInfo, "logMode", "");
    }

    /**
     * A null table or an absent key gives the default.
     */
    public static String getHashTableValue(Hashtable<String, String> table, String key, String defaultValue) {
        // For example, logLevel on a channel info without logMode gives an empty string.
        if (table == null || !table.containsKey(key)) {
            return defaultValue;
        }
        return table.get(key);
    }
}
