// Stand-in for the OBS SDK 2.1.x HeaderResponse: a result that keeps the reply's headers.
package com.obs.services.model;

import java.util.HashMap;
import java.util.Map;

public class HeaderResponse {
    private Map<String, Object> responseHeaders = new HashMap<String, Object>();

    /** getResponseHeaders */
    public Map<String, Object> b() {
        return responseHeaders;
    }

    /** setResponseHeaders */
    public void c(Map<String, Object> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }
}
