// Stand-in for the OBS SDK 2.1.x PutObjectRequest: a body and its headers.
package com.obs.services.model;

import java.io.InputStream;

public class PutObjectRequest {
    private final ObjectMetadata metadata = new ObjectMetadata();
    private InputStream input;
    private String bucketName;
    private String objectKey;

    /** getMetadata */
    public ObjectMetadata b() {
        return metadata;
    }

    /** setBucketName */
    public void e(String bucketName) {
        this.bucketName = bucketName;
    }

    /** setInput */
    public void g(InputStream input) {
        this.input = input;
    }

    /** setObjectKey */
    public void h(String objectKey) {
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
