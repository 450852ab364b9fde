// Stand-in for the OBS SDK 2.1.x ListMultipartUploadsRequest.
package com.obs.services.model;

/**
 * The shorter constructors leave prefix, delimiter and markers null, and the one-argument
 * constructor also leaves the upload limit null; there are no setters.
 */
public class ListMultipartUploadsRequest {
    private final String bucketName;
    private String prefix;
    private String delimiter;
    private Integer maxUploads;
    private String keyMarker;
    private String uploadIdMarker;

    public ListMultipartUploadsRequest(String bucketName) {
        this.bucketName = bucketName;
    }

    public ListMultipartUploadsRequest(String bucketName, Integer maxUploads) {
        this.bucketName = bucketName;
        this.maxUploads = maxUploads;
    }

    public ListMultipartUploadsRequest(String bucketName, String prefix, String delimiter, Integer maxUploads, String keyMarker,
            String uploadIdMarker) {
        this.bucketName = bucketName;
        this.prefix = prefix;
        this.delimiter = delimiter;
        this.maxUploads = maxUploads;
        this.keyMarker = keyMarker;
        this.uploadIdMarker = uploadIdMarker;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public Integer getMaxUploads() {
        return maxUploads;
    }

    public String getKeyMarker() {
        return keyMarker;
    }

    public String getUploadIdMarker() {
        return uploadIdMarker;
    }
}
