/*
 * Holds the proxy settings of the HTTP client and checks them before use: validate rejects an
 * empty host or a port outside 1 to 65535 by throwing a ValidatorException with the
 * illegal-parameter code.
 */
package com.huawei.upload.vod.client;

import com.huawei.upload.common.exception.ValidatorException;
import com.huawei.upload.common.util.ErrorEnum;

import org.apache.commons.lang3.StringUtils;

/**
 * The Http client configuration: the proxy the client connects through
 */
public class ClientConfig {

    private String proxyHost;

    /**
     * Stays 0 until set, and validate rejects 0.
     */
    private int proxyPort;

    private String proxyUserName;

    private String proxyPassword;

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
    }

    public String getProxyUserName() {
        return proxyUserName;
    }

    public void setProxyUserName(String proxyUserName) {
        this.proxyUserName = proxyUserName;
    }

    public String getProxyPassword() {
        return proxyPassword;
    }

    public void setProxyPassword(String proxyPassword) {
        this.proxyPassword = proxyPassword;
    }

    /**
     * validate
     */
    public void validate() {
        // The host is checked first, so when both values are wrong only the host message is
        // thrown; for example a set host with port 8080 passes, while an unset port (0) fails.
        if (StringUtils.isEmpty(this.proxyHost)) {
            throw new ValidatorException(ErrorEnum.PARAMETER_ILLEGAL.getCode(), "Please configure the proxy host");
        } else if (this.proxyPort < 1 || this.proxyPort > 65535) {
            throw new ValidatorException(ErrorEnum.PARAMETER_ILLEGAL.getCode(), "Please configure a proxy port from 1 to 65535");
        }
    }
}
