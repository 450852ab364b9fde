package com.shuyu.gsyvideoplayer.render.view.b;

import android.view.Surface;

/**
 * 回调
 */
public interface c_2 {

    void a(Surface surface);

    void h(Surface surface, int width, int height);

    boolean onSurfaceDestroyed(Surface surface);

    void j(Surface surface);

}
