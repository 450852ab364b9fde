/*
 * Extends the SDK list-uploads request with the presigned AWSAccessKeyId, Expires and Signature
 * values that multipartListUploadsChunkedImpl puts in its query string. Three constructors mirror
 * the superclass ones and add the same three values to a bucket-only, a bucket-and-limit or a full
 * filter form.
 */
package com.huawei.upload.common.obs.model;

import com.obs.services.model.ListMultipartUploadsRequest;

public class ObsListMultipartUploadsRequest extends
    ListMultipartUploadsRequest
{

    private String aWSAccessKeyId;

    private String expires;

    private String signature;

    public ObsListMultipartUploadsRequest(final String bucketName,
        final String aWSAccessKeyId, final String expires,
        final String signature)
    {
        super(bucketName);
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

    /**
     * The limit is stored in the superclass, but multipartListUploadsChunkedImpl takes maxUploads
     * as a separate argument instead of reading it from here.
     */
    public ObsListMultipartUploadsRequest(final String bucketName,
        final Integer maxUploads, final String aWSAccessKeyId,
        final String expires, final String signature)
    {
        super(bucketName, maxUploads);
        this.aWSAccessKeyId = aWSAccessKeyId;
        this.expires = expires;
        this.signature = signature;
    }

    /**
     * Prefix, delimiter, limit and markers go to the superclass unchanged. Callers of
     * multipartListUploadsChunkedImpl must still pass them as arguments, because that method reads
     * only the three presigned values from this object.
     */
    public ObsListMultipartUploadsRequest(final String bucketName,
        final String prefix, final String delimiter, final Integer maxUploads,
        final String keyMarker, final String uploadIdMarker,
        final String aWSAccessKeyId, final String expires,
        final String signature)
    {
        super(bucketName, prefix, delimiter, maxUploads, keyMarker,
            uploadIdMarker);
        this.aWSAccessKeyId = aWSAccessKeyId;
        this.expires = expires;
        this.signature = signature;
    }
}
