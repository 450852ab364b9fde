// Stand-in for the OBS SDK 2.1.x PutObjectResult (its shrunk name c.j.b.g.g1): the ETag the store gave a body.
package c.j.b.g;

public class g1 extends HeaderResponse {
    private final String etag;

    public g1(String etag) {
        this.etag = etag;
    }

    /** getEtag */
    public String d() {
        return etag;
    }
}
