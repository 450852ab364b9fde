// Stand-in for the OBS SDK 2.1.x ListPartsRequest.
package com.obs.services.model;

public class ListPartsRequest {
    private final String bucketName;
    private final String key;
    private String uploadId;

    public ListPartsRequest(String bucketName, String key) {
        this.bucketName = bucketName;
        this.key = key;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getKey() {
        return key;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    /** No page size is set here; the store lists up to its own maximum. */
    public Integer getMaxParts() {
        return null;
    }

    /** No marker is set here; the listing starts at the first part. */
    public Integer getPartNumberMarker() {
        return null;
    }
}
