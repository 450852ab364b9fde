// Stand-in for the OBS SDK 2.1.x ListMultipartUploadsRequest (its shrunk name c.j.b.g.m0).
package c.j.b.g;

public class m0 {
    private final String bucketName;
    private String prefix;
    private String delimiter;
    private Integer maxUploads;
    private String keyMarker;
    private String uploadIdMarker;

    public m0(String bucketName) {
        this.bucketName = bucketName;
    }

    public m0(String bucketName, Integer maxUploads) {
        this.bucketName = bucketName;
        this.maxUploads = maxUploads;
    }

    public m0(String bucketName, String prefix, String delimiter, Integer maxUploads, String keyMarker,
            String uploadIdMarker) {
        this.bucketName = bucketName;
        this.prefix = prefix;
        this.delimiter = delimiter;
        this.maxUploads = maxUploads;
        this.keyMarker = keyMarker;
        this.uploadIdMarker = uploadIdMarker;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public Integer getMaxUploads() {
        return maxUploads;
    }

    public String getKeyMarker() {
        return keyMarker;
    }

    public String getUploadIdMarker() {
        return uploadIdMarker;
    }
}
