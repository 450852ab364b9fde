// Stand-in for the OBS SDK 2.1.x Mimetypes: a content type from a file name.
package com.obs.services.internal.utils;

import java.net.URLConnection;

public class Mimetypes {
    private static final Mimetypes INSTANCE = new Mimetypes();

    public static Mimetypes getInstance() {
        return INSTANCE;
    }

    public String getMimetype(String fileName) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(fileName);
        return type == null ? "application/octet-stream" : type;
    }
}
