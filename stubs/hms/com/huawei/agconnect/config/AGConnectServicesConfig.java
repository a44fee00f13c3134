// Plain stand-in for the AGConnect SDK class AGConnectServicesConfig, for builds and tests without HMS.
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads values from the app's assets file agconnect-services.json.
 */
public class AGConnectServicesConfig {
    private static final String FILE_NAME = "agconnect-services.json";

    private final Context context;

    private AGConnectServicesConfig(Context context) {
        this.context = context;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig(context);
    }

    /**
     * Follows a slash-separated path such as "client/app_id" through nested JSON objects.
     * Gives null when the file, a key on the path or the value is missing.
     */
    public String getString(String path) {
        if (path == null) {
            return null;
        }
        JSONObject node = readConfig();
        if (node == null) {
            return null;
        }
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            node = node.optJSONObject(keys[i]);
            if (node == null) {
                return null;
            }
        }
        Object value = node.opt(keys[keys.length - 1]);
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        return value.toString();
    }

    private JSONObject readConfig() {
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
