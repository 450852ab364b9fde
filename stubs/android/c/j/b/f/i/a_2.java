// Stand-in for the OBS SDK 2.1.x HttpMethodReleaseInputStream (its shrunk name c.j.b.f.i.a_2):
// a reply's body that releases the reply when closed.
package c.j.b.f.i;

import java.io.FilterInputStream;
import java.io.IOException;

import okhttp3.Response;

public class a_2 extends FilterInputStream {
    private final Response response;

    public a_2(Response response) {
        super(response.body().byteStream());
        this.response = response;
    }

    @Override
    public void close() throws IOException {
        response.close();
    }
}
