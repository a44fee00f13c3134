/*
 * A small working replacement of the analytics server that NetworkUtil posts to, and of the
 * statistics counter that Statistics calls, for tests and the example. It listens on 127.0.0.1.
 * A POSTed record is answered with JSON {"status": N}: 104 when the body is not a JSON object,
 * 101 when it has no appID or an empty one, else 0; each accepted record is kept, and the text of
 * each refused one. A GET counts a statistics hit and keeps its query.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsServer {
    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_MISS_APPID = 101;
    private static final int STATUS_JSON_INVALID = 104;

    private final HttpServer server;
    private final List<JSONObject> records = new ArrayList<JSONObject>();
    private final List<String> refused = new ArrayList<String>();
    private final List<String> hits = new ArrayList<String>();

    /** Starts on the given port, 0 for any free one. */
    public AnalyticsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address of the record upload, for the property sdkhub.analytics.url. */
    public String analyticsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/analytics";
    }

    /** The address of the counter, for the property sdkhub.statistics.url. */
    public String statisticsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/count";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<JSONObject> records() {
        return new ArrayList<JSONObject>(records);
    }

    public synchronized List<String> refused() {
        return new ArrayList<String>(refused);
    }

    /** The decoded queries of the statistics hits. */
    public synchronized List<String> hits() {
        return new ArrayList<String>(hits);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        if ("POST".equals(exchange.getRequestMethod())) {
            answer = "{\"status\": " + receive(readBody(exchange.getRequestBody())) + "}";
        } else {
            String query = exchange.getRequestURI().getRawQuery();
            synchronized (this) {
                hits.add(query == null ? "" : URLDecoder.decode(query, "UTF-8"));
            }
            answer = "1";
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized int receive(String body) {
        JSONObject record;
        try {
            record = new JSONObject(body);
        } catch (JSONException e) {
            refused.add(body);
            return STATUS_JSON_INVALID;
        }
        if (record.optString("appID").length() == 0) {
            refused.add(body);
            return STATUS_MISS_APPID;
        }
        records.add(record);
        return STATUS_SUCCESS;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
