// Stand-in for the OBS SDK 2.1.x UploadPartResult (shrunk c.j.b.g.c2): the ETag the store gave a part.
package c.j.b.g;

public class UploadPartResult extends HeaderResponse {
    private String etag;
    private int partNumber;

    /** getEtag */
    public String d() {
        return etag;
    }

    /** getPartNumber */
    public int e() {
        return partNumber;
    }

    /** setEtag */
    public void f(String etag) {
        this.etag = etag;
    }

    /** setPartNumber */
    public void g(int partNumber) {
        this.partNumber = partNumber;
    }
}
