// Stand-in for the OBS SDK 2.1.x Mimetypes (its shrunk name c.j.b.f.k.b_2): a content type from a file name.
package c.j.b.f.k;

import java.net.URLConnection;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    /** getInstance */
    public static b_2 b() {
        return INSTANCE;
    }

    /** getMimetype */
    public String d(String fileName) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(fileName);
        return type == null ? "application/octet-stream" : type;
    }
}
