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

    /** setEndPoint: "http://host:port" also sets the scheme and that scheme's port. */
    public void w(String endPoint) {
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

    /** setSocketTimeout */
    public void z(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    /** setConnectionTimeout */
    public void v(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    /** setHttpsOnly */
    public void y(boolean httpsOnly) {
        this.httpsOnly = httpsOnly;
    }

    /** setHttpProxy */
    public void x(String host, int port, String user, String password, String domain) {
        this.proxyHost = host;
        this.proxyPort = port;
        this.proxyUser = user;
        this.proxyPassword = password;
    }

    /** getEndPoint: the host alone */
    public String d() {
        return endPoint;
    }

    /** getEndpointHttpsPort */
    public int e() {
        return httpsPort;
    }

    /** getEndpointHttpPort */
    public int f() {
        return httpPort;
    }

    /** isHttpsOnly */
    public boolean r() {
        return httpsOnly;
    }

    /** isDisableDnsBucket: an IP address or localhost can't carry the bucket in its host name. */
    public boolean q() {
        return endPoint.matches("[0-9.]+|localhost|\\[.*\\]");
    }

    /** getUploadStreamRetryBufferSize */
    public int k() {
        return 512 * 1024;
    }

    /** getKeyManagerFactory: this replacement sets up no client certificates. */
    public KeyManagerFactory h() {
        return null;
    }

    /** getTrustManagerFactory: the platform's trust store is used. */
    public TrustManagerFactory n() {
        return null;
    }

    /** getAuthType: the requests are presigned S3 (V2) ones. */
    public String l() {
        return "v2";
    }

    /** isAuthTypeNegotiation */
    public boolean c() {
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
