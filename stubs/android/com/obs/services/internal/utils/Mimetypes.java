// Stand-in for the OBS SDK 2.1.x Mimetypes: a content type from a file name.
package com.obs.services.internal.utils;

import java.net.URLConnection;

public class Mimetypes {
    private static final Mimetypes INSTANCE = new Mimetypes();

    /** getInstance */
    public static Mimetypes b() {
        return INSTANCE;
    }

    /** getMimetype */
    public String d(String fileName) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(fileName);
        return type == null ? "application/octet-stream" : type;
    }
}
