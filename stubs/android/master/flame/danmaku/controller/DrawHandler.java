// Stand-in for DanmakuFlameMaster's DrawHandler; only its Callback is used.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public final class DrawHandler {
    private DrawHandler() {
    }

    public interface Callback {
        void prepared();

        void danmakuShown(BaseDanmaku danmaku);

        /** The last comment has left the screen. */
        void drawingFinished();

        /** Called on every frame while playing. */
        void updateTimer(DanmakuTimer timer);
    }
}
