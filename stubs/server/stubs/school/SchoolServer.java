// Stand-in for the school's server: an HTTP server on 127.0.0.1 with a store seeded from data/school.json.
package stubs.school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.vod.ObjectStoreServer;
import stubs.vod.VodApiServer;

/**
 * The store (data), the routing (paths matched case-insensitively), the request parameters (query and form,
 * names matched case-insensitively), the replies and the file serving. Each area's handlers are registered in
 * the constructor; a handler is a method taking a {@link Request} and returning a JsonElement (a JSON reply),
 * a String (text) or a {@link Reply}.
 */
public class SchoolServer {
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    public final int port;
    public final JsonObject data;
    /** Session tokens (uniquID) to the user records they were issued for. */
    public final Map<String, JsonObject> sessions = new HashMap<>();
    /** Files added while running (uploads), by path; served before the data directory. */
    public final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final File dataDir;
    private final HttpServer http;
    private final HeaderRelay relay;
    private final List<HttpServer> extra = new ArrayList<>();
    /** The address of the media host (the data's ${ip}). */
    public final String mediaIp;
    /** The cloud upload route's object store and VOD API (V_Upload_Type "1"), started by its first request. */
    public ObjectStoreServer objectStore;
    public VodApiServer vodApi;

    SchoolServer(int port, File dataDir) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        relay = new HeaderRelay(port, http.getAddress().getPort());
        this.port = relay.port;
        this.dataDir = dataDir;
        String text = new String(Files.readAllBytes(new File(dataDir, "school.json").toPath()), StandardCharsets.UTF_8);
        mediaIp = bindExtra(JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("Ports"));
        data = JsonParser.parseString(text.replace("${host}", hostPort()).replace("${ip}", mediaIp)).getAsJsonObject();
        SessionHandlers.register(this);
        UpdateHandlers.register(this);
        ModuleHandlers.register(this);
        MineHandlers.register(this);
        WorkHandlers.register(this);
        HomeHandlers.register(this);
        ExamHandlers.register(this);
        http.createContext("/", this::serve);
        http.start();
        for (HttpServer x : extra) {
            x.createContext("/", this::serve);
            x.start();
        }
    }

    /**
     * The data's media host (${ip}) also answers on the data's fixed "Ports" (the media server and its
     * transcode API): on the first loopback address where all of them are free, so that several
     * stand-ins can run at once. Returns that address.
     */
    private String bindExtra(JsonArray ports) throws IOException {
        for (int i = 1; i < 255; i++) {
            try {
                for (JsonElement p : ports == null ? new JsonArray() : ports) {
                    extra.add(HttpServer.create(new InetSocketAddress("127.0.0." + i, p.getAsInt()), 0));
                }
                return "127.0.0." + i;
            } catch (BindException e) {
                extra.forEach(x -> x.stop(0));
                extra.clear();
            }
        }
        throw new BindException("no loopback address with the ports " + ports + " free");
    }

    /** Starts the stand-in on a free port with the shipped data (stubs/server/data, or -Dschool.data). */
    public static SchoolServer start() throws IOException {
        return start(0);
    }

    public static SchoolServer start(int port) throws IOException {
        return new SchoolServer(port, new File(System.getProperty("school.data", "stubs/server/data")));
    }

    /** The address as the app's setting holds it (prefs user_info ipconfig). */
    public String hostPort() {
        return "127.0.0.1:" + port;
    }

    public String base() {
        return "http://" + hostPort();
    }

    public void stop() {
        http.stop(0);
        relay.close();
        extra.forEach(x -> x.stop(0));
        if (vodApi != null) {
            vodApi.stop();
            objectStore.stop();
        }
    }

    /** Registers a handler for a path such as "/Handlers/TextLoginHandler.ashx". */
    public void on(String path, Handler h) {
        routes.put(path.toLowerCase(), h);
    }

    // ---- store

    public List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    public List<JsonObject> where(String name, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(name)) {
            if (value != null && value.equals(s(o, field))) {
                out.add(o);
            }
        }
        return out;
    }

    public JsonObject find(String name, String field, String value) {
        List<JsonObject> l = where(name, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /** The time now as the store writes it. */
    static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    /** A record's field as a string, "" when absent. */
    public static String s(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    // ---- replies

    /** A JSON object from name/value pairs; values are Strings, Numbers or JsonElements. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else {
                o.addProperty((String) kv[i], v == null ? null : v.toString());
            }
        }
        return o;
    }

    /** A copy of the named fields of a record. */
    public static JsonObject pick(JsonObject o, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            if (o.has(f)) {
                out.add(f, o.get(f).deepCopy());
            }
        }
        return out;
    }

    /** Page pageNo (from 1) of pageSize items. */
    public static JsonArray page(List<? extends JsonElement> items, String pageNo, String pageSize) {
        int size = pageSize == null || pageSize.isEmpty() ? items.size() : Integer.parseInt(pageSize);
        int from = (pageNo == null || pageNo.isEmpty() ? 0 : Integer.parseInt(pageNo) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, items.size()); i++) {
            out.add(items.get(i));
        }
        return out;
    }

    public static class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply text(String type, String body) {
            return new Reply(200, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- requests

    public class Request {
        public final String path;
        public final byte[] body;
        public final HttpExchange exchange;
        public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        Request(HttpExchange ex) throws IOException {
            exchange = ex;
            path = ex.getRequestURI().getPath();
            body = ex.getRequestBody().readAllBytes();
            params.putAll(ObjectStoreServer.query(ex.getRequestURI().getRawQuery()));
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(ObjectStoreServer.query(new String(body, StandardCharsets.UTF_8)));
            }
        }

        /** A query or form parameter (name in any case), or "" when absent. */
        public String param(String name) {
            return params.getOrDefault(name, "");
        }

        /** The user whose token (uniquID) the request carries, or null. */
        public JsonObject user() {
            return sessions.get(param("uniquID"));
        }

        public SchoolServer server() {
            return SchoolServer.this;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request r = new Request(ex);
            Handler h = routes.get(r.path.toLowerCase());
            String host = ex.getRequestURI().getHost();
            // Asked as the device's HTTP proxy, it stands in for the update server only.
            Object out = host != null && !host.equals(UpdateHandlers.HOST) ? new Reply(502, "text/plain", new byte[0])
                    : h != null ? h.handle(r) : file(r.path);
            reply = out instanceof Reply ? (Reply) out
                    : out instanceof JsonElement ? Reply.text("application/json", out.toString())
                    : Reply.text("text/plain", String.valueOf(out));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    /** A stored or shipped file at that path (404 when there is none). */
    Reply file(String path) throws IOException {
        byte[] bytes = files.get(path);
        File f = new File(dataDir, path);
        if (bytes == null && !path.contains("..") && f.isFile()) {
            bytes = Files.readAllBytes(f.toPath());
        }
        if (bytes == null) {
            System.err.println("school server: nothing at " + path);
            return new Reply(404, "text/plain", ("Not Found: " + path).getBytes(StandardCharsets.UTF_8));
        }
        String name = path.toLowerCase();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".html") ? "text/html" : "application/octet-stream";
        return new Reply(200, type, bytes);
    }
}
