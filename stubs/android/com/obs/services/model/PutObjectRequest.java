// Stand-in for the OBS SDK 2.1.x PutObjectRequest: a body and its headers.
package com.obs.services.model;

import java.io.InputStream;

/**
 * Each request makes one metadata object, and callers fill that returned instance in place.
 */
public class PutObjectRequest {
    private final ObjectMetadata metadata = new ObjectMetadata();
    private InputStream input;
    private String bucketName;
    private String objectKey;

    public ObjectMetadata getMetadata() {
        return metadata;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setInput(InputStream input) {
        this.input = input;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public InputStream getInput() {
        return input;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }
}
