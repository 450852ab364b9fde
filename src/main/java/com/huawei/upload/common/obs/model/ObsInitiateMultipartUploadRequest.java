/*
 * Extends the SDK initiate request with the presigned AWSAccessKeyId, expiry and Signature values
 * that multipartStartUploadImpl adds to its query string. The expiry is named expireTime here but
 * is sent as the Expires parameter.
 */
package com.huawei.upload.common.obs.model;

import com.obs.services.model.InitiateMultipartUploadRequest;

public class ObsInitiateMultipartUploadRequest extends InitiateMultipartUploadRequest
{
    // initialize必要参数
    private String aWSAccessKeyId;

    private String expireTime;

    private String signature;

    /**
     * Only bucket and key go to the superclass. multipartStartUploadImpl takes metadata, ACL,
     * storage class and encryption as separate arguments and reads only the three presigned values
     * from this object.
     */
    public ObsInitiateMultipartUploadRequest(final String bucketName,
        final String objectKey, final String aWSAccessKeyId,
        final String expireTime, final String signature)
    {
        super(bucketName, objectKey);
        this.aWSAccessKeyId = aWSAccessKeyId;
        this.expireTime = expireTime;
        this.signature = signature;
    }

    public String getExpireTime()
    {
        return expireTime;
    }

    public String getSignature()
    {
        return signature;
    }

    /**
     * @return the aWSAccessKeyId
     */
    public String getaWSAccessKeyId()
    {
        return aWSAccessKeyId;
    }

    
    /**
     * @param expireTime the expireTime to set
     */
    public void setExpireTime(String expireTime)
    {
        this.expireTime = expireTime;
    }

    /**
     * @param signature the signature to set
     */
    public void setSignature(String signature)
    {
        this.signature = signature;
    }

    /**
     * @param aWSAccessKeyId the aWSAccessKeyId to set
     */
    public void setaWSAccessKeyId(String aWSAccessKeyId)
    {
        this.aWSAccessKeyId = aWSAccessKeyId;
    }
    
}
