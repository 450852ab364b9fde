// Stand-in for the OBS SDK 2.1.x RestUtils: URL encoding of names.
package com.obs.services.internal.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RestUtils {
    /** Each piece between delimiters is encoded, the delimiters stay. */
    public static String encodeUrlPath(String path, String delimiter) {
        StringBuilder sb = new StringBuilder();
        String[] pieces = path.split(java.util.regex.Pattern.quote(delimiter), -1);
        for (int i = 0; i < pieces.length; i++) {
            sb.append(i == 0 ? "" : delimiter).append(encodeUrlString(pieces[i]));
        }
        return sb.toString();
    }

    public static String encodeUrlString(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
