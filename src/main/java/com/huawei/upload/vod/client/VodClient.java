package com.huawei.upload.vod.client;

import com.obs.services.model.CompleteMultipartUploadResult;
import com.obs.services.model.ListPartsResult;
import com.obs.services.model.PartEtag;
import com.obs.services.model.UploadPartResult;

import com.huawei.upload.common.exception.VodException;
import com.huawei.upload.common.obs.model.FileMeta;
import com.huawei.upload.common.util.ErrorEnum;
import com.huawei.upload.vod.model.AssetAuthorityReq;
import com.huawei.upload.vod.model.AssetAuthorityRsp;
import com.huawei.upload.vod.service.AssetService;
import com.huawei.upload.vod.service.ObsService;

import java.util.List;

public class VodClient {

    /**
     * The basic configuration information
     */
    private VodConfig vodConfig;

    /**
     * The Http client configuration
     */
    private ClientConfig clientConfig;

    /**
     * The obs configuration
     */
    private ObsConfig obsConfig;

    /**
     * @param vodConfig
     * @param obsConfig
     */
    public VodClient(VodConfig vodConfig, ObsConfig obsConfig)
    {
        this.vodConfig = vodConfig;
        this.obsConfig = obsConfig;
        validate();
        vodConfig.validate();
        obsConfig.obsValidate();
    }

    /**
     * @param vodConfig
     * @param clientConfig
     * @param obsConfig
     */
    public VodClient(VodConfig vodConfig, ClientConfig clientConfig, ObsConfig obsConfig)
    {
        this.vodConfig = vodConfig;
        this.clientConfig = clientConfig;
        this.obsConfig = obsConfig;
        validate();
        vodConfig.validate();
        clientConfig.validate();
        obsConfig.obsValidate();
    }

    /**
     * completeMultipartUpload
     *
     * @param fileMeta the file information
     * @param eTagPartList the send part list of the context
     * @return CompleteMultipartUploadResult
     * @throws Exception multi send exception
     */
    public CompleteMultipartUploadResult completeMultipartUpload(FileMeta fileMeta, List<PartEtag> eTagPartList)
        throws Exception
    {
        return ObsService.getInstance().completeMultipartUpload(fileMeta, this, eTagPartList);
    }

    /**
     * listParts
     *
     * @param fileMeta the file information
     * @return the send part list of the context
     * @throws Exception multi send exception
     */
    public ListPartsResult listParts(FileMeta fileMeta) throws Exception
    {
        return ObsService.getInstance().listParts(fileMeta, this);
    }

    /**
     * multipartUpload
     *
     * @param fileMeta the file information
     * @return the multi send result
     */
    public CompleteMultipartUploadResult multipartUploadFile(FileMeta fileMeta) {
        return ObsService.getInstance().multipartUpload(fileMeta, this);
    }

    /**
     * multipartUpload
     *
     * @param fileMeta the file information
     * @param onPartEtagUploadedListener upload listener
     * @return the multi send result
     */
    public CompleteMultipartUploadResult multipartUploadFile(FileMeta fileMeta, ObsService.OnPartEtagUploadedListener onPartEtagUploadedListener) {
        return ObsService.getInstance().multipartUpload(fileMeta, this, onPartEtagUploadedListener);
    }

    /**
     * multipartUpload with etags
     *
     * @param fileMeta the file information
     * @param onPartEtagUploadedListener upload listener
     * @param eTagPartList etags which already uploaded.
     * @param uploadId the id of the multipart upload
     * @return the multi send result
     */
    public CompleteMultipartUploadResult multipartUploadFile(FileMeta fileMeta, ObsService.OnPartEtagUploadedListener onPartEtagUploadedListener,
        List<PartEtag> eTagPartList, String uploadId)
    {
        return ObsService.getInstance().multipartUpload(fileMeta, this, onPartEtagUploadedListener, eTagPartList, uploadId);
    }

    /**
     * queryAssetAuthority
     *
     * @param req
     *            the request to query
     * @return res, the result
     */
    public AssetAuthorityRsp queryAssetAuthority(AssetAuthorityReq req) {
        return AssetService.getInstance().queryAssetAuthority(req, this);
    }

    /**
     * setClientConfig
     *
     * @param clientConfig clientConfig
     */
    public void setClientConfig(ClientConfig clientConfig)
    {
        this.clientConfig = clientConfig;
        clientConfig.validate();
    }

    /**
     * @param obsConfig the obsConfig to set
     */
    public void setObsConfig(ObsConfig obsConfig)
    {
        this.obsConfig = obsConfig;
    }

    /**
     * @param vodConfig the vodConfig to set
     */
    public void setVodConfig(VodConfig vodConfig)
    {
        this.vodConfig = vodConfig;
        this.validate();
        vodConfig.validate();
    }

    /**
     * uploadPart
     *
     * @param fileMeta fileMeta
     * @return UploadPartResult
     * @throws Exception multi send exception
     */
    public UploadPartResult uploadPart(FileMeta fileMeta) throws Exception
    {
        return ObsService.getInstance().uploadPart(fileMeta, this);
    }

    /**
     * Configuration information check
     *
     * @throws VodException validate error. if the config not correct, will
     *             throw VodException
     */
    public void validate() throws VodException
    {
        if (null == vodConfig)
        {
            throw new VodException(ErrorEnum.PARAMETER_ILLEGAL.getCode(), "Please configure VodConfig");
        }

    }

    /**
     * getClientConfig
     *
     * @return clientConfig
     */
    public ClientConfig getClientConfig()
    {
        return clientConfig;
    }

    /**
     * getObsConfig
     *
     * @return obsConfig
     */
    public ObsConfig getObsConfig()
    {
        return obsConfig;
    }

    /**
     * getVodConfig
     *
     * @return the vodConfig
     */
    public VodConfig getVodConfig()
    {
        return vodConfig;
    }
}
