// Stand-in for the API-gateway signing SDK's BasicCredentials: an AK/SK pair.
package com.cloud.sdk.auth.credentials;

public class BasicCredentials {
    private final String accessKey;
    private final String secretKey;

    public BasicCredentials(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
