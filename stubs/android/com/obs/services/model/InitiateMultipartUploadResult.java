// Stand-in for the OBS SDK 2.1.x InitiateMultipartUploadResult: a started
// upload; also one entry of an upload listing.
package com.obs.services.model;

public class InitiateMultipartUploadResult extends HeaderResponse {
    private final String bucketName;
    private final String objectKey;
    private final String uploadId;

    public InitiateMultipartUploadResult(String bucketName, String objectKey, String uploadId) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadId = uploadId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getUploadId() {
        return uploadId;
    }
}
