/*
 * Extends the SDK upload-part request with the presigned AWSAccessKeyId, Expires and Signature
 * values that multipartUploadPartImpl sends as query parameters.
 */
package com.huawei.upload.common.obs.model;

import com.obs.services.model.UploadPartRequest;

public class ObsUploadPartRequest extends UploadPartRequest
{
    // part参数
    private String aWSAccessKeyId;

    private String expires;
    
    private String signature;

    /**
     * Only bucket and key are set here. multipartUploadPartImpl also reads getUploadId and
     * getPartNumber, while the part data travels in a separate PutObjectRequest.
     */
    public ObsUploadPartRequest(final String bucketName,
        final String objectKey, final String aWSAccessKeyId,
        final String expires, final String signature)
    {
        super(bucketName, objectKey);
        this.aWSAccessKeyId = aWSAccessKeyId;
        this.expires = expires;
        this.signature = signature;
    }

    public String getExpires()
    {
        return expires;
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
     * @param expires the expires to set
     */
    public void setExpires(String expires)
    {
        this.expires = expires;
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
