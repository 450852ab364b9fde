// Stand-in for the OBS SDK 2.1.x UploadPartResult: the ETag the store gave a part.
package com.obs.services.model;

public class UploadPartResult extends HeaderResponse {
    private String etag;
    private int partNumber;

    /** getEtag */
    public String d() {
        return etag;
    }

    /** getPartNumber */
    public int e() {
        return partNumber;
    }

    /** setEtag */
    public void f(String etag) {
        this.etag = etag;
    }

    /** setPartNumber */
    public void g(int partNumber) {
        this.partNumber = partNumber;
    }
}
