// Stand-in for the Facebook Graph API page feed at https://graph.facebook.com/v2.1/ (GET /v2.1/{page_id}/posts),
// reached through the JVM's hosts setting (-Djdk.net.hosts.file) and trustStore (-Djavax.net.ssl.trustStore),
// serving items kept in stubs/graph/feed.json.
// Usage: java -cp <classes>:<android-all jar> stubs.GraphFeedStub <server.p12> [feed.json] [port]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONObject;

public class GraphFeedStub {
    private static final Pattern POSTS = Pattern.compile("/v2\\.1/([^/]+)/posts/?");
    private static boolean started;
    private static HttpsServer server;

    public static void main(String[] args) throws Exception {
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        start(args[0], args.length > 1 ? args[1] : "stubs/graph/feed.json", port);
        if (server == null) {
            System.out.println("GraphFeedStub: port " + port + " already in use (another copy serves?)");
            return;
        }
        System.out.println("GraphFeedStub serving https://graph.facebook.com/v2.1/{page_id}/posts on 127.0.0.1:" + port);
        new CountDownLatch(1).await();
    }

    public static synchronized void start(String keystore, String feedFile, int port) throws Exception {
        if (started) return;
        SSLContext ssl = tls(keystore);
        HttpsServer s;
        try {
            s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            started = true; // another copy already serves this port
            return;
        }
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        File feed = new File(feedFile).getAbsoluteFile();
        String base = "https://graph.facebook.com" + (port == 443 ? "" : ":" + port) + "/v2.1/";
        s.createContext("/", ex -> {
            try { handle(ex, feed, base); } catch (Exception e) {
                send(ex, 500, error(e.toString(), "GraphMethodException", 1));
            }
        });
        s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "GraphFeedStub"); t.setDaemon(true); return t; }));
        // HttpServer's dispatcher thread inherits daemon status from the thread calling start().
        Thread starter = new Thread(s::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        server = s;
        started = true;
    }

    /** Serves with the certificate in the keystore (the news API stand-in uses it too). */
    static SSLContext tls(String keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(keystore)) { ks.load(in, "changeit".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    private static void handle(HttpExchange ex, File feed, String base) throws Exception {
        Matcher m = POSTS.matcher(ex.getRequestURI().getRawPath());
        if (!"GET".equals(ex.getRequestMethod()) || !m.matches()) {
            send(ex, 404, error("Unsupported " + ex.getRequestMethod() + " request: " + ex.getRequestURI().getPath(), "GraphMethodException", 100));
            return;
        }
        String page = URLDecoder.decode(m.group(1), StandardCharsets.UTF_8);
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            q.put(k, eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String token = q.get("access_token");
        // Any non-empty token is accepted here, while the Graph API checks the token and rejects
        // an invalid one with an OAuthException.
        if (token == null || token.isEmpty()) {
            send(ex, 400, error("An access token is required", "OAuthException", 104));
            return;
        }
        int limit;
        long until;
        try {
            limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 25;
            until = q.containsKey("until") ? Long.parseLong(q.get("until")) : Long.MAX_VALUE;
        } catch (NumberFormatException e) {
            send(ex, 400, error("(#100) Invalid parameter: " + e.getMessage(), "OAuthException", 100));
            return;
        }
        // Every page id is served the same items from this one file, whereas the Graph API returns
        // each page's own posts.
        JSONArray all = new JSONObject(new String(Files.readAllBytes(feed.toPath()), StandardCharsets.UTF_8)).getJSONArray("data");
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject it = new JSONObject(all.getJSONObject(i).toString());
            long t = Long.parseLong(it.getString("created_time"));
            // created_time always comes back as Unix seconds, whether or not date_format=U was
            // asked for; without it the Graph API gives ISO 8601 time strings.
            it.put("created_time", String.valueOf(t));
            if (t < until) items.add(it);
        }
        items.sort((a, b) -> Long.compare(Long.parseLong(b.optString("created_time")), Long.parseLong(a.optString("created_time"))));
        JSONArray data = new JSONArray();
        for (int i = 0; i < items.size() && i < Math.max(limit, 0); i++) {
            // Like the Graph API, answer with the id and only the fields asked for.
            JSONObject it = items.get(i), only = new JSONObject().put("id", it.get("id"));
            for (String f : q.getOrDefault("fields", "").split(",")) if (it.has(f)) only.put(f, it.get(f));
            data.put(q.containsKey("fields") ? only : it);
        }
        JSONObject out = new JSONObject();
        out.put("data", data);
        if (data.length() > 0) {
            String fields = q.containsKey("fields") ? "fields=" + URLEncoder.encode(q.get("fields"), StandardCharsets.UTF_8) + "&" : "";
            String url = base + URLEncoder.encode(page, StandardCharsets.UTF_8) + "/posts?" + fields + "date_format=U&limit=" + limit + "&access_token=" + token;
            JSONObject paging = new JSONObject();
            paging.put("next", url + "&until=" + items.get(data.length() - 1).getString("created_time"));
            out.put("paging", paging);
        }
        send(ex, 200, out);
    }

    private static JSONObject error(String message, String type, int code) {
        try {
            JSONObject e = new JSONObject();
            e.put("message", message);
            e.put("type", type);
            e.put("code", code);
            return new JSONObject().put("error", e);
        } catch (Exception x) {
            throw new RuntimeException(x);
        }
    }

    private static void send(HttpExchange ex, int status, JSONObject body) {
        try (OutputStream os = ex.getResponseBody()) {
            byte[] b = body.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, b.length);
            os.write(b);
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }
}
