// Stand-in for the OBS SDK 2.1.x ServiceUtils.
package com.obs.services.internal.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

/**
 * The MD5 helper skips to the offset, hashes up to length bytes and then closes its stream; the V2
 * cleanup reuses the first cleanup and turns each value into text.
 */
public class ServiceUtils {
    public static String toBase64(byte[] data) {
        return new String(Base64.encodeBase64(data));
    }

    /** The MD5 of length bytes from offset; the stream is closed. */
    public static byte[] computeMD5Hash(InputStream is, long length, long offset) throws IOException, NoSuchAlgorithmException {
        try (InputStream in = is) {
            long skipped = 0;
            while (skipped < offset) {
                long n = in.skip(offset - skipped);
                if (n <= 0) {
                    break;
                }
                skipped += n;
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            long left = length;
            for (int n; left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0; left -= n) {
                md5.update(buffer, 0, n);
            }
            return md5.digest();
        }
    }

    /** Names in lower case, the header and metadata prefixes taken off. */
    public static Map<String, Object> cleanRestMetadataMap(Map<String, Object> headers, String headerPrefix, String metadataPrefix) {
        Map<String, Object> cleaned = new HashMap<String, Object>();
        for (Map.Entry<String, Object> header : headers.entrySet()) {
            String name = header.getKey().toLowerCase(Locale.ROOT);
            if (name.startsWith(metadataPrefix)) {
                name = name.substring(metadataPrefix.length());
            } else if (name.startsWith(headerPrefix)) {
                name = name.substring(headerPrefix.length());
            }
            cleaned.put(name, header.getValue());
        }
        return cleaned;
    }

    /** The same as text */
    public static Map<String, String> cleanRestMetadataMapV2(Map<String, Object> headers, String headerPrefix, String metadataPrefix) {
        Map<String, String> cleaned = new HashMap<String, String>();
        for (Map.Entry<String, Object> header : cleanRestMetadataMap(headers, headerPrefix, metadataPrefix).entrySet()) {
            cleaned.put(header.getKey(), String.valueOf(header.getValue()));
        }
        return cleaned;
    }

    /** The bucket goes into the host name unless DNS buckets are off or it is no DNS name. */
    public static String generateHostnameForBucket(String bucketName, boolean disableDnsBuckets, String endpoint) {
        if (disableDnsBuckets || !bucketName.matches("[a-z0-9][a-z0-9.-]{1,61}[a-z0-9]")
                || bucketName.matches("[0-9.]+")) {
            return endpoint;
        }
        return bucketName + "." + endpoint;
    }
}
