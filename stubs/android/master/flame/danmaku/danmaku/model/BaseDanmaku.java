// Stand-in for DanmakuFlameMaster's BaseDanmaku: one comment at one video time.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    /** The video position, in milliseconds, at which the comment enters. */
    public final long time;
    public final CharSequence text;

    public BaseDanmaku(long time, CharSequence text) {
        this.time = time;
        this.text = text;
    }
}
