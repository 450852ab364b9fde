// Stand-in for the OBS SDK 2.1.x ObsClient (its shrunk name c.j.b.c_2): the base VodObsClient builds on;
// VodObsClient sets up its own service, so the base only takes the constructor forms and closes.
package c.j.b;

import java.io.Closeable;
import java.io.IOException;

public class c_2 implements Closeable {
    public c_2(String accessKey, String secretKey, String endPoint) {
    }

    public c_2(String accessKey, String secretKey, String securityToken, d_2 config) {
    }

    public c_2(String accessKey, String secretKey, d_2 config) {
    }

    public c_2(String accessKey, String secretKey, String securityToken, String endPoint) {
    }

    @Override
    public void close() throws IOException {
    }
}
