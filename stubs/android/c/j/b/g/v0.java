// Stand-in for the OBS SDK 2.1.x ObjectMetadata (its shrunk name c.j.b.g.v0): an object's headers.
package c.j.b.g;

import java.util.HashMap;
import java.util.Map;

public class v0 {
    private final Map<String, Object> metadata = new HashMap<String, Object>();
    private String contentType;
    private Long contentLength;

    /** getContentType */
    public String d() {
        return contentType;
    }

    /** getMetadata: further headers by name */
    public Map<String, Object> f() {
        return metadata;
    }

    /** getObjectStorageClass: none is set here; the store's default applies */
    public w1 g() {
        return null;
    }

    /** getValue */
    public Object h(String name) {
        return metadata.get(name);
    }

    /** getWebSiteRedirectLocation: none is set here */
    public String i() {
        return null;
    }

    /** setContentLength */
    public void l(long contentLength) {
        this.contentLength = contentLength;
    }

    /** setContentType */
    public void n(String contentType) {
        this.contentType = contentType;
    }

    public Long getContentLength() {
        return contentLength;
    }
}
