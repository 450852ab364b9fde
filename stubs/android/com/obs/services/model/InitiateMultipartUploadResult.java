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

    /** getBucketName */
    public String d() {
        return bucketName;
    }

    /** getObjectKey */
    public String e() {
        return objectKey;
    }

    /** getUploadId */
    public String f() {
        return uploadId;
    }
}
