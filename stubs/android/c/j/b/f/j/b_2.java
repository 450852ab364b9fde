// Stand-in for the OBS SDK 2.1.x temporary (token) credentials (its shrunk name c.j.b.f.j.b_2).
package c.j.b.f.j;

public class b_2 extends a_2 {
    private final String securityToken;

    public b_2(String accessKey, String secretKey, String securityToken) {
        super(accessKey, secretKey);
        this.securityToken = securityToken;
    }
}
