package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game platform's server (not rebuilt), on this machine, for Connect: form
 * POSTs to /login, /init (the device report) and /order, answered {"code":0,"data":{…}} or
 * another code with "msg". Started by main (port of ServerUrl in src/main/assets/config.properties)
 * or by the tests.
 */
public class PlatformServer {
    private final HttpServer server;
    private final Map<String, String> uids = new HashMap<>();
    private int orderCount;
    /**
     * The device reports received, in order.
     */
    public final List<Map<String, String>> deviceReports = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/config.properties")) {
            config.load(in);
        }
        start(URI.create(config.getProperty("ServerUrl")).getPort());
    }

    public static PlatformServer start(int port) throws IOException {
        return new PlatformServer(port);
    }

    private PlatformServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("platform server on port " + port);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        System.out.println("platform server: " + path + " " + params);
        JSONObject answer;
        try {
            answer = answer(path, params);
        } catch (JSONException e) {
            answer = null;
        }
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/login": {
                String userId = params.getOrDefault("userId", "");
                if (userId.isEmpty()) return failure(1001, "user id is empty");
                String uid = uids.computeIfAbsent(userId, k -> String.valueOf(100001 + uids.size()));
                return success(new JSONObject().put("uid", uid).put("username", userId)
                        .put("token", UUID.randomUUID().toString()));
            }
            case "/init":
                deviceReports.add(params);
                return success(new JSONObject());
            case "/order": {
                String cpOrderId = params.getOrDefault("cpOrderId", "");
                if (cpOrderId.isEmpty()) return failure(2001, "cpOrderId is empty");
                long amount;
                try {
                    amount = Long.parseLong(params.getOrDefault("amount", ""));
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (amount <= 0) return failure(2002, "amount must be above 0");
                String orderId = "PO" + System.currentTimeMillis() + (++orderCount);
                String payParams = new JSONObject()
                        .put("channelSign", UUID.nameUUIDFromBytes((orderId + "&" + amount + "&" + params.get("productCode"))
                                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""))
                        .put("callbackUrl", "http://localhost:" + server.getAddress().getPort() + "/pay/notify")
                        .put("attach", cpOrderId).toString();
                return success(new JSONObject().put("orderId", orderId).put("payParams", payParams));
            }
            default:
                return null;
        }
    }

    private static JSONObject success(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    private static JSONObject failure(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
