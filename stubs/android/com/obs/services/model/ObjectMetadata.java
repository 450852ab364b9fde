// Stand-in for the OBS SDK 2.1.x ObjectMetadata: an object's headers.
package com.obs.services.model;

import java.util.HashMap;
import java.util.Map;

public class ObjectMetadata {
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
    public StorageClassEnum g() {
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
