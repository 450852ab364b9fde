// Stand-in for the API-gateway signing SDK's HttpUtils (its shrunk name c.a.a.i.b_2): URL encoding for signing.
package c.a.a.i;

public class b_2 {
    /** urlEncode: RFC 3986 percent-encoding (the OBS stand-in's RestUtils); a path keeps its '/'. Null gives "". */
    public static String e(String value, boolean path) {
        if (value == null) {
            return "";
        }
        return path ? com.obs.services.internal.utils.RestUtils.encodeUrlPath(value, "/") : com.obs.services.internal.utils.RestUtils.encodeUrlString(value);
    }
}
