// Stand-in for DanmakuFlameMaster's IDanmakuView (shrunk name f_2): the comment layer over a video.
package d.a.a.a;

import d.a.a.b.c.a_2;

public interface f_2 {
    void setCallback(c_2.d_2 callback);

    /** prepare: parses the comments; the callback's h() follows once they are ready. */
    void d(a_2 parser, d.a.a.b.b.r.d_2 config);

    /** showFPS */
    void a(boolean show);

    /** enableDanmakuDrawingCache */
    void j(boolean enable);

    /** Plays from the start of the video. */
    void start();

    void pause();

    /** resume */
    void b();

    /** seekTo: the video position in milliseconds. */
    void c(long ms);

    void show();

    /** hide: the comments stop showing; their clock runs on. */
    void m();
}
