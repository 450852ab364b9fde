// Stand-in for the OBS SDK 2.1.x AccessControlList (its shrunk name c.j.b.g.b_2), as a canned ACL.
package c.j.b.g;

public class b_2 {
    private final String cannedAcl;

    public b_2(String cannedAcl) {
        this.cannedAcl = cannedAcl;
    }

    @Override
    public String toString() {
        return cannedAcl;
    }
}
