// Stand-in for DanmakuFlameMaster's DanmakuLoaderFactory (shrunk name c_2), with its JSON (AcFun) loader.
package d.a.a.b.a.c;

import d.a.a.b.a.a_2;
import d.a.a.b.a.b_2;
import d.a.a.b.c.IDataSource;

import org.json.JSONArray;
import org.json.JSONException;

public class c_2 {
    /** TAG_ACFUN: comments as a JSON array. */
    public static final String b = "acfun";

    /** create: the loader for tag, or null for a format this stand-in does not read. */
    public static a_2 a(String tag) {
        return b.equals(tag) ? new JsonLoader() : null;
    }

    private static class JsonLoader implements a_2 {
        private IDataSource<JSONArray> source;

        @Override
        public void load(String json) throws b_2 {
            try {
                final JSONArray data = new JSONArray(json);
                source = new IDataSource<JSONArray>() {
                    @Override
                    public JSONArray data() {
                        return data;
                    }
                };
            } catch (JSONException e) {
                throw new b_2(e);
            }
        }

        @Override
        public IDataSource<?> getDataSource() {
            return source;
        }
    }
}
