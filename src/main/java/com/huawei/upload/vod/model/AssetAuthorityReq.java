/*
 * Carries the values that AssetService.queryAssetAuthority sends as query parameters when it asks
 * for a presigned object-store request. validate, run before signing, requires the verb, bucket
 * and object key; the other four values are optional and are left out of the query when null or
 * empty.
 */
package com.huawei.upload.vod.model;

import com.huawei.upload.common.exception.ValidatorException;

import org.apache.commons.lang3.StringUtils;

/**
 * Asks the VOD service for a temporary authority (a presigned object-store request) for one
 * HTTP verb on one object, optionally bound to an upload id, part number, content type and MD5
 */
public class AssetAuthorityReq extends BaseRequest {

    private String httpVerb;

    private String bucketName;

    private String objectKey;

    private String contentType;

    private String contentMd5;

    private String uploadId;

    /**
     * An Integer rather than an int, so an unset part number stays null and is not sent.
     */
    private Integer partNumber;

    public String getHttpVerb() {
        return httpVerb;
    }

    public void setHttpVerb(String httpVerb) {
        this.httpVerb = httpVerb;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentMd5() {
        return contentMd5;
    }

    public void setContentMd5(String contentMd5) {
        this.contentMd5 = contentMd5;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public Integer getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(Integer partNumber) {
        this.partNumber = partNumber;
    }

    @Override
    public void validate() {
        // isEmpty treats null and a zero-length string alike, so either one fails; the four
        // optional values are not checked here.
        if (StringUtils.isEmpty(httpVerb) || StringUtils.isEmpty(bucketName) || StringUtils.isEmpty(objectKey)) {
            // Throws a ValidatorException carrying the illegal-parameter code, so the request is
            // neither signed nor sent.
            ValidatorException.throwsException("httpVerb, bucketName and objectKey are required");
        }
    }
}
