// Stand-in for DanmakuFlameMaster's DanmakuContext (shrunk name d_2): how the comments are drawn.
package d.a.a.b.b.r;

public class d_2 {
    public static final int DANMAKU_STYLE_STROKEN = 2;

    public int style = -1;
    public float strokeWidth;
    public boolean duplicateMergingEnabled;
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;

    /** create */
    public static d_2 b() {
        return new d_2();
    }

    /** setDanmakuStyle: DANMAKU_STYLE_STROKEN with its stroke width outlines the text; other styles draw it plain. */
    public d_2 k(int style, float... values) {
        this.style = style;
        this.strokeWidth = values.length > 0 ? values[0] : 0;
        return this;
    }

    /** setDuplicateMergingEnabled: a comment whose text is already on screen is not drawn again. */
    public d_2 n(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    /** setScrollSpeedFactor: more is slower, as it scales the time a comment takes to cross. */
    public d_2 p(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    /** setScaleTextSize */
    public d_2 o(float scale) {
        scaleTextSize = scale;
        return this;
    }
}
