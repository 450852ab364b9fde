/*
 * An EditText that can only be built from XML layouts, since its one constructor takes an
 * AttributeSet. It prepares a gray 2-pixel outline paint when constructed, and drawing is left to
 * the standard EditText.
 */
package com.selroto.sbs.Means;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.selroto.sbs.R;

public class MyEditText extends EditText {

    private Paint strokePaint = new Paint();

    //新建构造函数
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        //创建画笔
        strokePaint.setStyle(Paint.Style.STROKE);//设置画笔模式为空心矩形，实心矩形（FILL）
        strokePaint.setStrokeWidth(2);//设置画笔的宽度，单位像素
        strokePaint.setColor(getResources().getColor(R.color.gray));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas); //运行当前View的onDraw方法，相当于新建了一个画板
    }
}
