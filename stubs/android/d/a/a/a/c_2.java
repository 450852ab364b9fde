// Stand-in for DanmakuFlameMaster's DrawHandler (shrunk name c_2); only its Callback is used.
package d.a.a.a;

public final class c_2 {
    private c_2() {
    }

    /** DrawHandler.Callback */
    public interface d_2 {
        /** prepared */
        void h();

        /** danmakuShown */
        void i(d.a.a.b.b.d_2 danmaku);

        /** drawingFinished: the last comment has left the screen. */
        void f();

        /** updateTimer: called on every frame while playing. */
        void l(d.a.a.b.b.f_2 timer);
    }
}
