// Stand-in for the OBS SDK 2.1.x CompleteMultipartUploadResult (shrunk c.j.b.g.r): the assembled object.
package c.j.b.g;

public class MultipartUploadResult extends HeaderResponse {
    private final String bucketName;
    private final String objectKey;
    private final String etag;

    public MultipartUploadResult(String bucketName, String objectKey, String etag) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.etag = etag;
    }

    /** getBucketName */
    public String d() {
        return bucketName;
    }

    /** getEtag */
    public String e() {
        return etag;
    }

    /** getObjectKey */
    public String f() {
        return objectKey;
    }
}
