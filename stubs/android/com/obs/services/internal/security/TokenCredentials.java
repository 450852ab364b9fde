// Stand-in for the OBS SDK 2.1.x temporary (token) credentials.
package com.obs.services.internal.security;

public class TokenCredentials extends ProviderCredentials {
    private final String securityToken;

    public TokenCredentials(String accessKey, String secretKey, String securityToken) {
        super(accessKey, secretKey);
        this.securityToken = securityToken;
    }
}
