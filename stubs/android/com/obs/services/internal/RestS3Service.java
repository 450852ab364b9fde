// Stand-in for the OBS SDK 2.1.x RestS3Service: the object store's REST calls,
// sent through OkHttp. Subclasses build each request (setupConnection) and authorize it.
package com.obs.services.internal;

import com.obs.services.internal.handler.XmlResponsesSaxParser;
import com.obs.services.internal.security.ProviderCredentials;
import com.obs.services.internal.utils.ServiceUtils;
import com.obs.services.model.AccessControlList;
import com.obs.services.model.ObjectMetadata;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Credentials;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public abstract class RestS3Service extends RestStorageService {
    /** One connection pool and dispatcher for all clients. */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    protected ObsProperties jets3tProperties;

    private final OkHttpClient httpClient;

    public RestS3Service(ProviderCredentials credentials, String endpoint, ObsProperties properties, KeyManagerFactory keyManagerFactory,
            TrustManagerFactory trustManagerFactory) {
        this.jets3tProperties = properties;
        if (endpoint != null) {
            properties.setProperty("s3service.s3-endpoint", endpoint);
        }
        int socketTimeout = properties.getIntProperty("httpclient.socket-timeout-ms", 60000);
        OkHttpClient.Builder builder = BASE_CLIENT.newBuilder()
                .connectTimeout(properties.getIntProperty("httpclient.connection-timeout-ms", 60000), TimeUnit.MILLISECONDS)
                .readTimeout(socketTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(socketTimeout, TimeUnit.MILLISECONDS);
        String proxyHost = properties.getProperty("httpclient.proxy-host");
        if (proxyHost != null) {
            builder.proxy(new Proxy(Proxy.Type.HTTP,
                    new InetSocketAddress(proxyHost, properties.getIntProperty("httpclient.proxy-port", 80))));
            final String user = properties.getProperty("httpclient.proxy-user");
            if (user != null) {
                final String credential = Credentials.basic(user, properties.getProperty("httpclient.proxy-password"));
                builder.proxyAuthenticator((route, response) ->
                        response.request().newBuilder().header("Proxy-Authorization", credential).build());
            }
        }
        this.httpClient = builder.build();
    }

    protected abstract Request.Builder setupConnection(RestStorageService.HttpMethodEnum method, String bucketName, String objectKey,
            Map<String, String> requestParameters, RequestBody requestBody) throws ServiceException;

    public abstract Request authorizeHttpRequest(Request httpRequest, Map<String, Object> metadata, String hostname)
            throws ServiceException;

    public String getEndpoint() {
        return jets3tProperties.getProperty("s3service.s3-endpoint");
    }

    public String getVirtualPath() {
        return jets3tProperties.getProperty("s3service.s3-endpoint-virtual-path", "");
    }

    public boolean getDisableDnsBuckets() {
        return jets3tProperties.getBoolProperty("s3service.disable-dns-buckets", false);
    }

    public boolean isHttpsOnly() {
        return jets3tProperties.getBoolProperty("s3service.https-only", true);
    }

    public int getHttpPort() {
        return jets3tProperties.getIntProperty("s3service.s3-endpoint-http-port", 80);
    }

    public int getHttpsPort() {
        return jets3tProperties.getIntProperty("s3service.s3-endpoint-https-port", 443);
    }

    public String getRestHeaderPrefix() {
        return "x-amz-";
    }

    public String getRestMetadataPrefix() {
        return "x-amz-meta-";
    }

    public XmlResponsesSaxParser getXmlResponseSaxParser() {
        return new XmlResponsesSaxParser();
    }

    protected Map<String, Object> convertHeadersToMap(Headers headers) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (String name : headers.names()) {
            map.put(name, headers.get(name));
        }
        return map;
    }

    /** Adds the parameters as a query; one without a value is sent as its name alone. */
    protected String addRequestParametersToUrlPath(String url, Map<String, String> parameters) throws ServiceException {
        StringBuilder sb = new StringBuilder(url);
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                sb.append(separator).append(URLEncoder.encode(parameter.getKey(), "UTF-8"));
                if (parameter.getValue() != null && !parameter.getValue().isEmpty()) {
                    sb.append('=').append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
                }
                separator = '&';
            }
        } catch (IOException e) {
            throw new ServiceException(e);
        }
        return sb.toString();
    }

    protected void prepareStorageClass(Map<String, Object> headers, String storageClass, boolean isObject,
            String objectKey) {
        if (storageClass != null) {
            headers.put(getRestHeaderPrefix() + "storage-class", storageClass);
        }
    }

    protected void prepareServerSideEncryption(Map<String, Object> headers, String algorithm, String objectKey) {
        if (algorithm != null) {
            headers.put(getRestHeaderPrefix() + "server-side-encryption", algorithm);
        }
    }

    protected void prepareRESTHeaderAcl(Map<String, Object> headers, AccessControlList acl) {
        if (acl != null) {
            headers.put(getRestHeaderPrefix() + "acl", acl.toString());
        }
    }

    protected Response performRestGet(String bucketName, String objectKey, Map<String, String> requestParameters,
            Map<String, Object> headers) throws ServiceException {
        return performRequest(setupConnection(RestStorageService.HttpMethodEnum.GET, bucketName, objectKey, requestParameters, null), headers);
    }

    protected Response performRestPost(String bucketName, String objectKey, Map<String, Object> headers,
            Map<String, String> requestParameters, RequestBody body, boolean autoRelease) throws ServiceException {
        Response response = performRequest(
                setupConnection(RestStorageService.HttpMethodEnum.POST, bucketName, objectKey, requestParameters, body), headers);
        if (autoRelease) {
            response.close();
        }
        return response;
    }

    /** PUTs the object's stream (its content length, from where the stream stands) with its headers. */
    protected PutObjectResult putObjectImpl(PutObjectRequest object, Map<String, String> requestParameters, Map<String, Object> headers)
            throws ServiceException {
        ObjectMetadata metadata = object.getMetadata();
        Map<String, Object> all = new HashMap<String, Object>(metadata.getMetadata());
        if (headers != null) {
            all.putAll(headers);
        }
        RequestBody body = object.getInput() == null ? RequestBody.create(null, new byte[0])
                : streamBody(object.getInput(), metadata.getContentType(), metadata.getContentLength());
        try (Response response = performRequest(setupConnection(RestStorageService.HttpMethodEnum.PUT, object.getBucketName(),
                object.getObjectKey(), requestParameters, body), all)) {
            PutObjectResult result = new PutObjectResult(response.header("ETag"));
            result.setResponseHeaders(ServiceUtils.cleanRestMetadataMap(convertHeadersToMap(response.headers()), getRestHeaderPrefix(),
                    getRestMetadataPrefix()));
            return result;
        } finally {
            try {
                if (object.getInput() != null) {
                    object.getInput().close();
                }
            } catch (IOException ignored) {
                // the part is sent
            }
        }
    }

    private static RequestBody streamBody(final InputStream in, final String contentType, final long length) {
        in.mark(0);
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType == null ? null : MediaType.parse(contentType);
            }

            @Override
            public long contentLength() {
                return length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                in.reset();
                byte[] buffer = new byte[8192];
                for (long left = length; left > 0; ) {
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (n < 0) {
                        throw new IOException("the stream ended " + left + " bytes early");
                    }
                    sink.write(buffer, 0, n);
                    left -= n;
                }
            }
        };
    }

    /** Sends the request; a reply of 300 or above is thrown as the store's error. */
    private Response performRequest(Request.Builder builder, Map<String, Object> headers) throws ServiceException {
        if (headers != null) {
            for (Map.Entry<String, Object> header : headers.entrySet()) {
                builder.header(header.getKey(), String.valueOf(header.getValue()));
            }
        }
        Request request = builder.build();
        request = authorizeHttpRequest(request, headers, request.url().host());
        Response response;
        byte[] error;
        try {
            // This stub sends each request only once. The SDK retries a failed call up to its
            // configured error-retry count.
            response = httpClient.newCall(request).execute();
            if (response.code() < 300) {
                return response;
            }
            error = response.body().bytes();
        } catch (IOException e) {
            throw new ServiceException(e);
        }
        response.close();
        String code = null;
        String message = null;
        try {
            org.w3c.dom.Element root = XmlResponsesSaxParser.parse(new ByteArrayInputStream(error));
            code = XmlResponsesSaxParser.childText(root, "Code");
            message = XmlResponsesSaxParser.childText(root, "Message");
        } catch (ServiceException notXml) {
            message = new String(error);
        }
        throw new ServiceException(response.code(), code, message);
    }
}
