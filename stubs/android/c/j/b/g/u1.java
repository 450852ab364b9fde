// Stand-in for the OBS SDK 2.1.x SseCHeader (its shrunk name c.j.b.g.u1): customer-key encryption settings.
package c.j.b.g;

public class u1 {
    private final String algorithm;

    public u1(String algorithm) {
        this.algorithm = algorithm;
    }

    /** getAlgorithm */
    public String a() {
        return algorithm;
    }
}
