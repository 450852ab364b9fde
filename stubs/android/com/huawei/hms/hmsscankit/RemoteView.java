// Stand-in for HMS Scan Kit RemoteView: the camera is a device, so this is a plain stand-in feed that decodes the frames handed to it.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

/**
 * Draws a placeholder preview with the scan box. Between onResume and onPause, each frame given
 * to deliverFrame is decoded; a found code goes to the result callback, and the light callback
 * hears when the torch button should show (a dark frame, or the torch on).
 */
public class RemoteView extends View {
    private final Rect boundingBox;
    private final int format;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnResultCallback resultCallback;
    private OnLightVisibleCallBack lightCallback;
    private boolean running, lightOn, lightVisible;

    RemoteView(Context context, Rect boundingBox, int format) {
        super(context);
        this.boundingBox = boundingBox;
        this.format = format;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        resultCallback = callback;
    }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
        lightCallback = callback;
    }

    /** Whether the torch is on. */
    public boolean getLightStatus() {
        return lightOn;
    }

    public void switchLight() {
        lightOn = !lightOn;
        invalidate();
    }

    /** The feed: one camera frame. Ignored while the scan is not running. */
    public void deliverFrame(Bitmap frame) {
        if (!running) {
            return;
        }
        boolean visible = lightOn || meanLuma(frame) < 50;
        if (visible != lightVisible && lightCallback != null) {
            lightCallback.onVisibleChanged(visible);
        }
        lightVisible = visible;
        HmsScan[] result = ScanUtil.decodeWithBitmap(getContext(), frame,
                new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(format).create());
        if (result.length > 0 && resultCallback != null) {
            resultCallback.onResult(result);
        }
    }

    private static int meanLuma(Bitmap frame) {
        long sum = 0;
        int count = 0;
        int stepX = Math.max(1, frame.getWidth() / 32), stepY = Math.max(1, frame.getHeight() / 32);
        for (int y = 0; y < frame.getHeight(); y += stepY) {
            for (int x = 0; x < frame.getWidth(); x += stepX) {
                int c = frame.getPixel(x, y);
                sum += (299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000;
                count++;
            }
        }
        return count == 0 ? 0 : (int) (sum / count);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(lightOn ? 0xFF606060 : 0xFF202020);
        Rect box = boundingBox;
        if (box == null) {
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            box = new Rect((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFF00C853);
        canvas.drawRect(box, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("将二维码放入框内", box.centerX(), box.bottom + paint.getTextSize() * 2, paint);
    }

    /** The stand-in feed has no camera to open or close: created, started and stopped change nothing. */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        running = true;
    }

    public void onPause() {
        running = false;
    }

    public void onStop() {
    }

    public void onDestroy() {
        running = false;
        resultCallback = null;
        lightCallback = null;
    }

    public static class Builder {
        private Activity context;
        private Rect boundingBox;
        private int format = HmsScan.ALL_SCAN_TYPE;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        /** The scan box drawn over the preview. */
        public Builder setBoundingBox(Rect boundingBox) {
            this.boundingBox = boundingBox;
            return this;
        }

        /** HmsScan scan types, ORed; ALL_SCAN_TYPE for every type. */
        public Builder setFormat(int format, int... formats) {
            this.format = format;
            for (int f : formats) {
                this.format |= f;
            }
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context, boundingBox, format);
        }
    }
}
