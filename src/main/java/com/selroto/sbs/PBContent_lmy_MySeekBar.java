/*
 * Turns a standard SeekBar into a vertical one. It measures and sizes itself with width and height
 * swapped, draws the horizontal bar rotated a quarter turn, and maps the touch's Y position to
 * progress, with the minimum at the bottom. Touch start and end go to an optional TouchListener,
 * while progress is set through setProgress.
 */
package com.selroto.sbs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 垂直方向的 SeekBar
 */
public class PBContent_lmy_MySeekBar extends SeekBar {

    private TouchListener touchListener;

    public PBContent_lmy_MySeekBar(Context context) {
        this(context, null);
    }

    public PBContent_lmy_MySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public PBContent_lmy_MySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as a horizontal bar with the specs swapped, then swaps the result, so the bar's
        // length becomes the view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes the sizes swapped, so the superclass lays out its track along the height.
        super.onSizeChanged(h, w, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating -90 degrees and then shifting by the height draws the horizontal bar bottom to
        // top inside the view's bounds.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                notifyTouchStart();
                updateProgressFromTouch(event);
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_MOVE:
                updateProgressFromTouch(event);
                // Keeps a scrolling parent from taking over a vertical drag.
                requestParentNoIntercept();
                onSizeChanged(getWidth(), getHeight(), 0, 0);

                break;

            case MotionEvent.ACTION_UP:
                updateProgressFromTouch(event);
                notifyTouchEnd();
                setPressed(false);
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_CANCEL:
                notifyTouchEnd();
                setPressed(false);
                onSizeChanged(getWidth(), getHeight(), 0, 0);

                break;
        }
        // Every event is consumed while the bar is enabled; a disabled bar returns false at the
        // top.
        return true;
    }

    private void requestParentNoIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void updateProgressFromTouch(MotionEvent event) {
        float currentProgress;
        int height = getHeight();
        int paddingBottom = getPaddingBottom();
        int paddingTop = getPaddingTop();
        int progressHeight = height - paddingBottom - paddingTop;

        int touchY = (int) event.getY();
        // Example: height 200 with 10 px of padding at each end gives a 180 px track, and touchY
        // 100 yields (200-10-100)/180 = 0.5, so a max of 100 sets progress 50. Touches below the
        // track give 0, and touches above it give the maximum.
        if (touchY > height - paddingBottom) {
            currentProgress = 0;
        } else if (touchY < paddingTop) {
            currentProgress = 1;
        } else {
            currentProgress = (float) (height - paddingBottom - touchY) / progressHeight;
        }
        setProgress((int) (getMax() * currentProgress));
    }

    void notifyTouchStart() {
        TouchListener listener = this.touchListener;
        if (null != listener) {
            listener.onStartTrackingTouch(this);
        }
    }

    void notifyTouchEnd() {
        TouchListener listener = this.touchListener;
        if (null != listener) {
            listener.onStopTrackingTouch(this);
        }
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
    }

    public void setOnMySeekBarChangeListener(TouchListener listener) {
        this.touchListener = listener;
    }

    public interface TouchListener {
        void onStartTrackingTouch(PBContent_lmy_MySeekBar seekBar);

        void onStopTrackingTouch(PBContent_lmy_MySeekBar seekBar);
    }
}
