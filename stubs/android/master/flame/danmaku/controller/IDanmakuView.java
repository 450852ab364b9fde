// Stand-in for DanmakuFlameMaster's IDanmakuView: the comment layer over a video.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
    void setCallback(DrawHandler.Callback callback);

    /** Parses the comments; the callback's prepared() follows once they are ready. */
    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    void showFPS(boolean show);

    void enableDanmakuDrawingCache(boolean enable);

    /** Plays from the start of the video. */
    void start();

    void pause();

    void resume();

    /** The video position in milliseconds. */
    void seekTo(Long ms);

    void show();

    /** The comments stop showing; their clock runs on. */
    void hide();
}
