// Stand-in for the OBS SDK 2.1.x ObsClient: the base VodObsClient builds on;
// VodObsClient sets up its own service, so the base only takes the constructor forms and closes.
package com.obs.services;

import java.io.Closeable;
import java.io.IOException;

public class ObsClient implements Closeable {
    public ObsClient(String accessKey, String secretKey, String endPoint) {
    }

    public ObsClient(String accessKey, String secretKey, String securityToken, ObsConfiguration config) {
    }

    public ObsClient(String accessKey, String secretKey, ObsConfiguration config) {
    }

    public ObsClient(String accessKey, String secretKey, String securityToken, String endPoint) {
    }

    @Override
    public void close() throws IOException {
    }
}
