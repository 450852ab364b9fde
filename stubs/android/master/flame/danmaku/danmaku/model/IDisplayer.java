// Stand-in for DanmakuFlameMaster's IDisplayer; only its style constant is used.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    int DANMAKU_STYLE_STROKEN = 2;
}
