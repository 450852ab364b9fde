// Stand-in for DanmakuFlameMaster's DanmakuContext: how the comments are drawn.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.IDisplayer;

public class DanmakuContext {
    public int style = -1;
    public float strokeWidth;
    public boolean duplicateMergingEnabled;
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** IDisplayer.DANMAKU_STYLE_STROKEN with its stroke width outlines the text; other styles draw it plain. */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        this.style = style;
        this.strokeWidth = values.length > 0 ? values[0] : 0;
        return this;
    }

    /** A comment whose text is already on screen is not drawn again. */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    /** More is slower, as it scales the time a comment takes to cross. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }
}
