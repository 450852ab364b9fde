// Stand-in for the OBS SDK 2.1.x MultipartUploadListing: the unfinished uploads of a bucket.
package com.obs.services.model;

import java.util.List;

public class MultipartUploadListing extends HeaderResponse {
    private String bucketName;
    private String delimiter;
    private String keyMarker;
    private String uploadIdMarker;
    private Integer maxUploads;
    private String[] commonPrefixes;
    private List<InitiateMultipartUploadResult> multipartTaskList;
    private String nextKeyMarker;
    private String nextUploadIdMarker;
    private boolean truncated;

    /** getBucketName */
    public String d() {
        return bucketName;
    }

    /** getDelimiter */
    public String e() {
        return delimiter;
    }

    /** getKeyMarker */
    public String f() {
        return keyMarker;
    }

    /** getMaxUploads */
    public Integer g() {
        return maxUploads;
    }

    /** getMultipartTaskList */
    public List<InitiateMultipartUploadResult> h() {
        return multipartTaskList;
    }

    /** setBucketName */
    public void i(String bucketName) {
        this.bucketName = bucketName;
    }

    /** setCommonPrefixes */
    public void j(String[] commonPrefixes) {
        this.commonPrefixes = commonPrefixes;
    }

    /** setKeyMarker */
    public void k(String keyMarker) {
        this.keyMarker = keyMarker;
    }

    /** setUploadIdMarker */
    public void l(String uploadIdMarker) {
        this.uploadIdMarker = uploadIdMarker;
    }

    /** setMaxUploads */
    public void m(Integer maxUploads) {
        this.maxUploads = maxUploads;
    }

    /** setMultipartTaskList */
    public void n(List<InitiateMultipartUploadResult> multipartTaskList) {
        this.multipartTaskList = multipartTaskList;
    }

    /** setNextKeyMarker */
    public void o(String nextKeyMarker) {
        this.nextKeyMarker = nextKeyMarker;
    }

    /** setNextUploadIdMarker */
    public void p(String nextUploadIdMarker) {
        this.nextUploadIdMarker = nextUploadIdMarker;
    }

    /** setTruncated */
    public void q(boolean truncated) {
        this.truncated = truncated;
    }

    /** setDelimiter */
    public void r(String delimiter) {
        this.delimiter = delimiter;
    }
}
