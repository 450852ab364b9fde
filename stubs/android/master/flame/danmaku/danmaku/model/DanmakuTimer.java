// Stand-in for DanmakuFlameMaster's DanmakuTimer: the comment layer's clock.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    /** The video position, in milliseconds, the layer is drawing. */
    public long currMillisecond;

    public long update(long curr) {
        long elapsed = curr - currMillisecond;
        currMillisecond = curr;
        return elapsed;
    }
}
