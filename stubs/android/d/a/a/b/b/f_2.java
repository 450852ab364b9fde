// Stand-in for DanmakuFlameMaster's DanmakuTimer (shrunk name f_2): the comment layer's clock.
package d.a.a.b.b;

public class f_2 {
    /** The video position, in milliseconds, the layer is drawing. */
    public long currMillisecond;

    public long update(long curr) {
        long elapsed = curr - currMillisecond;
        currMillisecond = curr;
        return elapsed;
    }
}
