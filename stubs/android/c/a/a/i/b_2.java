// Stand-in for the API-gateway signing SDK's HttpUtils (its shrunk name c.a.a.i.b_2): URL encoding for signing.
package c.a.a.i;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class b_2 {
    /** urlEncode: RFC 3986 percent-encoding; a path keeps its '/'. Null gives "". */
    public static String e(String value, boolean path) {
        if (value == null) {
            return "";
        }
        try {
            String encoded = URLEncoder.encode(value, "UTF-8")
                    .replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
            return path ? encoded.replace("%2F", "/") : encoded;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
