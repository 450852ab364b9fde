/*
 * GridLayoutManager that sizes the RecyclerView to fit its content. onMeasure measures one child
 * for each item, adds one row (or column) size per span group along the scroll axis and takes the
 * cross size from the first item. A dimension whose spec mode is EXACTLY is then replaced by the
 * spec size. onMeasure stores the layout state that measureItem reads, so measureItem is only
 * valid during a measure pass.
 */
package com.selroto.sbs.PicSelect;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {
    /**
     * Scratch array for [width, height] including margins; it keeps its last values when a
     * measurement is skipped or fails.
     */
    private int[] mMeasuredDimension = new int[2];
    /**
     * Set at the start of onMeasure so that measureItem can check item counts.
     */
    RecyclerView.State layoutState;

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    // Measures the first child (with its margins) into mMeasuredDimension.
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] mMeasuredDimension) {
        // Past the state's item count nothing is measured, and the array keeps its previous
        // values.
        if (position >= layoutState.getItemCount()) {
            return;
        }
        // Any exception while getting or measuring the view is printed and ignored, leaving the
        // array unchanged (zeros on the first pass).
        try {
            View child = recycler.getViewForPosition(0);
            if (child != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                child.measure(childWidthSpec, childHeightSpec);
                mMeasuredDimension[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                mMeasuredDimension[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // Returned to the recycler so that the layout pass can reuse the view.
                recycler.recycleView(child);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Must be stored before the loop, since measureItem reads it.
        layoutState = state;
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int count = getItemCount();
        int span = getSpanCount();
        for (int i = 0; i < count; i++) {
            // Every call measures the view at position 0, so each row uses the first item's size;
            // the UNSPECIFIED specs let the child pick its own size.
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, MeasureSpec.UNSPECIFIED), mMeasuredDimension);
            if (getOrientation() == GridLayoutManager.HORIZONTAL) {
                // Only the first item of each span group adds to the total, e.g. 7 items, span 3,
                // vertical: i = 0, 3, 6 add, so height is 3 times the first item's height.
                if (i % span == 0) {
                    width = width + mMeasuredDimension[0];
                }
                if (i == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {
                if (i % span == 0) {
                    height = height + mMeasuredDimension[1];
                }
                if (i == 0) {
                    width = mMeasuredDimension[0];
                }

            }
        }

        // The cases fall through on purpose: EXACTLY takes the given size, while AT_MOST and
        // UNSPECIFIED keep the content size, even when it exceeds the AT_MOST limit.
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                width = widthSize;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = heightSize;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:

        }
        setMeasuredDimension(width, height);
    }
}
