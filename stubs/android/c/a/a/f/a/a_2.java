// Stand-in for the API-gateway signing SDK's BasicCredentials (its shrunk name c.a.a.f.a.a_2): an AK/SK pair.
package c.a.a.f.a;

public class a_2 {
    private final String accessKey;
    private final String secretKey;

    public a_2(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
