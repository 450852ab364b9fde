/*
 * Holds everything AuthService needs to sign one request with an access key and secret key: the
 * two keys, the HTTP method, the URL, an optional JSON body and the parsed query parameters. A
 * caller fills it through the setters, calls validate to reject a missing URL, method or key, then
 * calls setContent to turn the body into the inherited content stream before the signer reads it.
 * The method is stored both here and in the superclass, so validate and setContent see the same
 * value.
 */
package com.huawei.upload.common.auth;

import com.cloud.sdk.DefaultRequest;
import com.cloud.sdk.http.HttpMethodName;

import com.huawei.upload.common.exception.VodException;
import com.huawei.upload.common.util.ErrorEnum;

import java.io.ByteArrayInputStream;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 用于AK/SK签名计算的请求对象
 * 
 */
public class AuthAkSkRequest<T> extends DefaultRequest<T>
{
    
    public final static String serviceName = "vod";
    
    private String ak;
    
    private HttpMethodName httpMethod;
    
    private String requestBody;
    
    private String requestUrl;
    
    private String sk;
    
    private Map<String, String> headers;
    
    /**
     * Keys are compared by reference rather than by equals, so the same parameter name can appear
     * as several separate entries; setParameters replaces the whole map.
     */
    private Map<String, String> parameters = new IdentityHashMap<String, String>();
    
    public String getAk()
    {
        return ak;
    }
    
    @Override
    public HttpMethodName getHttpMethod()
    {
        return httpMethod;
    }
    
    /**
     * Overriding both accessors means any caller of getParameters on this request gets this
     * class's map rather than the inherited one.
     */
    @Override
    public Map<String, String> getParameters()
    {
        return parameters;
    }
    
    public String getRequestBody()
    {
        return requestBody;
    }
    
    public Map<String, String> getRequestHeaders()
    {
        return headers;
    }
    
    public String getRequestUrl()
    {
        return requestUrl;
    }
    
    public String getSk()
    {
        return sk;
    }
    
    public void setAk(String ak)
    {
        this.ak = ak;
    }
    
    /**
     * The body is attached only for PUT and POST with a non-null body, encoded with
     * String.getBytes(). GET, DELETE and the other methods, or a null body, get null content.
     */
    public void setContent()
    {
        super.setContent((super.getHttpMethod() == HttpMethodName.PUT || super.getHttpMethod() == HttpMethodName.POST)
            ? (this.requestBody == null ? null : new ByteArrayInputStream(this.requestBody.getBytes()))
            : null);
    }
    
    /**
     * Writes to both copies of the method so that setContent, which reads the superclass, and
     * validate, which reads the field, agree.
     */
    @Override
    public void setHttpMethod(HttpMethodName httpMethod)
    {
        super.setHttpMethod(httpMethod);
        this.httpMethod = httpMethod;
    }
    
    @Override
    public void setParameters(Map<String, String> parameters)
    {
        this.parameters = parameters;
    }
    
    public void setRequestBody(String requestBody)
    {
        this.requestBody = requestBody;
    }
    
    public void setRequestHeaders(Map<String, String> headers)
    {
        this.headers = headers;
    }
    
    public void setRequestUrl(String requestUrl)
    {
        this.requestUrl = requestUrl;
    }
    
    public void setSk(String sk)
    {
        this.sk = sk;
    }
    
    /**
     * Checks the fields for null in this order and throws on the first one missing, so only one
     * problem is reported at a time. Empty strings pass.
     */
    public void validate()
        throws VodException
    {
        if (this.requestUrl == null)
        {
            throw new VodException(ErrorEnum.PARAMETER_ILLEGAL.getCode(),
                ErrorEnum.PARAMETER_ILLEGAL.getMsg() + "requestUrl is null");
        }
        
        if (this.httpMethod == null)
        {
            throw new VodException(ErrorEnum.PARAMETER_ILLEGAL.getCode(),
                ErrorEnum.PARAMETER_ILLEGAL.getMsg() + "http Method is null");
        }
        
        if (this.ak == null)
        {
            throw new VodException(ErrorEnum.PARAMETER_ILLEGAL.getCode(),
                ErrorEnum.PARAMETER_ILLEGAL.getMsg() + "ak is null");
        }
        
        if (this.sk == null)
        {
            throw new VodException(ErrorEnum.PARAMETER_ILLEGAL.getCode(),
                ErrorEnum.PARAMETER_ILLEGAL.getMsg() + "sk is null");
        }
    }
    
}
