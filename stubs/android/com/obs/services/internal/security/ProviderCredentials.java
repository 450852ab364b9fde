// Stand-in for the OBS SDK 2.1.x ProviderCredentials: the client's key pair.
package com.obs.services.internal.security;

/**
 * Stores the two keys, the auth type and the negotiation flag, and gives none of them back.
 */
public class ProviderCredentials {
    private final String accessKey;
    private final String secretKey;
    private String authType;
    private boolean authTypeNegotiation;

    public ProviderCredentials(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setIsAuthTypeNegotiation(boolean authTypeNegotiation) {
        this.authTypeNegotiation = authTypeNegotiation;
    }
}
