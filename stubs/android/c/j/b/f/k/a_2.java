// Stand-in for the OBS SDK 2.1.x client helpers (its shrunk name c.j.b.f.k.a_2): settings from the
// configuration, the exception the client throws, the completion XML.
package c.j.b.f.k;

import c.j.b.d_2;
import c.j.b.f.b_2;
import c.j.b.f.g_2;
import c.j.b.g.PartEtag;

import java.util.List;

public class a_2 {
    /** The service settings for a configuration. */
    public static b_2 b(d_2 config) {
        b_2 properties = new b_2();
        properties.setProperty("s3service.s3-endpoint", config.d());
        properties.setProperty("s3service.s3-endpoint-http-port", String.valueOf(config.f()));
        properties.setProperty("s3service.s3-endpoint-https-port", String.valueOf(config.e()));
        properties.setProperty("s3service.https-only", String.valueOf(config.r()));
        properties.setProperty("s3service.disable-dns-buckets", String.valueOf(config.q()));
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

    /** changeFromS3Exception */
    public static c.j.b.e.a_2 c(g_2 e) {
        return new c.j.b.e.a_2(e.getMessage(), e);
    }

    /** The CompleteMultipartUpload XML body for the parts. */
    public static String p(List<PartEtag> parts) {
        StringBuilder xml = new StringBuilder("<CompleteMultipartUpload>");
        for (PartEtag part : parts) {
            xml.append("<Part><PartNumber>").append(part.a()).append("</PartNumber><ETag>")
                    .append(part.b()).append("</ETag></Part>");
        }
        return xml.append("</CompleteMultipartUpload>").toString();
    }
}
