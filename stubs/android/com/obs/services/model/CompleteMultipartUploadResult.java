// Stand-in for the OBS SDK 2.1.x CompleteMultipartUploadResult: the assembled object.
package com.obs.services.model;

/**
 * Holds the bucket, key and ETag, plus the inherited reply headers.
 */
public class CompleteMultipartUploadResult extends HeaderResponse {
    private final String bucketName;
    private final String objectKey;
    private final String etag;

    public CompleteMultipartUploadResult(String bucketName, String objectKey, String etag) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.etag = etag;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getEtag() {
        return etag;
    }

    public String getObjectKey() {
        return objectKey;
    }
}
