// Stand-in for the OBS SDK 2.1.x ObsException (its shrunk name c.j.b.e.a_2): what the client's calls throw.
package c.j.b.e;

public class a_2 extends RuntimeException {
    public a_2(String message, Throwable cause) {
        super(message, cause);
    }
}
