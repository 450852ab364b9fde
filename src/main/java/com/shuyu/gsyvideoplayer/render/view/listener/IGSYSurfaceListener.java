/*
 * Callbacks a render view uses to report its Surface becoming available, resized, updated or
 * destroyed.
 */
package com.shuyu.gsyvideoplayer.render.view.listener;

import android.view.Surface;

/**
 * 回调
 */
public interface IGSYSurfaceListener {

    void onSurfaceAvailable(Surface surface);

    void onSurfaceSizeChanged(Surface surface, int width, int height);

    boolean onSurfaceDestroyed(Surface surface);

    void onSurfaceUpdated(Surface surface);

}
