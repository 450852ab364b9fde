// Stand-in for the OBS SDK 2.1.x InitiateMultipartUploadRequest.
package com.obs.services.model;

public class InitiateMultipartUploadRequest {
    private final String bucketName;
    private final String objectKey;
    private ObjectMetadata metadata;

    public InitiateMultipartUploadRequest(String bucketName, String objectKey) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public ObjectMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(ObjectMetadata metadata) {
        this.metadata = metadata;
    }

    /** No encryption is set here. */
    public SseKmsHeader getSseKmsHeader() {
        return null;
    }

    /** No encryption is set here. */
    public SseCHeader getSseCHeader() {
        return null;
    }

    /** Days until the object expires; 0 keeps it. */
    public int getExpires() {
        return 0;
    }

    /** No ACL is set here; the bucket's applies. */
    public AccessControlList getAcl() {
        return null;
    }
}
