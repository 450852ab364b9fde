// Stand-in for the OBS SDK 2.1.x SseKmsHeader: KMS encryption settings.
package com.obs.services.model;

public class SseKmsHeader {
    private final String encryption;

    public SseKmsHeader(String encryption) {
        this.encryption = encryption;
    }

    public String getEncryption() {
        return encryption;
    }
}
