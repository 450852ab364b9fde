// Stand-in for the OBS SDK 2.1.x PutObjectRequest (its shrunk name c.j.b.g.y0): a body and its headers.
package c.j.b.g;

import java.io.InputStream;

public class y0 {
    private final v0 metadata = new v0();
    private InputStream input;
    private String bucketName;
    private String objectKey;

    /** getMetadata */
    public v0 b() {
        return metadata;
    }

    /** setBucketName */
    public void e(String bucketName) {
        this.bucketName = bucketName;
    }

    /** setInput */
    public void g(InputStream input) {
        this.input = input;
    }

    /** setObjectKey */
    public void h(String objectKey) {
        this.objectKey = objectKey;
    }

    public InputStream getInput() {
        return input;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }
}
