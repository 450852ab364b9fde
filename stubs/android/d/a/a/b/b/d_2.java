// Stand-in for DanmakuFlameMaster's BaseDanmaku (shrunk name d_2): one comment at one video time.
package d.a.a.b.b;

public class d_2 {
    /** The video position, in milliseconds, at which the comment enters. */
    public final long time;
    public final CharSequence text;

    public d_2(long time, CharSequence text) {
        this.time = time;
        this.text = text;
    }
}
