// Stand-in for the OBS SDK 2.1.x PutObjectResult: the ETag the store gave a body.
package com.obs.services.model;

public class PutObjectResult extends HeaderResponse {
    private final String etag;

    public PutObjectResult(String etag) {
        this.etag = etag;
    }

    public String getEtag() {
        return etag;
    }
}
