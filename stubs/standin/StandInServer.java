package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's servers, which cannot be had: one small HTTP server on 127.0.0.1. It
 * serves the analytics collector, the OAID certificate endpoint, which always refuses (the
 * certificate is a licence), the new-user promotion, answered from promotion.json by the device
 * the request names, and the reading preference, kept in memory for each device. Its data lives
 * in data.json and promotion.json beside it.
 */
public class StandInServer {

    private static StandInServer sRunning;

    private final JSONObject data;
    private final List<JSONObject> events = new ArrayList<>();
    private final JSONObject promotion;
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Map<String, String> categories = new HashMap<>();

    /**
     * Starts the server once per process, on the port of the app's "qbfree.server" setting.
     */
    public static synchronized StandInServer start() throws IOException {
        if (sRunning == null) {
            sRunning = new StandInServer(java.net.URI.create(System.getProperty("qbfree.server")).getPort());
        }
        return sRunning;
    }

    public StandInServer(int port) throws IOException {
        File file = new File("stubs/standin/data.json");
        try {
            data = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        } catch (Exception e) {
            throw new IOException("cannot read " + file, e);
        }
        File promotionFile = new File(file.getParentFile(), "promotion.json");
        try {
            promotion = new JSONObject(new String(Files.readAllBytes(promotionFile.toPath()), "UTF-8"));
        } catch (Exception e) {
            throw new IOException("cannot read " + promotionFile, e);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /**
     * The records the collector has received, oldest first.
     */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        params.putAll(params(body.startsWith("[") || body.startsWith("{") ? null : body));
        synchronized (this) {
            if (!received.containsKey(path)) {
                received.put(path, new ArrayList<Map<String, String>>());
            }
            received.get(path).add(params);
        }
        int status = HttpURLConnection.HTTP_OK;
        String reply;
        try {
            switch (path) {
                case "/promotion/newuser":
                    JSONObject answer = promotion.getJSONObject("devices").optJSONObject(params.get("device_id"));
                    answer = answer != null ? answer : promotion.getJSONObject("unknown");
                    status = answer.optInt("status", HttpURLConnection.HTTP_OK);
                    reply = answer.toString();
                    break;
                case "/preference/category":
                    reply = keepCategory(params);
                    break;
                case "/log-agent/sensorlog":
                    reply = collect(new JSONArray(body));
                    break;
                case "/account/login":
                    reply = AccountStandIn.get().login(params);
                    break;
                case "/account/pcode":
                    reply = AccountStandIn.get().sendCode(params);
                    break;
                case "/account/quicklogin":
                    reply = AccountStandIn.get().quickLogin(params);
                    break;
                case "/account/wechat":
                    reply = AccountStandIn.get().wechat(params);
                    break;
                case "/account/changepwd":
                    reply = AccountStandIn.get().changePassword(params);
                    break;
                case "/oaid/cert":
                    status = 403;
                    reply = data.getJSONObject("cert").getString("refusal");
                    break;
                default:
                    status = HttpURLConnection.HTTP_NOT_FOUND;
                    reply = "no such endpoint: " + path;
            }
        } catch (Exception e) {
            status = HttpURLConnection.HTTP_BAD_REQUEST;
            reply = String.valueOf(e);
        }
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String collect(JSONArray records) throws Exception {
        for (int i = 0; i < records.length(); i++) {
            events.add(records.getJSONObject(i));
        }
        return new JSONObject().put("code", 0).put("received", records.length()).toString();
    }

    /**
     * The parameters of each request to the path, oldest first.
     */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = received.get(path);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
    }

    /**
     * The reading preference kept for the device, or null.
     */
    public synchronized String category(String device) {
        return categories.get(device);
    }

    private synchronized String keepCategory(Map<String, String> params) throws Exception {
        String device = params.get("device_id");
        if (device == null || device.isEmpty()) {
            throw new IllegalArgumentException("device_id required");
        }
        int category = Integer.parseInt(params.get("category"));
        categories.put(device, String.valueOf(category));
        return new JSONObject().put("code", 0).put("msg", "")
                .put("body", new JSONObject().put("category", category)).toString();
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
