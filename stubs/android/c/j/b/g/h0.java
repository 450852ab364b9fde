// Stand-in for the OBS SDK 2.1.x InitiateMultipartUploadRequest (its shrunk name c.j.b.g.h0).
package c.j.b.g;

public class h0 {
    private final String bucketName;
    private final String objectKey;
    private v0 metadata;

    public h0(String bucketName, String objectKey) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public v0 getMetadata() {
        return metadata;
    }

    public void setMetadata(v0 metadata) {
        this.metadata = metadata;
    }

    /** No encryption is set here. */
    public SseKmsHeader getSseKmsHeader() {
        return null;
    }

    /** No encryption is set here. */
    public u1 getSseCHeader() {
        return null;
    }

    /** Days until the object expires; 0 keeps it. */
    public int getExpires() {
        return 0;
    }

    /** No ACL is set here; the bucket's applies. */
    public b_2 getAcl() {
        return null;
    }
}
