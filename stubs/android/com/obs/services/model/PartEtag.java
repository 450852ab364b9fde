// Stand-in for the OBS SDK 2.1.x PartEtag: one uploaded part's number and ETag.
package com.obs.services.model;

public class PartEtag {
    private final String etag;
    private final Integer partNumber;

    public PartEtag(String etag, Integer partNumber) {
        this.etag = etag;
        this.partNumber = partNumber;
    }

    public Integer getPartNumber() {
        return partNumber;
    }

    public String getEtag() {
        return etag;
    }
}
