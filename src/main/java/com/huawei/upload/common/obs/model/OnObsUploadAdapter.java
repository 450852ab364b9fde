package com.huawei.upload.common.obs.model;

import com.obs.services.model.PartEtag;

import com.huawei.upload.vod.service.ObsService;

/**
 * An adapter of OnPartEtagUploadedListener
 */
public class OnObsUploadAdapter implements
    ObsService.OnPartEtagUploadedListener
{
    /** 
     * {@inheritDoc}
     */
    @Override
    public void onCompleteMultiUpload(final String partETag)
    {
        
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void onError(final Throwable e)
    {
        
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void onInitMultiUploadPart(final String uploadMetaUrl)
    {
        

    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void onUploadEachPart(PartEtag partEtag,String partMetaUrl,int partNumber)
    {

    }

}
