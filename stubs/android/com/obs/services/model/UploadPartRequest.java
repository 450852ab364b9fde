// Stand-in for the OBS SDK 2.1.x UploadPartRequest: one part, as a range of a file.
package com.obs.services.model;

import java.io.File;
import java.io.InputStream;

public class UploadPartRequest {
    private final String bucketName;
    private final String objectKey;
    private String uploadId;
    private int partNumber;
    private File file;
    private long offset;
    private Long partSize;
    private boolean attachMd5;

    public UploadPartRequest(String bucketName, String objectKey) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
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

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(int partNumber) {
        this.partNumber = partNumber;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public Long getPartSize() {
        return partSize;
    }

    public void setPartSize(Long partSize) {
        this.partSize = partSize;
    }

    public boolean isAttachMd5() {
        return attachMd5;
    }

    public void setAttachMd5(boolean attachMd5) {
        this.attachMd5 = attachMd5;
    }

    /** The part comes from the file here, never from a stream. */
    public InputStream getInput() {
        return null;
    }

    /** No precomputed MD5 is given here; attachMd5 computes one. */
    public String getContentMd5() {
        return null;
    }

    /** No encryption is set here. */
    public SseCHeader getSseCHeader() {
        return null;
    }
}
