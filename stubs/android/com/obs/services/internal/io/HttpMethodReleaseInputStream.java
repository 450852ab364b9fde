// Stand-in for the OBS SDK 2.1.x HttpMethodReleaseInputStream:
// a reply's body that releases the reply when closed.
package com.obs.services.internal.io;

import java.io.FilterInputStream;
import java.io.IOException;

import okhttp3.Response;

public class HttpMethodReleaseInputStream extends FilterInputStream {
    private final Response response;

    public HttpMethodReleaseInputStream(Response response) {
        super(response.body().byteStream());
        this.response = response;
    }

    @Override
    public void close() throws IOException {
        response.close();
    }
}
