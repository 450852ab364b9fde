// Stand-in for the object store (OBS/S3) the VOD client uploads to: the multipart calls, authorized by
// the presigned query credentials (AWSAccessKeyId, Expires, Signature) the VOD service issues.
package stubs.vod;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ObjectStoreServer {
    /** The key pair the VOD service presigns with. */
    final String accessKey;
    final String secretKey;
    /** Bytes the store holds (parts and objects); a part beyond it is refused. */
    public volatile long capacity = Long.MAX_VALUE;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();

    private static class Upload {
        final String bucket;
        final String key;
        final TreeMap<Integer, byte[]> parts = new TreeMap<>();

        Upload(String bucket, String key) {
            this.bucket = bucket;
            this.key = key;
        }
    }

    private static class Fault extends Exception {
        final int status;
        final String code;

        Fault(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public ObjectStoreServer(String accessKey, String secretKey) throws IOException {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The stored object, or null. */
    public synchronized byte[] object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    /** S3 query-string signature: Base64(HMAC-SHA1(SK, verb \n MD5 \n type \n expires \n resource)). */
    static String sign(String secretKey, String verb, String md5, String type, String expires, String resource) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String toSign = verb + "\n" + md5 + "\n" + type + "\n" + expires + "\n" + resource;
            return Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The signed resource: /bucket/key with the multipart sub-resources in name order. */
    static String resource(String bucket, String key, String uploadId, String partNumber, boolean uploads) {
        String resource = "/" + bucket + "/" + key;
        if (partNumber != null) {
            return resource + "?partNumber=" + partNumber + "&uploadId=" + uploadId;
        }
        return uploadId != null ? resource + "?uploadId=" + uploadId : uploads ? resource + "?uploads" : resource;
    }

    public static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            int slash = path.indexOf('/', 1);
            String reply;
            try {
                if (slash < 0) {
                    // Only paths that name both a bucket and a key are served, so bucket-level
                    // calls such as listing or creating a bucket get InvalidURI here, where S3
                    // would answer them.
                    throw new Fault(400, "InvalidURI", "a bucket and an object key are needed");
                }
                String bucket = path.substring(1, slash);
                String key = path.substring(slash + 1);
                checkSignature(exchange, q, bucket, key);
                reply = answer(exchange, q, bucket, key, body);
            } catch (Fault fault) {
                send(exchange, fault.status, "<Error><Code>" + fault.code + "</Code><Message>" + fault.getMessage()
                        + "</Message></Error>");
                return;
            }
            send(exchange, 200, reply);
        } finally {
            exchange.close();
        }
    }

    private void checkSignature(HttpExchange exchange, Map<String, String> q, String bucket, String key)
            throws Fault {
        String expires = q.getOrDefault("Expires", "");
        String md5 = header(exchange, "Content-MD5");
        String type = header(exchange, "Content-Type");
        String expected = sign(secretKey, exchange.getRequestMethod(), md5, type, expires,
                resource(bucket, key, q.get("uploadId"), q.get("partNumber"), q.containsKey("uploads")));
        if (!accessKey.equals(q.get("AWSAccessKeyId")) || !expected.equals(q.get("Signature"))) {
            throw new Fault(403, "SignatureDoesNotMatch", "the request signature does not match");
        }
        if (!expires.matches("\\d+") || Long.parseLong(expires) < System.currentTimeMillis() / 1000) {
            throw new Fault(403, "AccessDenied", "the request has expired");
        }
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value.trim();
    }

    private synchronized String answer(HttpExchange exchange, Map<String, String> q, String bucket, String key,
            byte[] body) throws Fault {
        String method = exchange.getRequestMethod();
        String uploadId = q.get("uploadId");
        if ("POST".equals(method) && q.containsKey("uploads")) {
            String id = UUID.randomUUID().toString().replace("-", "");
            uploads.put(id, new Upload(bucket, key));
            return "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key + "</Key><UploadId>"
                    + id + "</UploadId></InitiateMultipartUploadResult>";
        }
        Upload upload = uploadId == null ? null : uploads.get(uploadId);
        // Every request except initiation must name a known multipart upload. A plain PUT or GET
        // of an object therefore fails here with NoSuchUpload, whereas S3 would store or return
        // the object. Stored objects are read only through object().
        if (upload == null || !upload.bucket.equals(bucket) || !upload.key.equals(key)) {
            throw new Fault(404, "NoSuchUpload", "the upload does not exist");
        }
        if ("PUT".equals(method) && q.containsKey("partNumber")) {
            return putPart(exchange, upload, q.get("partNumber"), body);
        }
        if ("GET".equals(method)) {
            return listParts(upload, uploadId, q);
        }
        if ("POST".equals(method)) {
            return complete(upload, uploadId, body);
        }
        // A DELETE with an uploadId ends here with 405, where S3 would abort the upload and drop
        // its parts.
        throw new Fault(405, "MethodNotAllowed", method + " is not allowed here");
    }

    private String putPart(HttpExchange exchange, Upload upload, String partNumber, byte[] body) throws Fault {
        int number = partNumber.matches("\\d{1,5}") ? Integer.parseInt(partNumber) : 0;
        if (number < 1 || number > 10000) {
            throw new Fault(400, "InvalidArgument", "the part number must be from 1 to 10000");
        }
        String md5 = header(exchange, "Content-MD5");
        try {
            if (!md5.isEmpty() && !md5.equals(Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("MD5").digest(body)))) {
                throw new Fault(400, "BadDigest", "the Content-MD5 does not match the body");
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        byte[] old = upload.parts.get(number);
        if (used() - (old == null ? 0 : old.length) + body.length > capacity) {
            throw new Fault(403, "InsufficientStorageSpace", "the store is full");
        }
        upload.parts.put(number, body);
        exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
        return "";
    }

    private long used() {
        long used = 0;
        for (byte[] object : objects.values()) {
            used += object.length;
        }
        for (Upload upload : uploads.values()) {
            for (byte[] part : upload.parts.values()) {
                used += part.length;
            }
        }
        return used;
    }

    private String listParts(Upload upload, String uploadId, Map<String, String> q) {
        int marker = Integer.parseInt(q.getOrDefault("part-number-marker", "0"));
        int max = Integer.parseInt(q.getOrDefault("max-parts", "1000"));
        StringBuilder xml = new StringBuilder("<ListPartsResult><Bucket>" + upload.bucket + "</Bucket><Key>"
                + upload.key + "</Key><UploadId>" + uploadId + "</UploadId><Initiator><ID>" + accessKey
                + "</ID></Initiator><Owner><ID>" + accessKey + "</ID></Owner><StorageClass>STANDARD</StorageClass>"
                + "<PartNumberMarker>" + marker + "</PartNumberMarker><MaxParts>" + max + "</MaxParts>");
        Map<Integer, byte[]> page = upload.parts.tailMap(marker, false);
        int count = 0;
        int last = marker;
        for (Map.Entry<Integer, byte[]> part : page.entrySet()) {
            if (count++ == max) {
                break;
            }
            last = part.getKey();
            xml.append("<Part><PartNumber>").append(last).append("</PartNumber><ETag>\"")
                    .append(md5(part.getValue())).append("\"</ETag><Size>").append(part.getValue().length)
                    .append("</Size></Part>");
        }
        return xml.append("<NextPartNumberMarker>").append(last).append("</NextPartNumberMarker><IsTruncated>")
                .append(page.size() > max).append("</IsTruncated></ListPartsResult>").toString();
    }

    private String complete(Upload upload, String uploadId, byte[] body) throws Fault {
        NodeList parts;
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body)).getDocumentElement();
            parts = root.getElementsByTagName("Part");
        } catch (Exception e) {
            throw new Fault(400, "MalformedXML", "the part list is no XML");
        }
        ByteArrayOutputStream object = new ByteArrayOutputStream();
        StringBuilder etags = new StringBuilder();
        int previous = 0;
        for (int i = 0; i < parts.getLength(); i++) {
            Element part = (Element) parts.item(i);
            int number = Integer.parseInt(part.getElementsByTagName("PartNumber").item(0).getTextContent().trim());
            String etag = part.getElementsByTagName("ETag").item(0).getTextContent().replace("\"", "").trim();
            byte[] data = upload.parts.get(number);
            // Parts of any size are accepted here. S3 instead rejects a completion with
            // EntityTooSmall when any part other than the last is under 5 MiB.
            if (number <= previous) {
                throw new Fault(400, "InvalidPartOrder", "the parts must be in ascending order");
            }
            if (data == null || !md5(data).equals(etag)) {
                throw new Fault(400, "InvalidPart", "part " + number + " is not uploaded or its ETag differs");
            }
            object.write(data, 0, data.length);
            etags.append(etag);
            previous = number;
        }
        if (previous == 0) {
            throw new Fault(400, "MalformedXML", "no parts are given");
        }
        uploads.remove(uploadId);
        objects.put(upload.bucket + "/" + upload.key, object.toByteArray());
        // This composite ETag hashes the concatenated hex ETag strings, while S3 hashes the
        // concatenated binary MD5 digests. The value therefore differs from S3's, though it keeps
        // the same "-count" form.
        String etag = md5(etags.toString().getBytes(StandardCharsets.UTF_8)) + "-" + parts.getLength();
        return "<CompleteMultipartUploadResult><Location>" + endpoint() + "/" + upload.bucket + "/" + upload.key
                + "</Location><Bucket>" + upload.bucket + "</Bucket><Key>" + upload.key + "</Key><ETag>\"" + etag
                + "\"</ETag></CompleteMultipartUploadResult>";
    }

    private static void send(HttpExchange exchange, int status, String xml) throws IOException {
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 0) {
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
