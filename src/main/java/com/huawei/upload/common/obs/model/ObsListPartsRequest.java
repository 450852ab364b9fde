/*
 * Extends the SDK list-parts request with the presigned AWSAccessKeyId, Expires and Signature
 * values that listParts adds to its query string next to the upload ID, part limit and marker.
 */
package com.huawei.upload.common.obs.model;

import com.obs.services.model.ListPartsRequest;

public class ObsListPartsRequest extends
    ListPartsRequest
{

    private String aWSAccessKeyId;

    private String expires;

    private String signature;

    /**
     * Only bucket and key are set here. listParts also reads getUploadId, getMaxParts and
     * getPartNumberMarker from the superclass, and sends the last two only when non-null.
     */
    public ObsListPartsRequest(final String bucketName,
        final String key, final String aWSAccessKeyId,
        final String expires, final String signature)
    {
        super(bucketName, key);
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
