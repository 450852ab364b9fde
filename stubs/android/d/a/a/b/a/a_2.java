// Stand-in for DanmakuFlameMaster's ILoader (shrunk name a_2).
package d.a.a.b.a;

import d.a.a.b.c.IDataSource;

public interface a_2 {
    /** Loads the comments given as JSON text (what the app passes). */
    void load(String json) throws b_2;

    /** The loaded data, or null when nothing was loaded. */
    IDataSource<?> getDataSource();
}
