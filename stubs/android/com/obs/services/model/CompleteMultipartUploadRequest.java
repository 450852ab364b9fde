// Stand-in for the OBS SDK 2.1.x CompleteMultipartUploadRequest.
package com.obs.services.model;

import java.util.List;

/**
 * Holds the four constructor values and returns them; nothing can be set later.
 */
public class CompleteMultipartUploadRequest {
    private final String bucketName;
    private final String objectKey;
    private final String uploadId;
    private final List<PartEtag> partEtag;

    public CompleteMultipartUploadRequest(String bucketName, String objectKey, String uploadId, List<PartEtag> partEtag) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadId = uploadId;
        this.partEtag = partEtag;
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

    public List<PartEtag> getPartEtag() {
        return partEtag;
    }
}
