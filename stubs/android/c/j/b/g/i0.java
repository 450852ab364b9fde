// Stand-in for the OBS SDK 2.1.x InitiateMultipartUploadResult (its shrunk name c.j.b.g.i0): a started
// upload; also one entry of an upload listing.
package c.j.b.g;

public class i0 extends HeaderResponse {
    private final String bucketName;
    private final String objectKey;
    private final String uploadId;

    public i0(String bucketName, String objectKey, String uploadId) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadId = uploadId;
    }

    /** getBucketName */
    public String d() {
        return bucketName;
    }

    /** getObjectKey */
    public String e() {
        return objectKey;
    }

    /** getUploadId */
    public String f() {
        return uploadId;
    }
}
