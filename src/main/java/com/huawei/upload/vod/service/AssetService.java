package com.huawei.upload.vod.service;

import com.google.gson.Gson;
import com.huawei.upload.common.auth.AuthService;
import com.huawei.upload.common.util.RetrofitUtil;
import com.huawei.upload.vod.api.AssetApi;
import com.huawei.upload.vod.client.VodClient;
import com.huawei.upload.vod.model.AssetAuthorityReq;
import com.huawei.upload.vod.model.AssetAuthorityRsp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class AssetService extends BaseService {

    private static Gson gson = new Gson();

    private static AssetService instance;

    private AssetService() {
    }

    public static AssetService getInstance() {
        if (instance == null) {
            instance = new AssetService();
        }
        return instance;
    }

    /**
     * Asks the VOD service for a temporary authority, signed with the client's AK/SK. Never
     * throws: status is 0 when granted, the HTTP status when refused, -1 when no answer came.
     *
     * @param req the request
     * @param vodClient the client whose configuration is used
     * @return the answer
     */
    public AssetAuthorityRsp queryAssetAuthority(AssetAuthorityReq req, VodClient vodClient) {
        AssetAuthorityRsp rsp;
        try {
            Map<String, String> params = new HashMap<String, String>();
            put(params, "http_verb", req.getHttpVerb());
            put(params, "bucket", req.getBucketName());
            put(params, "object_key", req.getObjectKey());
            put(params, "content_type", req.getContentType());
            put(params, "content_md5", req.getContentMd5());
            put(params, "upload_id", req.getUploadId());
            put(params, "part_number", req.getPartNumber() == null ? null : req.getPartNumber().toString());

            String projectId = vodClient.getVodConfig().getProjectId();
            AssetApi api = RetrofitUtil.getAssetApi(vodClient.getVodConfig().getRequestUrl(), vodClient.getClientConfig());
            // The unsigned call gives the request that is signed; the signed call then carries the result.
            AuthService.AuthorizationObj auth =
                AuthService.getAuthorization(vodClient, api.queryAssetTempAuthority(projectId, null, null, params), req);
            Response<ResponseBody> response = api.queryAssetTempAuthority(projectId, auth.getAuthorization(),
                auth.getxSdkDate(), params).execute();

            ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
            rsp = body == null ? null : gson.fromJson(body.string(), AssetAuthorityRsp.class);
            if (rsp == null) {
                rsp = new AssetAuthorityRsp();
            }
            rsp.setStatus(response.isSuccessful() ? 0 : response.code());
        } catch (Exception e) {
            rsp = new AssetAuthorityRsp();
            rsp.setStatus(-1);
            rsp.setErrorMsg(e.toString());
        }
        return rsp;
    }

    private static void put(Map<String, String> params, String name, String value) {
        if (value != null && !value.isEmpty()) {
            params.put(name, value);
        }
    }
}
