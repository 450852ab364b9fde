/*
 * Extends the SDK completion request with the AWSAccessKeyId, Expires and Signature values that
 * multipartCompleteUploadImpl places in the query string. Bucket, key, upload ID and part ETags
 * stay in the superclass. The three values are stored as given, with no check, and the setters can
 * replace them before the request is sent.
 */
package com.huawei.upload.common.obs.model;

import com.obs.services.model.CompleteMultipartUploadRequest;
import com.obs.services.model.PartEtag;

import java.util.List;

public class ObsCompleteMultipartUploadRequest extends
    CompleteMultipartUploadRequest
{
    // completemultipartupload必要参数
    private String aWSAccessKeyId;

    private String expires;
    
    private String signature;
    

    /**
     * The part ETag list is handed to the superclass; multipartCompleteUploadImpl reads it back
     * through getPartEtag to build the XML body.
     */
    public ObsCompleteMultipartUploadRequest(final String bucketName,
        final String objectKey, final String uploadId,
        final List<PartEtag> partEtags, final String aWSAccessKeyId,
        final String expires, final String signature)
    {
        super(bucketName, objectKey, uploadId, partEtags);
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
