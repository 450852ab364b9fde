/*
 * Turns a Retrofit call and its body object into the values needed for AK/SK request signing.
 * getAuthorization copies the keys from the client's configuration, plus the method, the URL and,
 * for PUT or POST, the JSON body, into an AuthAkSkRequest. createAkSkAuthHeaders then validates
 * it, splits the query string into parameters, sets the content and has McsSigner sign it. The
 * Authorization and X-Sdk-Date headers left by signing are returned together with the configured
 * token in an AuthorizationObj. A single shared instance, created on first use, does the header
 * work.
 */
package com.huawei.upload.common.auth;

import com.cloud.sdk.auth.credentials.BasicCredentials;
import com.cloud.sdk.http.HttpMethodName;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.upload.common.exception.VodException;
import com.huawei.upload.common.util.ErrorEnum;
import com.huawei.upload.vod.client.VodClient;
import com.huawei.upload.vod.model.BaseRequest;

import okhttp3.Request;
import okhttp3.ResponseBody;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.IdentityHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;

/**
 * 
 * 基于ak/sk生成鉴权头域
 * 
 */
public class AuthService
{
    
    /**
     * 鉴权头域
     */
    public static final String Authorization = "Authorization";
    
    /**
     * 编码时间头域
     */
    public static final String XSdkDate = "X-Sdk-Date";
    
    /**
     * AuthService类对象
     */
    private static AuthService instance;
    
    /**
     * gson解析器
     */
    private static Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    
    /**
     * 
     * 私有构造函数，单例模式
     */
    private AuthService()
    {
    }
    
    /**
     * 返回的鉴权头域对象
     * 
     */
    public static class AuthorizationObj
    {
        /*
         * 返回的鉴权头域
         */
        private String authorization;
        
        /*
         * 返回的token
         */
        private String token;
        
        /*
         * 返回的X-Sdk-Date头域
         */
        private String xSdkDate;
        
        /**
         * 获取authorization
         * 
         * @return authorization
         */
        public String getAuthorization()
        {
            return authorization;
        }
        
        /**
         * 获取token
         * 
         * @return token
         */
        public String getToken()
        {
            return token;
        }
        
        /**
         * 获取xSdkDate
         * 
         * @return X-Sdk-Date头域
         */
        public String getxSdkDate()
        {
            return xSdkDate;
        }
        
        /**
         * 设置authorization
         * 
         * @param authorization 鉴权头
         */
        public void setAuthorization(String authorization)
        {
            this.authorization = authorization;
        }
        
        /**
         * 设置token
         * 
         * @param token 鉴权时的token
         */
        public void setToken(String token)
        {
            this.token = token;
        }
        
        /**
         * 设置X-Sdk-Date
         * 
         * @param xSdkDate 鉴权时的X-Sdk-Date头
         */
        public void setxSdkDate(String xSdkDate)
        {
            this.xSdkDate = xSdkDate;
        }
        
    }
    
    /**
     * 基于ak/sk构造鉴权头域并封装成AuthorizationObj 在调用接口时，如果需要进行ak/sk鉴权，则可以调用该方法获取鉴权头域
     * 
     * 
     * @param vodClient 宿主客户端类对象
     * @param call retrofit请求对象
     * @param value 请求体对象
     * @return 鉴权信息对象AuthorizationObj
     */
    public static AuthorizationObj getAuthorization(VodClient vodClient, Call<ResponseBody> call, Object value)
    {
        // A BaseRequest body gets its own validate call before any signing work. Other body types
        // and null are not checked here.
        if (null != value && value instanceof BaseRequest)
        {
            ((BaseRequest)value).validate();
        }
        Request request = call.request();
        AuthService authService = AuthService.getInstance();
        AuthAkSkRequest<Object> param = new AuthAkSkRequest<Object>();
        param.setAk(vodClient.getVodConfig().getAk());
        param.setSk(vodClient.getVodConfig().getSk());
        // Any method other than GET, PUT, DELETE, POST, HEAD and PATCH maps to null, which makes
        // validate in createAkSkAuthHeaders throw "http Method is null".
        param.setHttpMethod(getHttpMethodName(request.method()));
        // The body is signed only for PUT and POST. It is serialized with HTML escaping disabled,
        // so characters such as < and & stay literal in the signed text.
        if (null != value && ("PUT".equals(request.method()) || "POST".equals(request.method())))
        {
            param.setRequestBody(gson.toJson(value));
        }
        // The full URL, query included, is passed here; createAkSkAuthHeaders parses the query
        // back out of it.
        param.setRequestUrl(request.url().toString());
        Map<String, String> headers = authService.createAkSkAuthHeaders(param);
        
        AuthorizationObj authorizationObj = new AuthorizationObj();
        // Reads the two headers that signing left in the request's header map. A header that is
        // absent comes back as null.
        authorizationObj.setAuthorization(headers.get(AuthService.Authorization));
        authorizationObj.setxSdkDate(headers.get(AuthService.XSdkDate));
        // The token is not part of the signature; it is copied from the configuration unchanged.
        authorizationObj.setToken(vodClient.getVodConfig().getToken());
        return authorizationObj;
    }
    
