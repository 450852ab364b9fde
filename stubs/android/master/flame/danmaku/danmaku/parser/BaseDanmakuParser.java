// Stand-in for DanmakuFlameMaster's BaseDanmakuParser.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {
    protected IDataSource<?> mDataSource;
    protected DanmakuContext mContext;
    private Danmakus danmakus;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    public BaseDanmakuParser setConfig(DanmakuContext config) {
        mContext = config;
        return this;
    }

    /** The comments of mDataSource. */
    protected abstract Danmakus parse();

    /** The parsed comments; parsing happens once. */
    public Danmakus getDanmakus() {
        // Like the library, this stub caches the result of parse() after the first call, but it
        // does nothing else; the library's getDanmakus also releases mDataSource after parsing.
        if (danmakus == null) {
            danmakus = parse();
        }
        return danmakus;
    }
}
