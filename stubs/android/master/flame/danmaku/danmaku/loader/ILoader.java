// Stand-in for DanmakuFlameMaster's ILoader.
package master.flame.danmaku.danmaku.loader;

import master.flame.danmaku.danmaku.parser.IDataSource;

public interface ILoader {
    /** Loads the comments given as JSON text (what the app passes). */
    void load(String json) throws IllegalDataException;

    /** The loaded data, or null when nothing was loaded. */
    IDataSource<?> getDataSource();
}
