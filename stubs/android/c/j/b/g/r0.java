// Stand-in for the OBS SDK 2.1.x Multipart (its shrunk name c.j.b.g.r0): one part the store holds.
package c.j.b.g;

public class r0 {
    private final Integer partNumber;
    private final String etag;

    public r0(Integer partNumber, String etag) {
        this.partNumber = partNumber;
        this.etag = etag;
    }

    /** getEtag */
    public String d() {
        return etag;
    }

    /** getPartNumber */
    public Integer e() {
        return partNumber;
    }
}
