/*
 * Stand-in for the HR server (http://api.example:777/) and its notification server (:2200), which
 * cannot be had here: a small working replacement that serves the endpoints the app calls, with
 * the JSON shapes the app's model classes read. State lives in memory, loaded at start from the
 * seed files in stubs/server/seed. Each module's endpoints are registered by its own class.
 *
 * Run alone: mvn -q test-compile exec:java (see the README).
 */
package hrserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HrServer {
    public static final int API_PORT = 777;
    public static final int FCM_PORT = 2200;

    /** One call: path parameters, query, headers and the JSON body. */
    public static class Req {
        public final Map<String, String> path = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public JsonObject body = new JsonObject();

        public String q(String name) {
            return query.get(name);
        }

        public int q(String name, int def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }

        public String b(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    public interface Handler {
        Object handle(Req req);
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{([^}]+)}").matcher(path);
            // Paths may be declared with or without the leading slash that every request path has.
            StringBuffer sb = new StringBuffer("(?i)/?");
            int last = 0;
            while (m.find()) {
                sb.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            sb.append(Pattern.quote(path.substring(last)));
            pattern = Pattern.compile(sb.toString());
        }
    }

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    /** The whole state: one JSON array (or object) per collection, as the seed files give them. */
    public final JsonObject db = new JsonObject();
    private final Map<Integer, List<Route>> routes = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();

    public HrServer(File seedDir) throws IOException {
        File[] files = seedDir.listFiles((dir, name) -> name.endsWith(".json"));
        Arrays.sort(files);
        for (File f : files) {
            JsonObject o = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                db.add(e.getKey(), e.getValue());
            }
        }
        Core.register(this);
        Requests.register(this);
        MemosCoe.register(this);
        Rewards.register(this);
        BankEcr.register(this);
        ReservationsPayslips.register(this);
        MyTeam.register(this);
    }

    public void route(int port, String method, String path, Handler handler) {
        // paths match the request's raw path, which starts with "/" (the app's paths are relative)
        routes.computeIfAbsent(port, p -> new ArrayList<>()).add(new Route(method, path.startsWith("/") ? path : "/" + path, handler));
    }

    public void get(String path, Handler h) {
        route(API_PORT, "GET", path, h);
    }

    public void post(String path, Handler h) {
        route(API_PORT, "POST", path, h);
    }

    public void put(String path, Handler h) {
        route(API_PORT, "PUT", path, h);
    }

    /** Starts listening on loopback, on both ports. */
    public HrServer start() throws IOException {
        for (int port : routes.keySet()) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("hrserver.address", "127.0.0.1")), port), 0);
            server.createContext("/", ex -> serve(port, ex));
            server.start();
            servers.add(server);
        }
        return this;
    }

    public void stop() {
        for (HttpServer s : servers) {
            s.stop(0);
        }
        servers.clear();
    }

    private void serve(int port, HttpExchange ex) throws IOException {
        int code = 200;
        String out;
        try {
            String path = ex.getRequestURI().getRawPath();
            Req req = new Req();
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        req.query.put(decode(pair.substring(0, eq)).toLowerCase(), decode(pair.substring(eq + 1)));
                    }
                }
            }
            ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
            try (InputStream in = ex.getRequestBody(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonElement body = new JsonParser().parse(reader);
                if (body.isJsonObject()) {
                    req.body = body.getAsJsonObject();
                }
            }
            Object result = call(port, ex.getRequestMethod(), path, req);
            if (result == null) {
                code = 404;
                out = "{\"StatusCode\":0,\"Message\":\"Not found\"}";
            } else {
                out = result instanceof String ? (String) result : gson.toJson(result);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = "{\"StatusCode\":0,\"Message\":\"" + e + "\"}";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Runs the route that answers the method and path on the port, or returns null when none does. */
    synchronized Object call(int port, String method, String path, Req req) {
        for (Route r : routes.get(port)) {
            Matcher m = r.pattern.matcher(path);
            if (r.method.equals(method) && m.matches()) {
                for (int i = 0; i < r.names.size(); i++) {
                    req.path.put(r.names.get(i), decode(m.group(i + 1)));
                }
                return r.handler.handle(req);
            }
        }
        return null;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers for the endpoint classes ----

    public JsonArray list(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    public static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The first object of a collection whose field equals the value (ignoring case), or null. */
    public JsonObject find(String collection, String field, String value) {
        for (JsonElement e : list(collection)) {
            if (value != null && value.equalsIgnoreCase(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The objects of a collection whose field equals the value (ignoring case). */
    public List<JsonObject> where(String collection, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(collection)) {
            if (value != null && value.equalsIgnoreCase(str(e.getAsJsonObject(), field))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /**
     * Stores a notification for an employee (the inbox of the notification server), as a push
     * message would bring it: type ANNOUNCEMENT, PAYSLIP, LEAVE_REQUEST, OB_REQUEST, OT_REQUEST,
     * UT_REQUEST or RS_REQUEST, content naming what it is about (a control number or an id).
     */
    public JsonObject notify(String empId, String type, String title, String body, String content) {
        JsonArray all = list("notifications");
        JsonObject n = new JsonObject();
        n.addProperty("id", all.size() + 1);
        n.addProperty("emp_id", empId);
        n.addProperty("type", type);
        n.addProperty("title", title);
        n.addProperty("body", body);
        n.addProperty("content", content);
        n.addProperty("date_created", now());
        n.addProperty("is_seen", 0);
        all.add(n);
        return n;
    }

    /** The current time as the server writes its timestamps. */
    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date());
    }

    /** Page (1-based) of a list; a limit of 0 or less means all. */
    public static <T> List<T> page(List<T> all, int limit, int page) {
        if (limit <= 0) {
            return all;
        }
        int from = Math.max(0, (page - 1) * limit);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + limit));
    }

    /** The HR server's envelope: StatusCode 1 with Result, or StatusCode 0 with the message. */
    public static Map<String, Object> ok(Object result) {
        Map<String, Object> m = new HashMap<>();
        m.put("StatusCode", 1);
        m.put("Message", "Success");
        m.put("Result", result);
        return m;
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> m = new HashMap<>();
        m.put("StatusCode", 0);
        m.put("Message", message);
        m.put("Result", null);
        return m;
    }

    public static void main(String[] args) throws IOException {
        new HrServer(new File(args.length > 0 ? args[0] : "stubs/server/seed")).start();
        System.out.println("HR server stand-in listening on 127.0.0.1:" + API_PORT + " and :" + FCM_PORT);
    }
}
