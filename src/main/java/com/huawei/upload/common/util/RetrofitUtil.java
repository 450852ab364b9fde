package com.huawei.upload.common.util;

import com.huawei.upload.vod.api.AssetApi;
import com.huawei.upload.vod.client.ClientConfig;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {

    public static int CONNECT_TIMEOUT = 200;

    private static int MAX_REQUEST = 300;

    public static int READ_TIME_OUT = 200;

    public static int WRITE_TIME_OUT = 200;

    private static OkHttpClient clientWithConfig;

    private static OkHttpClient clientWithoutConfig;

    /**
     * Creates an authenticator that answers proxy challenges with basic credentials.
     * 
     * @param userName
     * @param password
     * @return Authenticator
     */
    public static Authenticator createAuthenticator(final String userName,
            final String password) {
        return new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response)
                    throws IOException {
                String credential = Credentials.basic(userName, password);
                return response.request().newBuilder()
                        .header("Proxy-Authorization", credential).build();
            }
        };
    }

    /**
     * createProxy
     * 
     * @param host
     * @param port
     * @return Proxy
     */
    public static Proxy createProxy(String host, int port) {

        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
    }

    /**
     * Creates an SSL socket factory that trusts all certificates.
     *
     * @return an SSL socket factory that trusts all certificates
     */
    private static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory trustSSLFactory = null;
        try {
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            sslcontext.init(null, new TrustManager[] { new TrustAllManager() },
                    new SecureRandom());
            trustSSLFactory = sslcontext.getSocketFactory();
        } catch (Exception ignored) {
        }
        return trustSSLFactory;
    }

    /**
     * Reads a field of the given type by reflection, walking up the class
     * hierarchy and falling back to a "delegate" field.
     *
     * @param instance the object to read from
     * @param fieldType the expected type of the field value
     * @param fieldName the name of the field
     * @return the field value, or null if absent or of another type
     */
    private static <T> T readFieldOrNull(Object instance,
            Class<T> fieldType, String fieldName) {
        for (Class<?> c = instance.getClass(); c != Object.class; c = c
                .getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(instance);
                if (value == null || !fieldType.isInstance(value))
                    return null;
                return fieldType.cast(value);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new AssertionError();
            }
        }

        if (!fieldName.equals("delegate")) {
            Object delegate = readFieldOrNull(instance, Object.class,
                    "delegate");
            if (delegate != null)
                return readFieldOrNull(delegate, fieldType, fieldName);
        }

        return null;
    }

    /**
     * Extracts the trust manager backing the given SSL socket factory.
     *
     * @param sslSocketFactory
     * @return X509TrustManager, or null if it cannot be read
     */
    private static X509TrustManager trustManager(
            SSLSocketFactory sslSocketFactory) {
        X509TrustManager trustManager = null;

        try {
            Object context = readFieldOrNull(sslSocketFactory,
                    Class.forName("sun.security.ssl.SSLContextImpl"), "context");
            if (null != context) {
                trustManager = readFieldOrNull(context, X509TrustManager.class,
                        "trustManager");
            }
        } catch (ClassNotFoundException ignored) {
        }
        return trustManager;
    }

    /**
     * TrustAllManager
     *
     */
    private static class TrustAllManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[] {};
        }
    }

    /**
     * TrustAllHostnameVerifier
     *
     */
    private static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    /**
     * get AssetApi instance to invoke http request
     *
     * @param url
     *            the base url of the requests
     * @param clientConfig
     *            the client configuration
     * @return AssetApi
     */
    public static AssetApi getAssetApi(String url, ClientConfig clientConfig) {
        OkHttpClient httpClient = getHttpsOkHttpClient(clientConfig);
        // 创建 retrofit 对象 设置解析器是 Gson
        Retrofit retrofit = new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient).build();
        // 调用 create 方法，生成 AssetApi 对象
        return retrofit.create(AssetApi.class);
    }

    /**
     * get OKHttpClient instance
     *
     * @param clientConfig
     *            the client configuration
     * @return the okhttp
     */
    public static OkHttpClient getHttpsOkHttpClient(ClientConfig clientConfig) {
        if (null == clientConfig) {
            if (clientWithoutConfig == null) {
                createSSLSocketFactory();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
                builder.writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS);
                builder.readTimeout(READ_TIME_OUT, TimeUnit.SECONDS);
                clientWithoutConfig = builder.build();
                clientWithoutConfig.dispatcher().setMaxRequests(MAX_REQUEST);
            }
            return clientWithoutConfig;
        }

        if (clientWithConfig == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.proxyAuthenticator(createAuthenticator(
                    clientConfig.getProxyUserName(),
                    clientConfig.getProxyPassword()));
            builder.proxy(createProxy(clientConfig.getProxyHost(),
                    clientConfig.getProxyPort()));
            builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
            builder.writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS);
            builder.readTimeout(READ_TIME_OUT, TimeUnit.SECONDS);
            clientWithConfig = builder.build();
            clientWithConfig.dispatcher().setMaxRequests(MAX_REQUEST);
        }
        return clientWithConfig;
    }

    public static int getMaxRequest() {
        return MAX_REQUEST;
    }

    public void resetOkHttpClient() {
        clientWithoutConfig = null;
        clientWithConfig = null;
    }

    public static void setMaxRequest(int request) {
        MAX_REQUEST = request < 1 ? 300 : request;
    }

}
