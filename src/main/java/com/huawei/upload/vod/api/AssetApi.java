package com.huawei.upload.vod.api;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface AssetApi {

	/**
	 * 
	 * This API is to be used for query asset temp authority.
	 * This is restful API.
	 * @param projectId the project id
	 * @param authorization the authorization value when use aksk to authentication
	 * @param xSdkDate the time of request
	 * @param params the query parameter
	 * @return Call<ResponseBody>
	 */
	@GET("/v1.0/{project_id}/asset/authority")
	Call<ResponseBody> queryAssetTempAuthority(
			@Path("project_id") String projectId,
            @Header("Authorization") String authorization,
            @Header("X-sdk-date") String xSdkDate,
			@QueryMap Map<String, String> params);
}