    /**
     * 根据HTTP请求方式匹配到AuthAkSkRequest的请求方式
     * 
     * 
     * @param method HTTP请求方式
     * @return 请求方式
     */
    public static HttpMethodName getHttpMethodName(String method)
    {
        // Matching is case-sensitive, so "get" falls through to the default and returns null.
        switch (method)
        {
            case "GET":
                return HttpMethodName.GET;
            case "PUT":
                return HttpMethodName.PUT;
            case "DELETE":
                return HttpMethodName.DELETE;
            case "POST":
                return HttpMethodName.POST;
            case "HEAD":
                return HttpMethodName.HEAD;
            case "PATCH":
                return HttpMethodName.PATCH;
            default:
                return null;
        }
    }
    
    /**
     * 获取AuthService实例，单例模式
     * 
     * 
     * @return 如果为空则新创建一个实例并返回
     */
    public static AuthService getInstance()
    {
        if (instance == null)
        {
            instance = new AuthService();
        }
        return instance;
    }
    
    /**
     * 对字符串进行utf-8解码
     * 
     * 
     * @param param 待解码的字符串
     * @return 解码后的字符串
     */
    public static String urlDecode(String param)
    {
        // Null and empty strings are returned unchanged, and '+' decodes to a space. A malformed
        // escape such as "%G1" makes URLDecoder throw IllegalArgumentException, which is not
        // caught here but by the caller's handler.
        if (!StringUtils.isEmpty(param))
        {
            try
            {
                param = URLDecoder.decode(param, "UTF-8");
            }
            catch (UnsupportedEncodingException exception)
            {
            }
        }
        return param;
    }
    
    /**
     * 创建ak/sk鉴权方式的鉴权头域Authorization，并构造包含鉴权头域Authorization的Map(key为Authorization)
     * 
     * 
     * @param param 需要进行签名计算的参数，为AuthAkSkRequest<T>类型
     * @return 带有鉴权信息Authorization的请求头Map
     */
    public <T> Map<String, String> createAkSkAuthHeaders(AuthAkSkRequest<T> param)
    {
        if (param != null)
        {
            
            // This call sits before the try block, so its VodException reaches the caller as is
            // instead of being wrapped a second time.
            param.validate();
            // 创建url
            try
            {
                URL url = new URL(param.getRequestUrl());
                // The endpoint is set from the whole URL, path and query included.
                param.setEndpoint(url.toURI());
                String urlString = url.toString();
                // 创建参数列表parameters
                String params = null;
                // Everything after the first '?' is parsed. Example: "...?b=x%20y&a=1" gives {b="x
                // y", a="1"}. A value runs from the first '=' to the pair's end; a pair without
                // one, such as "a" or "a=", gets "".
                if (urlString.contains("?"))
                {
                    params = urlString.substring(urlString.indexOf("?") + 1);
                    // Each split yields a new String object, so "a=1&a=2" becomes two entries in
                    // this identity map instead of one overwritten entry.
                    Map<String, String> paramsMap = new IdentityHashMap<String, String>();
                    
                    // A URL that ends in a bare '?' leaves the request's parameters untouched.
                    if (null != params && !"".equals(params))
                    {
                        String[] ps = params.split("&");
                        for (String p : ps)
                        {
                            // The name is taken as is while the value is decoded, so "a%20b=1"
                            // keeps the name "a%20b". An empty pair, as between "&&", adds an
                            // entry whose name and value are both empty.
                            paramsMap.put(p.split("=")[0],
                                AuthService.urlDecode(p.contains("=") ? p.substring(p.indexOf('=') + 1) : ""));
                        }
                        param.setParameters(paramsMap);
                    }
                }
            }
            catch (Exception e)
            {
                // A URL that can't be read, or a malformed escape in it, can't be signed.
                throw new VodException(ErrorEnum.PARAMETER_ILLEGAL.getCode(),
                    ErrorEnum.PARAMETER_ILLEGAL.getMsg() + e);
            }
            // 给请求设置Content
            param.setContent();
            // 获取鉴权Signer
            McsSigner signer = new McsSigner();
            // 创建AK/SK认证对象
            BasicCredentials credentials = new BasicCredentials(param.getAk(), param.getSk());
            // 调用签名方法
            signer.sign(param, credentials);
            return param.getHeaders();
        }
        // A null request yields null instead of a header map.
        return null;
    }
    
}
