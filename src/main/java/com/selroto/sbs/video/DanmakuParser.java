package com.selroto.sbs.video;

import org.json.JSONArray;
import org.json.JSONObject;

import d.a.a.b.b.d_2;
import d.a.a.b.b.r.f_2;
import d.a.a.b.c.a_2;

/**
 * Turns the "danMu" comments [{C_ID, C_Time, C_Content}] into timed comments. C_Time is the
 * second of the video at which the comment shows.
 */
public class DanmakuParser extends a_2 {

    @Override
    protected f_2 f() {
        f_2 danmakus = new f_2();
        JSONArray comments = mDataSource == null ? null : (JSONArray) mDataSource.data();
        for (int i = 0; comments != null && i < comments.length(); i++) {
            JSONObject comment = comments.optJSONObject(i);
            if (comment != null) {
                danmakus.addItem(new d_2((long) (comment.optDouble("C_Time", 0) * 1000), comment.optString("C_Content")));
            }
        }
        return danmakus;
    }
}
