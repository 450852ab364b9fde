// Stand-in for DanmakuFlameMaster's IllegalDataException (shrunk name b_2).
package d.a.a.b.a;

public class b_2 extends Exception {
    public b_2(Throwable cause) {
        super(cause);
    }
}
