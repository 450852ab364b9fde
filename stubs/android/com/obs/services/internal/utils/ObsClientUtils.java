// Stand-in for the OBS SDK 2.1.x client helpers (the SDK's own class for them is not known here): settings
// from the configuration, the exception the client throws, the completion XML.
package com.obs.services.internal.utils;

import com.obs.services.ObsConfiguration;
import com.obs.services.exception.ObsException;
import com.obs.services.internal.ObsProperties;
import com.obs.services.internal.ServiceException;
import com.obs.services.model.PartEtag;

import java.util.List;

/**
 * Copies configuration values into property strings, adding proxy entries only when a host is set
 * and proxy credentials only when a user is also set; wraps a service exception's message as the
 * client's exception; and builds the completion XML with the parts in list order.
 */
public class ObsClientUtils {
    /** The service settings for a configuration. */
    public static ObsProperties changeFromObsConfiguration(ObsConfiguration config) {
        ObsProperties properties = new ObsProperties();
        properties.setProperty("s3service.s3-endpoint", config.getEndPoint());
        properties.setProperty("s3service.s3-endpoint-http-port", String.valueOf(config.getEndpointHttpPort()));
        properties.setProperty("s3service.s3-endpoint-https-port", String.valueOf(config.getEndpointHttpsPort()));
        properties.setProperty("s3service.https-only", String.valueOf(config.isHttpsOnly()));
        properties.setProperty("s3service.disable-dns-buckets", String.valueOf(config.isDisableDnsBucket()));
        properties.setProperty("httpclient.connection-timeout-ms", String.valueOf(config.getConnectionTimeout()));
        properties.setProperty("httpclient.socket-timeout-ms", String.valueOf(config.getSocketTimeout()));
        if (config.getProxyHost() != null) {
            properties.setProperty("httpclient.proxy-host", config.getProxyHost());
            properties.setProperty("httpclient.proxy-port", String.valueOf(config.getProxyPort()));
            if (config.getProxyUser() != null) {
                properties.setProperty("httpclient.proxy-user", config.getProxyUser());
                properties.setProperty("httpclient.proxy-password", String.valueOf(config.getProxyPassword()));
            }
        }
        return properties;
    }

    public static ObsException changeFromServiceException(ServiceException e) {
        return new ObsException(e.getMessage(), e);
    }

    /** The CompleteMultipartUpload XML body for the parts. */
    public static String transCompleteMultipartUpload(List<PartEtag> parts) {
        StringBuilder xml = new StringBuilder("<CompleteMultipartUpload>");
        for (PartEtag part : parts) {
            xml.append("<Part><PartNumber>").append(part.getPartNumber()).append("</PartNumber><ETag>")
                    .append(part.getEtag()).append("</ETag></Part>");
        }
        return xml.append("</CompleteMultipartUpload>").toString();
    }
}
