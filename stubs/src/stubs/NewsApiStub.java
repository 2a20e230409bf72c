// Stand-in for the app's news API at https://sportsnews.example/api/api-en|api-np/index.php/api/,
// reached through the JVM's hosts setting (sportsnews.example -> 127.0.0.2, as the Graph stand-in
// takes port 443 of 127.0.0.1) and trustStore, with the Graph stand-in's certificate, serving the records
// kept in stubs/news/ (en.json for api-en, np.json for api-np). Every answer is computed from them.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewsApiStub {
    private static final int PAGE_SIZE = 10;
    private static HttpsServer server;

    public static void main(String[] args) throws Exception {
        String dir = args.length > 1 ? args[1] : "stubs/news";
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        start(args[0], dir, port);
        System.out.println("News API stand-in on port " + port + " serving " + dir);
        Thread.currentThread().join();
    }

    public static synchronized void start(String keystore, String dataDir, int port) throws Exception {
        if (server != null) return;
        HttpsServer s;
        try {
            s = HttpsServer.create(new InetSocketAddress("127.0.0.2", port), 0);
        } catch (BindException e) {
            return; // another copy is already serving this port
        }
        s.setHttpsConfigurator(new HttpsConfigurator(GraphFeedStub.tls(keystore)));
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "news-api-stub");
            t.setDaemon(true);
            return t;
        }));
        s.createContext("/api/", ex -> handle(ex, dataDir));
        // The JDK's dispatcher thread inherits daemon status from the thread calling start().
        Thread starter = new Thread(s::start, "news-api-stub-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = s;
    }

    private static void handle(HttpExchange ex, String dataDir) throws IOException {
        try {
            String[] p = ex.getRequestURI().getPath().split("/");
            // "", "api", "api-en|api-np", "index.php", "api", route...
            if (p.length < 6 || !p[3].equals("index.php") || !p[4].equals("api")
                    || !(p[2].equals("api-en") || p[2].equals("api-np"))) {
                send(ex, 404, "{\"error\":\"not found\"}");
                return;
            }
            JSONObject data = load(Path.of(dataDir, p[2].equals("api-en") ? "en.json" : "np.json"));
            String body = answer(data, List.of(p).subList(5, p.length));
            send(ex, body == null ? 404 : 200, body == null ? "{\"error\":\"not found\"}" : body);
        } catch (NumberFormatException e) {
            send(ex, 404, "{\"error\":\"not found\"}");
        } catch (Exception e) {
            send(ex, 500, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    /** The body for a route, or null when the route is unknown. */
    private static String answer(JSONObject data, List<String> r) throws Exception {
        String route = r.get(0);
        int n = r.size();
        if (route.equals("posts") && n == 3) {
            return wrap("posts", page(sorted(filter(data, "posts", o -> r.get(1).equals(o.optString("category"))),
                    "post_date", false), num(r.get(2))));
        }
        if (route.equals("posts") && n == 4 && r.get(2).equals("0")) {
            return wrap("posts", sorted(filter(data, "posts",
                    o -> r.get(1).equals(o.optString("category")) && onOrAfter(o, r.get(3))), "post_date", false));
        }
        if (route.equals("allPosts") && n == 2) {
            return wrap("posts", sorted(filter(data, "posts", o -> onOrAfter(o, r.get(1))), "post_date", false));
        }
        if ((route.equals("video") || route.equals("gallery_album")) && n == 2) {
            return wrap("posts", page(sorted(filter(data, route, o -> true), "post_date", false), num(r.get(1))));
        }
        if (route.equals("fixtures") && n == 2) {
            return wrap("posts", page(sorted(filter(data, "fixtures", o -> true), "start_date", true), num(r.get(1))));
        }
        if (route.equals("scorecard") && n == 2) {
            return wrap("posts", page(sorted(filter(data, "scorecard", o -> true), "add_date", false), num(r.get(1))));
        }
        if (route.equals("playersCountry") && n == 3) {
            int team = Integer.parseInt(r.get(1));
            List<JSONObject> list = filter(data, "players", o -> o.optInt("team_id") == team);
            list.sort(Comparator.comparingInt(o -> o.optInt("player_id")));
            return wrap("posts", page(list, num(r.get(2))));
        }
        if (route.equals("gallery") && n == 2) {
            int album = Integer.parseInt(r.get(1));
            return wrap("posts_gallery", filter(data, "gallery_images", o -> o.optInt("album_id") == album));
        }
        if (route.equals("playerCategories") && n == 1) {
            return wrap("player_categories", filter(data, "player_categories", o -> true));
        }
        if (route.equals("about") && n == 1) {
            JSONObject about = data.optJSONObject("about");
            return about == null ? null : about.toString();
        }
        return null;
    }

    private static JSONObject load(Path file) throws Exception {
        if (!Files.exists(file)) return new JSONObject();
        return new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    private static List<JSONObject> filter(JSONObject data, String key, Predicate<JSONObject> keep) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = data.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (keep.test(o)) out.add(o);
        }
        return out;
    }

    private static boolean onOrAfter(JSONObject o, String day) {
        String d = o.optString("post_date");
        return d.substring(0, Math.min(10, d.length())).compareTo(day) >= 0;
    }

    private static List<JSONObject> sorted(List<JSONObject> list, String field, boolean ascending) {
        Comparator<JSONObject> c = Comparator.comparing(o -> o.optString(field));
        list.sort(ascending ? c : c.reversed());
        return list;
    }

    private static int num(String s) {
        int n = Integer.parseInt(s);
        if (n < 1) throw new NumberFormatException(s);
        return n;
    }

    private static List<JSONObject> page(List<JSONObject> list, int page) {
        int from = Math.min((page - 1) * PAGE_SIZE, list.size());
        return list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
    }

    private static String wrap(String key, List<JSONObject> items) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject o : items) a.put(o);
        return new JSONObject().put(key, a).toString();
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
        ex.close();
    }
}
