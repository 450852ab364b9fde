// Stand-in for DanmakuFlameMaster's DanmakuLoaderFactory, with its JSON (AcFun) loader.
package master.flame.danmaku.danmaku.loader.android;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

import org.json.JSONArray;
import org.json.JSONException;

public class DanmakuLoaderFactory {
    /** Comments as a JSON array. */
    public static final String TAG_ACFUN = "acfun";

    /** The loader for tag, or null for a format this stand-in does not read. */
    public static ILoader create(String tag) {
        return TAG_ACFUN.equals(tag) ? new JsonLoader() : null;
    }

    private static class JsonLoader implements ILoader {
        private IDataSource<JSONArray> source;

        @Override
        public void load(String json) throws IllegalDataException {
            try {
                final JSONArray data = new JSONArray(json);
                source = new IDataSource<JSONArray>() {
                    @Override
                    public JSONArray data() {
                        return data;
                    }
                };
            } catch (JSONException e) {
                throw new IllegalDataException(e);
            }
        }

        @Override
        public IDataSource<?> getDataSource() {
            return source;
        }
    }
}
