// Stand-in for the OBS SDK 2.1.x Multipart: one part the store holds.
package com.obs.services.model;

public class Multipart {
    private final Integer partNumber;
    private final String etag;

    public Multipart(Integer partNumber, String etag) {
        this.partNumber = partNumber;
        this.etag = etag;
    }

    public String getEtag() {
        return etag;
    }

    public Integer getPartNumber() {
        return partNumber;
    }
}
