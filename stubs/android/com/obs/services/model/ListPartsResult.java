// Stand-in for the OBS SDK 2.1.x ListPartsResult: the parts of an upload.
package com.obs.services.model;

import java.util.ArrayList;
import java.util.List;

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

    /** getMultipartList */
    public List<Multipart> d() {
        return multipartList;
    }

    /** setMultipartList */
    public void e(List<Multipart> multipartList) {
        this.multipartList = multipartList;
    }

    /** setBucket */
    public void f(String bucket) {
        this.bucket = bucket;
    }

    /** setUploadId */
    public void g(String uploadId) {
        this.uploadId = uploadId;
    }

    /** setKey */
    public void h(String key) {
        this.key = key;
    }

    /** setMaxParts */
    public void i(Integer maxParts) {
        this.maxParts = maxParts;
    }

    /** setNextPartNumberMarker */
    public void j(Integer nextPartNumberMarker) {
        this.nextPartNumberMarker = nextPartNumberMarker;
    }

    /** setInitiator */
    public void k(String initiator) {
        this.initiator = initiator;
    }

    /** setPartNumberMarker */
    public void l(String partNumberMarker) {
        this.partNumberMarker = partNumberMarker;
    }

    /** setOwner */
    public void m(String owner) {
        this.owner = owner;
    }

    /** setTruncated */
    public void n(boolean truncated) {
        this.truncated = truncated;
    }

    /** setStorageClass */
    public void o(String storageClass) {
        this.storageClass = storageClass;
    }
}
