// Stand-in for the OBS SDK 2.1.x ProviderCredentials (its shrunk name c.j.b.f.j.a_2): the client's key pair.
package c.j.b.f.j;

public class a_2 {
    private final String accessKey;
    private final String secretKey;
    private String authType;
    private boolean authTypeNegotiation;

    public a_2(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    /** setAuthType */
    public void f(String authType) {
        this.authType = authType;
    }

    /** setIsAuthTypeNegotiation */
    public void e(boolean authTypeNegotiation) {
        this.authTypeNegotiation = authTypeNegotiation;
    }
}
