/*
 * ExpandableListView that measures its height as large as its content instead of scrolling,
 * logging each layout and measure pass.
 */
package com.selroto.sbs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ExpandableListView;

public class MListView extends ExpandableListView {

    public MListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


    }

    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MListView(Context context) {
        super(context);


    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.i("boo4","onMeasure: ");
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i("boo3","onMeasure: ");
        // 以最大高度测量，使列表完全展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
