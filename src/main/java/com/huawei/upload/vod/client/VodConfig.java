package com.huawei.upload.vod.client;

import com.huawei.upload.common.exception.ValidatorException;
import com.huawei.upload.common.util.ErrorEnum;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class VodConfig {
    public static Map<String, String> contentTypeMap = new HashMap<String, String>();

    static {
        contentTypeMap.put("MP4", "video/mp4");
        contentTypeMap.put("MOV", "video/quicktime");
        contentTypeMap.put("MXF", "application/mxf");
        contentTypeMap.put("TS", "video/mp2t");
        contentTypeMap.put("MPG", "video/mpeg");
        contentTypeMap.put("JPG", "image/jpeg");
        contentTypeMap.put("PNG", "image/png");
        contentTypeMap.put("OTHER", "application/octet-stream");
    }

    /**
     * get cover content type, if this is null, will set the type into 'application/octet-stream'
     *
     * @param suffix the type of the cover file
     * @return the cover content type
     */
    public static String getCoverContentType(String suffix) {
        if (suffix == null) {
            return contentTypeMap.get("OTHER");
        }
        return contentTypeMap.get(suffix);
    }

    /**
     * get video content type, if this is null, will set the type into 'application/octet-stream'
     *
     * @param suffix the type of the video
     * @return the video content type
     */
    public static String getVideoContentType(String suffix) {
        if (suffix == null) {
            return contentTypeMap.get("OTHER");
        }
        return contentTypeMap.get(suffix);
    }

    /**
     * The aksk authentication of the access key. Set AK
     */
    private String ak;

    /**
     * The aksk authentication of the secret key. Set Sk
     */
    private String sk;

    /**
     * The authentication of token
     */
    private String token;

    /**
     * 		The url for vod
     *      This param is necessary in the vod system.
     */
    private String endPoint;

    /**
     * The project ID information
     *
     * This param is necessary in the vod system.
     */
    private String projectId;

    /**
     * get ak
     *
     * @return the ak
     */
    public String getAk()
    {
        return ak;
    }

    /**
     * get endPoint
     *
     * @return the endPoint
     */
    public String getEndPoint()
    {
        return endPoint;
    }

    /**
     * get projectId
     *
     * @return the projectId
     */
    public String getProjectId()
    {
        return projectId;
    }

    public String getRequestUrl() {
        if (!this.endPoint.startsWith("http")) {
            return "https://" + this.endPoint;
        } else {
            return endPoint;
        }
    }

    /**
     * Get sk
     *
     * @return the sk
     */
    public String getSk()
    {
        return sk;
    }

    /**
     * get token
     *
     * @return the token
     */
    public String getToken()
    {
        return token;
    }

    /**
     * set ak
     *
     * @param ak the ak to set
     */
    public void setAk(String ak)
    {
        this.ak = ak;
    }

    /**
     * set endPoint
     *
     * @param endPoint the endPoint to set
     */
    public void setEndPoint(String endPoint)
    {
        this.endPoint = endPoint;
    }

    /**
     * set projectId
     *
     * @param projectId the projectId to set
     */
    public void setProjectId(String projectId)
    {
        this.projectId = projectId;
    }

    /**
     * set sk
     *
     * @param sk the sk to set
     */
    public void setSk(String sk)
    {
        this.sk = sk;
    }

    /**
     * set token
     *
     * @param token the token to set
     */
    public void setToken(String token)
    {
        this.token = token;
    }

    /**
     * validate
     */
    public void validate()
    {
        if (StringUtils.isEmpty(this.ak))
        {
            throw new ValidatorException(ErrorEnum.PARAMETER_ILLEGAL.getCode(), "Please configure your AK !");
        }
        else if (StringUtils.isEmpty(this.sk))
        {
            throw new ValidatorException(ErrorEnum.PARAMETER_ILLEGAL.getCode(), "Please configure your SK");
        }
        else if (StringUtils.isEmpty(this.projectId))
        {
            throw new ValidatorException(ErrorEnum.PARAMETER_ILLEGAL.getCode(), "Please configure your projectId");
        }
        else if (StringUtils.isEmpty(this.endPoint))
        {
            throw new ValidatorException(ErrorEnum.PARAMETER_ILLEGAL.getCode(), "Please configure the endPoint of MTS");
        }

    }

}
