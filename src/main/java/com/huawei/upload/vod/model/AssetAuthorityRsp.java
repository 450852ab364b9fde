package com.huawei.upload.vod.model;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The VOD service's answer to an AssetAuthorityReq. status is 0 when the service granted the
 * authority; otherwise errorCode and errorMsg tell why
 */
public class AssetAuthorityRsp {

    private int status;

    @SerializedName("sign_str")
    private String signStr;

    @SerializedName("error_code")
    private String errorCode;

    @SerializedName("error_msg")
    private String errorMsg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Splits sign_str ("AWSAccessKeyId=..&Expires=..&Signature=..") into its values, which stay
     * percent-encoded as the service sent them.
     *
     * @return the values by name
     */
    public Map<String, String> decomposeSignature() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String pair : signStr.split("&")) {
            int index = pair.indexOf('=');
            map.put(pair.substring(0, index), pair.substring(index + 1));
        }
        return map;
    }
}
