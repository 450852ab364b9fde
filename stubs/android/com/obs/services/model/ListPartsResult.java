// Stand-in for the OBS SDK 2.1.x ListPartsResult: the parts of an upload.
package com.obs.services.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the part list can be read back; the other fields are set but have no getter here, and the
 * list starts empty, not null.
 */
public class ListPartsResult extends HeaderResponse {
    private String bucket;
    private String key;
    private String uploadId;
    private String initiator;
    private String owner;
    private String storageClass;
    private Integer maxParts;
    private String partNumberMarker;
    private Integer nextPartNumberMarker;
    private boolean truncated;
    private List<Multipart> multipartList = new ArrayList<Multipart>();

    public List<Multipart> getMultipartList() {
        return multipartList;
    }

    public void setMultipartList(List<Multipart> multipartList) {
        this.multipartList = multipartList;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMaxParts(Integer maxParts) {
        this.maxParts = maxParts;
    }

    public void setNextPartNumberMarker(Integer nextPartNumberMarker) {
        this.nextPartNumberMarker = nextPartNumberMarker;
    }

    public void setInitiator(String initiator) {
        this.initiator = initiator;
    }

    public void setPartNumberMarker(String partNumberMarker) {
        this.partNumberMarker = partNumberMarker;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setTruncated(boolean truncated) {
        this.truncated = truncated;
    }

    public void setStorageClass(String storageClass) {
        this.storageClass = storageClass;
    }
}
