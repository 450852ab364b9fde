// Stand-in for the OBS SDK 2.1.x MultipartUploadListing: the unfinished uploads of a bucket.
package com.obs.services.model;

import java.util.List;

/**
 * Fields are filled by setters, but only the bucket, delimiter, key marker, upload limit and
 * upload list can be read back; the list is null until it is set.
 */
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

    public String getBucketName() {
        return bucketName;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public String getKeyMarker() {
        return keyMarker;
    }

    public Integer getMaxUploads() {
        return maxUploads;
    }

    public List<InitiateMultipartUploadResult> getMultipartTaskList() {
        return multipartTaskList;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setCommonPrefixes(String[] commonPrefixes) {
        this.commonPrefixes = commonPrefixes;
    }

    public void setKeyMarker(String keyMarker) {
        this.keyMarker = keyMarker;
    }

    public void setUploadIdMarker(String uploadIdMarker) {
        this.uploadIdMarker = uploadIdMarker;
    }

    public void setMaxUploads(Integer maxUploads) {
        this.maxUploads = maxUploads;
    }

    public void setMultipartTaskList(List<InitiateMultipartUploadResult> multipartTaskList) {
        this.multipartTaskList = multipartTaskList;
    }

    public void setNextKeyMarker(String nextKeyMarker) {
        this.nextKeyMarker = nextKeyMarker;
    }

    public void setNextUploadIdMarker(String nextUploadIdMarker) {
        this.nextUploadIdMarker = nextUploadIdMarker;
    }

    public void setTruncated(boolean truncated) {
        this.truncated = truncated;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }
}
