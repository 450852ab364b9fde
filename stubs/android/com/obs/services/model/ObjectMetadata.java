// Stand-in for the OBS SDK 2.1.x ObjectMetadata: an object's headers.
package com.obs.services.model;

import java.util.HashMap;
import java.util.Map;

public class ObjectMetadata {
    private final Map<String, Object> metadata = new HashMap<String, Object>();
    private String contentType;
    private Long contentLength;

    public String getContentType() {
        return contentType;
    }

    /** Further headers by name */
    public Map<String, Object> getMetadata() {
        return metadata;
    }

    /** None is set here; the store's default applies */
    public StorageClassEnum getObjectStorageClass() {
        return null;
    }

    public Object getValue(String name) {
        return metadata.get(name);
    }

    /** None is set here */
    public String getWebSiteRedirectLocation() {
        return null;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public Long getContentLength() {
        return contentLength;
    }
}
