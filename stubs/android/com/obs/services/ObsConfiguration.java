// Stand-in for the OBS SDK 2.1.x ObsConfiguration: where and how the client connects.
package com.obs.services;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

public class ObsConfiguration {
    private String endPoint = "";
    private int httpPort = 80;
    private int httpsPort = 443;
    private boolean httpsOnly = true;
    private int socketTimeout = 60000;
    private int connectionTimeout = 60000;
    private String proxyHost;
    private int proxyPort = -1;
    private String proxyUser;
    private String proxyPassword;

    /** "http://host:port" also sets the scheme and that scheme's port. */
    public void setEndPoint(String endPoint) {
        String value = endPoint.trim();
        if (value.startsWith("http://") || value.startsWith("https://")) {
            httpsOnly = value.startsWith("https://");
            value = value.substring(value.indexOf("://") + 3);
        }
        if (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        int colon = value.lastIndexOf(':');
        if (colon > 0) {
            int port = Integer.parseInt(value.substring(colon + 1));
            if (httpsOnly) {
                httpsPort = port;
            } else {
                httpPort = port;
            }
            value = value.substring(0, colon);
        }
        this.endPoint = value;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setHttpsOnly(boolean httpsOnly) {
        this.httpsOnly = httpsOnly;
    }

    /**
     * This stub drops the domain argument. The SDK keeps it with the other proxy settings.
     */
    public void setHttpProxy(String host, int port, String user, String password, String domain) {
        this.proxyHost = host;
        this.proxyPort = port;
        this.proxyUser = user;
        this.proxyPassword = password;
    }

    /** The host alone */
    public String getEndPoint() {
        return endPoint;
    }

    public int getEndpointHttpsPort() {
        return httpsPort;
    }

    public int getEndpointHttpPort() {
        return httpPort;
    }

    public boolean isHttpsOnly() {
        return httpsOnly;
    }

    /** An IP address or localhost can't carry the bucket in its host name. */
    public boolean isDisableDnsBucket() {
        return endPoint.matches("[0-9.]+|localhost|\\[.*\\]");
    }

    public int getUploadStreamRetryBufferSize() {
        return 512 * 1024;
    }

    /** This replacement sets up no client certificates. */
    public KeyManagerFactory getKeyManagerFactory() {
        return null;
    }

    /** The platform's trust store is used. */
    public TrustManagerFactory getTrustManagerFactory() {
        return null;
    }

    /** The requests are presigned S3 (V2) ones. */
    public String getAuthType() {
        return "v2";
    }

    public boolean isAuthTypeNegotiation() {
        return false;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public String getProxyUser() {
        return proxyUser;
    }

    public String getProxyPassword() {
        return proxyPassword;
    }
}
