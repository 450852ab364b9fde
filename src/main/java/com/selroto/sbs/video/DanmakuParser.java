package com.selroto.sbs.video;

import org.json.JSONArray;
import org.json.JSONObject;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Turns the "danMu" comments [{C_ID, C_Time, C_Content}] into timed comments. C_Time is the
 * second of the video at which the comment shows.
 */
public class DanmakuParser extends BaseDanmakuParser {

    @Override
    protected Danmakus parse() {
        Danmakus danmakus = new Danmakus();
        JSONArray comments = mDataSource == null ? null : (JSONArray) mDataSource.data();
        for (int i = 0; comments != null && i < comments.length(); i++) {
            JSONObject comment = comments.optJSONObject(i);
            if (comment != null) {
                danmakus.addItem(new BaseDanmaku((long) (comment.optDouble("C_Time", 0) * 1000), comment.optString("C_Content")));
            }
        }
        return danmakus;
    }
}
