/*
 * STAND-IN for the ad server, which can't be had here: a small HTTP server on loopback. An ad
 * request (a POST) is answered with the waterfall that waterfalls.json beside this file keeps for
 * the request's app id (none for an unknown one) and with tracker URLs that point back here; any
 * other request is a tracking hit. It prints every request it receives and keeps them for a
 * caller to read.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdServer {
    private final HttpServer server;
    private final List<String> received = new CopyOnWriteArrayList<>();

    public AdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        new AdServer(Integer.parseInt(args[0])).start();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    // each request as "METHOD /path?query", an ad request with its body after it
    public List<String> received() {
        return received;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        int status = 200;
        String answer = "ok";
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            request += " " + body;
            try {
                answer = answer(new JSONObject(body).optString("appId"),
                        "http://" + exchange.getRequestHeaders().getFirst("Host")).toString();
            } catch (JSONException e) {
                status = 400;
                answer = e.getMessage();
            }
        }
        System.out.println("[ad server] " + request);
        received.add(request);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject answer(String appId, String self) throws JSONException, IOException {
        JSONObject waterfalls;
        try (InputStream in = AdServer.class.getResourceAsStream("waterfalls.json")) {
            waterfalls = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONArray networks = waterfalls.optJSONArray(appId);
        String query = "?app=" + URLEncoder.encode(appId, StandardCharsets.UTF_8.name()) + "&aNId=";
        JSONObject trackers = new JSONObject()
                .put("requested", new JSONArray().put(self + "/track/requested" + query + "&fANIds=&ver="));
        for (String kind : new String[]{"impression", "click", "badAd"}) {
            trackers.put(kind, new JSONArray().put(self + "/track/" + kind + query + "&ver="));
        }
        return new JSONObject()
                .put("networks", networks != null ? networks : new JSONArray())
                .put("trackers", trackers);
    }
}
