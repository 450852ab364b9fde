/*
 * Builds a horizontal row of cell views from a CaseGridAdapter and tracks the current cell, which
 * is the first one still showing at the left edge. setAdapter clears the row, takes one fresh view
 * per position from the adapter and gives each view tap and long-press handlers. Those handlers
 * look up the listeners only when the event happens, so listeners may be set before or after the
 * adapter. Both setAdapter and scrolling go through changeCurrent, which notifies only when the
 * index actually moves.
 */
package com.selroto.sbs.Means.HorizontalScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal strip of cells: one cell per adapter position, laid out in a row inside the scroll
 * view. Taps and long presses report the cell and its position.
 */
public class MyHorizontalScrollVeiw extends HorizontalScrollView {

    private LinearLayout container;
    /**
     * -1 means there is no current cell, so the changeCurrent(0) at the end of setAdapter always
     * counts as a change and notifies.
     */
    private int currentIndex = -1;
    private OnCurrentImageChangeListener currentImageChangeListener;
    private OnItemClickListener itemClickListener;
    private OnImageItemLongClickListener longClickListener;

    public MyHorizontalScrollVeiw(Context context) {
        super(context);
        initView(context);
    }

    public MyHorizontalScrollVeiw(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The WRAP_CONTENT width lets the row grow wider than the view, which is what gives it
        // something to scroll; a HorizontalScrollView takes a single direct child.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CaseGridAdapter adapter) {
        container.removeAllViews();
        scrollTo(0, 0);
        currentIndex = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each handler captures its own final copy of i and reports that position.
            final int position = i;
            final View item = adapter.getView(i, null, container);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at tap time, so a listener set after setAdapter still
                    // receives taps.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onImageItemLongClick(v, position);
                        return true;
                    }
                    // With no listener set, the long press is left unconsumed.
                    return false;
                }
            });
            container.addView(item);
        }
        if (container.getChildCount() > 0) {
            changeCurrent(0);
        }
    }

    // The current cell is the first one whose right edge is past the scroll position.
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // For example, with cells 100 px wide and l = 250, cells 0 and 1 (right edges 100 and 200)
        // are passed over and cell 2 (right edge 300) becomes current.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getRight() > l) {
                changeCurrent(i);
                return;
            }
        }
    }

    private void changeCurrent(int index) {
        if (index == currentIndex) {
            return;
        }
        currentIndex = index;
        if (currentImageChangeListener != null) {
            currentImageChangeListener.onCurrentImageChanged(index, container.getChildAt(index));
        }
    }

    public void setOnCurrentImageChangeListener(OnCurrentImageChangeListener listener) {
        currentImageChangeListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnLongClickListener(OnImageItemLongClickListener listener) {
        longClickListener = listener;
    }

    public interface OnCurrentImageChangeListener {
        void onCurrentImageChanged(int position, View view);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnImageItemLongClickListener {
        void onImageItemLongClick(View view, int position);
    }
}
