/*
 * Turns a bitmap into a round image with a ring drawn along its edge, as a Glide transformation.
 * Glide calls transform, which hands the bitmap to circleCrop, and the cache key methods tell
 * Glide's caches which results this transformation may share. The requested output size is
 * ignored: the result is a square whose side is the shorter side of the source.
 */
package com.selroto.sbs.Means;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleTransformation extends BitmapTransformation{
    private final String className = CircleTransformation.class.getName();
    private Paint borderPaint;
    private float strokeWidth;

    public CircleTransformation(float strokeWidth, int strokeColor)
    {
        this.strokeWidth = strokeWidth;
        borderPaint = new Paint();
        borderPaint.setColor(strokeColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setDither(true);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source)
    {
        // The centered square crop: for a 300x200 source, size is 200, x is 50 and y is 0, so
        // columns 50 to 249 are kept.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squareBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // Reuses a pooled ARGB_8888 bitmap of the right size when there is one, and otherwise
        // allocates a new one.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        // CLAMP keeps the shader from tiling, and drawing a full circle with it paints only the
        // pixels inside the circle.
        BitmapShader shader = new BitmapShader(squareBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // The ring is centered half a stroke inside the edge so it stays within the bitmap: with
        // size 200 and strokeWidth 4 the radius is 98, and the ring covers 96 to 100.
        canvas.drawCircle(r, r, r - strokeWidth / 2, borderPaint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleTransformation;
    }

    @Override
    public int hashCode() {
        return className.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((className).getBytes(CHARSET));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }
}
