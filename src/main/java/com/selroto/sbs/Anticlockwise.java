/*
 * Runs a countdown text view through a Handler bound to the thread that created it. Each tick
 * subtracts one second, redraws, and posts the next tick, until zero, when the listener runs once.
 * stopCountdown and detaching from the window remove the pending tick.
 */
package com.selroto.sbs;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Countdown clock: shows the remaining time as mm:ss, counts down once a second after
 * startCountdown until stopCountdown, and calls onTimeComplete when it reaches 00:00.
 */
public class Anticlockwise extends TextView {

    private int remainingSeconds;
    private OnTimeCompleteListener timeCompleteListener;
    private final Handler handler = new Handler();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // At 1 the tick shows 00:00 and calls the listener instead of posting again.
            remainingSeconds--;
            showTime();
            if (remainingSeconds > 0) {
                handler.postDelayed(this, 1000);
            } else if (timeCompleteListener != null) {
                timeCompleteListener.onTimeComplete();
            }
        }
    };

    public Anticlockwise(Context context) {
        super(context);
    }

    public Anticlockwise(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountdownSeconds(int seconds) {
        remainingSeconds = seconds;
        showTime();
    }

    public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
        timeCompleteListener = listener;
    }

    public void startCountdown() {
        // Removing any pending tick first keeps repeated starts from running two chains at double
        // speed; with 0 or fewer seconds nothing is posted and the listener is not called.
        handler.removeCallbacks(tick);
        if (remainingSeconds > 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    public void stopCountdown() {
        handler.removeCallbacks(tick);
    }

    private void showTime() {
        // Shows minutes and seconds: 90 gives 01:30 and 605 gives 10:05.
        setText(String.format(Locale.US, "%02d:%02d", remainingSeconds / 60, remainingSeconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public interface OnTimeCompleteListener {
        void onTimeComplete();
    }
}
