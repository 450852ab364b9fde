// Stand-in for the VOD service's asset-authority API: checks the API-gateway (SDK-HMAC-SHA256) signature
// of the caller's AK/SK and presigns the asked object-store call for the ObjectStoreServer.
package stubs.vod;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class VodApiServer {
    private static final Pattern AUTHORIZATION =
            Pattern.compile("SDK-HMAC-SHA256 Access=([^,]+), SignedHeaders=([^,]+), Signature=([0-9a-f]+)");
    /** Seconds a presigned call stays valid. */
    private static final long VALIDITY = 3600;

    /** The key pairs it accepts: the one it was started with and the temporary ones allowed later. */
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private final String projectId;
    private final ObjectStoreServer store;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    public VodApiServer(String accessKey, String secretKey, String projectId, ObjectStoreServer store)
            throws IOException {
        keys.put(accessKey, secretKey);
        this.projectId = projectId;
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Accepts another key pair from now on (the temporary pair a school server hands out). */
    public void allow(String accessKey, String secretKey) {
        keys.put(accessKey, secretKey);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = ObjectStoreServer.query(exchange.getRequestURI().getRawQuery());
            if (!"GET".equals(exchange.getRequestMethod())
                    || !path.equals("/v1.0/" + projectId + "/asset/authority")) {
                send(exchange, 404, Map.of("error_code", "VOD.10000", "error_msg", "no such API: " + path));
            } else if (!signed(exchange, path, q, body)) {
                send(exchange, 401, Map.of("error_code", "APIGW.0301",
                        "error_msg", "Incorrect IAM authentication information: verify aksk signature fail"));
            } else {
                String verb = q.get("http_verb");
                String bucket = q.get("bucket");
                String key = q.get("object_key");
                if (verb == null || bucket == null || key == null) {
                    send(exchange, 400, Map.of("error_code", "VOD.10000",
                            "error_msg", "http_verb, bucket and object_key are required"));
                    return;
                }
                String uploadId = q.get("upload_id");
                // The completion of an upload carries its part list as XML.
                String type = q.getOrDefault("content_type",
                        "POST".equals(verb) && uploadId != null ? "application/xml" : "");
                String expires = String.valueOf(System.currentTimeMillis() / 1000 + VALIDITY);
                String signature = ObjectStoreServer.sign(store.secretKey, verb, q.getOrDefault("content_md5", ""),
                        type, expires, ObjectStoreServer.resource(bucket, key, uploadId, q.get("part_number"),
                                "POST".equals(verb) && uploadId == null));
                send(exchange, 200, Map.of("sign_str", "AWSAccessKeyId=" + store.accessKey + "&Expires=" + expires
                        + "&Signature=" + URLEncoder.encode(signature, StandardCharsets.UTF_8)));
            }
        } finally {
            exchange.close();
        }
    }

    /** Recomputes the SDK-HMAC-SHA256 signature from the request as it arrived. */
    private boolean signed(HttpExchange exchange, String path, Map<String, String> q, byte[] body) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Matcher m = AUTHORIZATION.matcher(authorization == null ? "" : authorization);
        if (!m.matches() || !keys.containsKey(m.group(1))) {
            return false;
        }
        StringBuilder headers = new StringBuilder();
        for (String name : m.group(2).split(";")) {
            String value = exchange.getRequestHeaders().getFirst(name);
            headers.append(name).append(':').append(value == null ? "" : value.trim()).append('\n');
        }
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> parameter : q.entrySet()) {
            pairs.add(encode(parameter.getKey()) + "=" + encode(parameter.getValue()));
        }
        Collections.sort(pairs);
        String canonicalPath = encode(path).replace("%2F", "/");
        String canonicalRequest = exchange.getRequestMethod() + "\n"
                + (canonicalPath.endsWith("/") ? canonicalPath : canonicalPath + "/") + "\n"
                + String.join("&", pairs) + "\n" + headers + "\n" + m.group(2) + "\n" + hex(sha256(body));
        // The X-Sdk-Date header is signed but never compared with the clock, so any date passes
        // here. The API gateway instead refuses a request whose date is too far from its own time.
        String stringToSign = "SDK-HMAC-SHA256\n" + exchange.getRequestHeaders().getFirst("X-Sdk-Date") + "\n"
                + hex(sha256(canonicalRequest.getBytes(StandardCharsets.UTF_8)));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(keys.get(m.group(1)).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8))).equals(m.group(3));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8)
                .replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format(Locale.ROOT, "%02x", b));
        }
        return sb.toString();
    }

    private static void send(HttpExchange exchange, int status, Map<String, String> json) throws IOException {
        byte[] bytes = new Gson().toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
