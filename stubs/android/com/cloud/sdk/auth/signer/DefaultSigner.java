// Stand-in for the API-gateway signing SDK's DefaultSigner: SDK-HMAC-SHA256 signing.
package com.cloud.sdk.auth.signer;

import com.cloud.sdk.DefaultRequest;
import com.cloud.sdk.auth.credentials.BasicCredentials;
import com.cloud.sdk.util.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class DefaultSigner {

    protected abstract String getCanonicalizedQueryString(Map<String, String> parameters);

    /**
     * Adds X-Sdk-Date and Host, then Authorization: "SDK-HMAC-SHA256 Access=AK, SignedHeaders=..,
     * Signature=hex(HMAC-SHA256(SK, "SDK-HMAC-SHA256\n" + date + "\n" + hex(SHA-256(canonical request))))".
     */
    public void sign(DefaultRequest<?> request, BasicCredentials credentials) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String date = format.format(new Date());
            request.addHeader("X-Sdk-Date", date);
            URI endpoint = request.getEndpoint();
            int port = endpoint.getPort();
            boolean defaultPort = port == -1 || port == ("https".equals(endpoint.getScheme()) ? 443 : 80);
            request.addHeader("Host", endpoint.getHost() + (defaultPort ? "" : ":" + port));

            Map<String, String> sorted = new TreeMap<String, String>();
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                sorted.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue().trim());
            }
            StringBuilder canonicalHeaders = new StringBuilder();
            for (Map.Entry<String, String> header : sorted.entrySet()) {
                canonicalHeaders.append(header.getKey()).append(':').append(header.getValue()).append('\n');
            }
            String signedHeaders = String.join(";", sorted.keySet());
            String path = HttpUtils.urlEncode(endpoint.getPath(), true);
            if (!path.endsWith("/")) {
                path += "/";
            }
            String canonicalRequest = request.getHttpMethod() + "\n" + path + "\n"
                    + getCanonicalizedQueryString(request.getParameters()) + "\n" + canonicalHeaders + "\n"
                    + signedHeaders + "\n" + hex(sha256(read(request.getContent())));
            String stringToSign = "SDK-HMAC-SHA256\n" + date + "\n"
                    + hex(sha256(canonicalRequest.getBytes(StandardCharsets.UTF_8)));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(credentials.getSecretKey().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String signature = hex(mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8)));
            request.addHeader("Authorization", "SDK-HMAC-SHA256 Access=" + credentials.getAccessKey()
                    + ", SignedHeaders=" + signedHeaders + ", Signature=" + signature);
        } catch (Exception e) {
            throw new IllegalStateException("signing failed", e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    private static byte[] sha256(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
