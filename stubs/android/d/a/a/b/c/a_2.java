// Stand-in for DanmakuFlameMaster's BaseDanmakuParser (shrunk name a_2).
package d.a.a.b.c;

import d.a.a.b.b.r.d_2;
import d.a.a.b.b.r.f_2;

public abstract class a_2 {
    protected IDataSource<?> mDataSource;
    protected d_2 mContext;
    private f_2 danmakus;

    /** load */
    public a_2 e(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    public a_2 setConfig(d_2 config) {
        mContext = config;
        return this;
    }

    /** parse: the comments of mDataSource. */
    protected abstract f_2 f();

    /** The parsed comments; parsing happens once. */
    public f_2 getDanmakus() {
        if (danmakus == null) {
            danmakus = f();
        }
        return danmakus;
    }
}
