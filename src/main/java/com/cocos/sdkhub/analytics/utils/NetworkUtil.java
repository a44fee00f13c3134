/*
 * Sends one JSON record by HTTP POST and wraps the reply text in a MyMessage for the caller. Any
 * failure, including a timeout or an error status, is logged through CALog and ends in null.
 */
package com.cocos.sdkhub.analytics.utils;

import com.cocos.sdkhub.analytics.protocol.MyMessage;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one record to the analytics server. The address is read at each call from the Java system
 * property sdkhub.analytics.url.
 */
public class NetworkUtil {
    private static final String DEFAULT_URL = "http://analytics.example/v2/log";
    private static final int TIMEOUT_IN_MS = 10000;

    /**
     * Returns the server's answer, or null when no readable answer came.
     */
    public static MyMessage post(String json) {
        HttpURLConnection conn = null;
        try {
            // Reading the property here rather than once lets it be changed while the app runs, as
            // the hosts do before uploading.
            conn = (HttpURLConnection) new URL(System.getProperty("sdkhub.analytics.url", DEFAULT_URL)).openConnection();
            conn.setConnectTimeout(TIMEOUT_IN_MS);
            conn.setReadTimeout(TIMEOUT_IN_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
            StringBuilder response = new StringBuilder();
            // For a status of 400 or more getInputStream throws, so the catch gives null.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
                String line;
                while (null != (line = in.readLine())) {
                    // Lines are joined without their breaks.
                    response.append(line);
                }
            }
            return new MyMessage(response.toString());
        } catch (Exception e) {
            CALog.e(e);
            return null;
        } finally {
            if (conn != null) {
                // Runs on success and failure alike.
                conn.disconnect();
            }
        }
    }
}
