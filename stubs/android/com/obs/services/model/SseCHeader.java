// Stand-in for the OBS SDK 2.1.x SseCHeader: customer-key encryption settings.
package com.obs.services.model;

public class SseCHeader {
    private final String algorithm;

    public SseCHeader(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getAlgorithm() {
        return algorithm;
    }
}
