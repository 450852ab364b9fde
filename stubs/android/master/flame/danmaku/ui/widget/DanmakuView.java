// Stand-in for DanmakuFlameMaster's DanmakuView: draws the parsed comments over the video at their times.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each comment enters at the right edge at its time and crosses to the left in 3.8 s (times the
 * context's scroll speed factor), on the row its order gives. The clock follows start, pause,
 * resume and seek; it advances on a 16 ms frame tick while playing.
 */
public class DanmakuView extends View implements IDanmakuView {
    private static final long CROSS_MS = 3800;
    private static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private DanmakuContext config = DanmakuContext.create();
    private List<BaseDanmaku> items = new ArrayList<>();
    private boolean prepared, playing, shown = true, showFps, finished;
    private long position, anchor, lastTick;
    private int frames, fps;
    private long fpsStart;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = now();
            for (BaseDanmaku item : items) {
                if (shown && callback != null && item.time > lastTick && item.time <= now) {
                    callback.danmakuShown(item);
                }
            }
            lastTick = now;
            timer.update(now);
            if (!finished && (items.isEmpty() || now >= items.get(items.size() - 1).time + crossMs())) {
                finished = true;
                if (callback != null) {
                    callback.drawingFinished();
                }
            }
            if (callback != null) {
                callback.updateTimer(timer);
            }
            invalidate();
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        // Parsing runs here, synchronously on the caller's thread. DanmakuFlameMaster parses on
        // its own drawing thread.
        items = parser.setConfig(config).getDanmakus().items();
        prepared = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public void showFPS(boolean show) {
        showFps = show;
    }

    /** Drawing is cheap here, so there is no cache to switch. */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public void start() {
        playing = false;
        seekTo(0L);
        resume();
    }

    @Override
    public void pause() {
        position = now();
        playing = false;
        handler.removeCallbacks(tick);
    }

    @Override
    public void resume() {
        if (prepared && !playing) {
            anchor = SystemClock.uptimeMillis();
            playing = true;
            handler.post(tick);
        }
    }

    @Override
    public void seekTo(Long ms) {
        position = ms;
        anchor = SystemClock.uptimeMillis();
        lastTick = ms - 1;
        finished = false;
        invalidate();
    }

    @Override
    public void show() {
        shown = true;
        invalidate();
    }

    @Override
    public void hide() {
        shown = false;
        invalidate();
    }

    private long now() {
        return playing ? position + SystemClock.uptimeMillis() - anchor : position;
    }

    private long crossMs() {
        return (long) (CROSS_MS * config.scrollSpeedFactor);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = 16 * config.scaleTextSize * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(textSize);
        if (shown) {
            long now = now();
            int lineHeight = (int) (textSize * 1.4f);
            int rows = Math.max(1, getHeight() / lineHeight);
            Set<String> onScreen = new HashSet<>();
            for (int i = 0; i < items.size(); i++) {
                BaseDanmaku item = items.get(i);
                long elapsed = now - item.time;
                String text = String.valueOf(item.text);
                if (elapsed < 0 || elapsed >= crossMs() || (!onScreen.add(text) && config.duplicateMergingEnabled)) {
                    continue;
                }
                float width = paint.measureText(text);
                float x = getWidth() - elapsed * (getWidth() + width) / crossMs();
                // Each comment's row is its index modulo the row count. DanmakuFlameMaster instead
                // picks rows that keep comments from overlapping.
                float y = (i % rows + 1) * lineHeight;
                if (config.style == IDisplayer.DANMAKU_STYLE_STROKEN) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(config.strokeWidth);
                    // Every comment is drawn white, with a black outline in the stroke style.
                    // DanmakuFlameMaster draws each comment in its own text colour.
                    paint.setColor(Color.BLACK);
                    canvas.drawText(text, x, y, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawText(text, x, y, paint);
            }
        }
        if (showFps) {
            frames++;
            long uptime = SystemClock.uptimeMillis();
            if (uptime - fpsStart >= 1000) {
                fps = (int) (frames * 1000 / (uptime - fpsStart));
                frames = 0;
                fpsStart = uptime;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.YELLOW);
            canvas.drawText("FPS: " + fps, 8, getHeight() - 8, paint);
        }
    }
}
