// Stand-in for the OBS SDK 2.1.x HeaderResponse: a result that keeps the reply's headers.
package com.obs.services.model;

import java.util.HashMap;
import java.util.Map;

public class HeaderResponse {
    private Map<String, Object> responseHeaders = new HashMap<String, Object>();

    public Map<String, Object> getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(Map<String, Object> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }
}
