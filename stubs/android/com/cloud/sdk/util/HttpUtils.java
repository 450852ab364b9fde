// Stand-in for the API-gateway signing SDK's HttpUtils: URL encoding for signing.
package com.cloud.sdk.util;

import com.obs.services.internal.utils.RestUtils;

public class HttpUtils {
    /** RFC 3986 percent-encoding (the OBS stand-in's RestUtils); a path keeps its '/'. Null gives "". */
    public static String urlEncode(String value, boolean path) {
        if (value == null) {
            return "";
        }
        return path ? RestUtils.encodeUrlPath(value, "/") : RestUtils.encodeUrlString(value);
    }
}
