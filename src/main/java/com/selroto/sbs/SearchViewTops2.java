/*
 * An EditText that, while empty, draws its own hint: a search icon followed by the searchHint
 * attribute text, both vertically centered. The constructor reads sizes and color from the
 * searchedit styleable, with a larger default icon on tablets, then builds the paint from them.
 * The icon drawable is loaded when the view is attached and released when it is detached. onDraw
 * paints the hint over the normal EditText drawing.
 */
package com.selroto.sbs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

public class SearchViewTops2 extends EditText {
    private String hint;
    private Paint paint;
    private Drawable icon;
    private float iconSize = 0.0F;
    private float hintTextSize = 0.0F;
    private int hintColor = Color.BLACK;

    public SearchViewTops2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Must run before initPaint, which reads the hintColor and hintTextSize set here.
        this.readAttributes(context, attributeSet);
        this.initPaint();
    }

    /**
     * Draws nothing once any text is present. The canvas is shifted to the icon's top-left, so
     * text coordinates are relative to it. Example: with height 100, iconSize 40, text height 20
     * and font bottom 4, iconSpaceTop is 30. The baseline is then 100 - 40 - 4 - 30 = 26, which is
     * 56 in view space, placing the 20px text box between 40 and 60.
     */
    private void drawHint(Canvas canvas) {
        if (this.getText().toString().length() == 0) {
            float toTextWidth = this.paint.measureText("搜索");
            float toTextHeight = this.getTextHeight(this.paint);
            float editWidth = this.getWidth();
            float editHeight = this.getHeight();
            float iconSpaceTop = (editHeight - this.iconSize) / 2.0F;
            canvas.save();
            canvas.translate(this.getScrollX() + 10.0F, this.getScrollY() + iconSpaceTop);
            // icon is null before attachment or if loading failed; the text is drawn either way.
            if (this.icon != null) {
                this.icon.draw(canvas);
            }

            canvas.drawText(this.hint, this.getScrollX() + this.iconSize + 8.0F, this.getScrollY() + (editHeight - (editHeight - toTextHeight) / 2.0F) - this.paint.getFontMetrics().bottom - iconSpaceTop, this.paint);
            canvas.restore();
        }

    }

    private void initPaint() {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(this.hintColor);
        this.paint.setTextSize(this.hintTextSize);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.searchedit);
        float density = context.getResources().getDisplayMetrics().density;
        if (DeviceUtils.isTablet(context)) {
            // Defaults are dp converted to pixels with +0.5 rounding: 25dp on tablets versus 16dp
            // otherwise; for example, 16dp at density 2 gives 32.5.
            this.iconSize = typedArray.getDimension(R.styleable.searchedit_searchIconSize, 25.0F * density + 0.5F);
            this.hintColor = typedArray.getColor(R.styleable.searchedit_searchHintColor, -8092540);
            this.hintTextSize = typedArray.getDimension(R.styleable.searchedit_searchHintTextSize, 14.0F * density + 0.5F);
        } else {
            this.iconSize = typedArray.getDimension(R.styleable.searchedit_searchIconSize, 16.0F * density + 0.5F);
            this.hintColor = typedArray.getColor(R.styleable.searchedit_searchHintColor, -8092540);
            this.hintTextSize = typedArray.getDimension(R.styleable.searchedit_searchHintTextSize, 14.0F * density + 0.5F);
        }

        this.hint = typedArray.getString(R.styleable.searchedit_searchHint);
        // Returns the TypedArray to the system; it must not be read after this.
        typedArray.recycle();
    }

    public float getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Bottom minus top covers the font's full extent, which is taller than ascent plus descent
        // alone.
        return fontMetrics.bottom - fontMetrics.top;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loaded only when missing, so a view that is detached and reattached loads it again. Any
        // failure is swallowed and leaves icon null, which drawHint tolerates.
        if (this.icon == null) {
            try {
                this.icon = this.getContext().getResources().getDrawable(R.drawable.search_icon);
                // Square bounds of iconSize pixels, truncated to int.
                this.icon.setBounds(0, 0, (int)this.iconSize, (int)this.iconSize);
            } catch (Exception ignored) {
            }
        }

    }

    protected void onDetachedFromWindow() {
        if (this.icon != null) {
            // Clearing the callback drops the drawable's reference back to this view before the
            // field is released.
            this.icon.setCallback(null);
            this.icon = null;
        }

        super.onDetachedFromWindow();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawHint(canvas);
    }
}
