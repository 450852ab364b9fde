/*
 * Extends ListView with a pull-down header and a pull-up footer driven from onTouchEvent. Finger
 * movement, divided by 1.8, grows the header's visible height at the top of the list or the
 * footer's bottom margin at the last row. On release, a header pulled past its content height
 * starts a refresh and a footer margin over 50 starts a load, and the Scroller then springs the
 * header or footer back while computeScroll applies each step to the part that scrollDirection
 * names. isRefreshing and isLoading stay set until the owner calls stopRefresh or stopLoadMore.
 * The footer row is added the first time setAdapter runs.
 */
package com.selroto.sbs.Tool.zzz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.selroto.sbs.Means.ListMore.XFooterView;
import com.selroto.sbs.Means.ListMore.XHeaderView;
import com.selroto.sbs.R;

/**
 * List with a pull-down refresh header (one header row) and a pull-up load-more footer, the plain
 * list counterpart of ReinforceExpandableListView, with the same touch handling and states.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private Scroller scroller;
    private XListViewListener listViewListener;
    private XHeaderView headerView;
    private View headerContent;
    private TextView refreshTimeView;
    /**
     * Read once after the first layout and 0 before it; this is the pull needed to refresh and the
     * height the header settles at while refreshing.
     */
    private int headerContentHeight;
    /**
     * The latest total from onScroll, which counts the header and footer rows; it is used to tell
     * when the last row is showing.
     */
    private int totalItemCount;
    private float lastTouchY = -1f;
    // 0 animates the header height, 1 the footer bottom margin.
    private int scrollDirection;
    /**
     * True when not every row fits on screen; it gates the footer's visibility and auto-load.
     */
    private boolean canScrollDown;
    public XFooterView footerView;
    private LinearLayout footerContainer;
    private boolean footerAdded = false;
    private boolean pullRefreshEnabled = true;
    private boolean isRefreshing = false;
    private boolean pullLoadEnabled = true;
    private boolean autoLoadEnabled = false;
    private boolean isLoading = false;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The DecelerateInterpolator makes the 400 ms spring-back slow down as it ends.
        scroller = new Scroller(context, new DecelerateInterpolator());
        headerView = new XHeaderView(context);
        headerContent = headerView.findViewById(R.id.listview_header_content);
        refreshTimeView = (TextView) headerView.findViewById(R.id.listview_header_time);
        // Header and footer rows are not selectable, so item clicks only come from adapter rows.
        addHeaderView(headerView, null, false);
        footerView = new XFooterView(context);
        footerContainer = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        footerContainer.addView(footerView, params);
        // The header height is only known after layout: read it once, then stop listening.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerContentHeight = headerContent.getHeight();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        setOnScrollListener(this);
    }

    private void resetFooter() {
        int delta = footerView.getBottomMargin();
        if (delta > 0) {
            scrollDirection = 1;
            // Animates the margin from delta down to 0 over 400 ms.
            scroller.startScroll(0, delta, 0, -delta, 400);
            invalidate();
        }
    }

    private void resetHeader() {
        int delta = headerView.getVisibleHeight();
        if (delta == 0) {
            return;
        }
        // 正在刷新时回弹到刷新高度
        if (isRefreshing && delta <= headerContentHeight) {
            return;
        }
        // Pulled beyond the content height while refreshing, the header settles at
        // headerContentHeight; otherwise it collapses to 0. For example, a visible height of 180
        // with a content height of 120 animates by -60.
        if (isRefreshing && delta > headerContentHeight) {
            delta = headerContentHeight;
        } else {
            delta = 0;
        }
        scrollDirection = 0;
        scroller.startScroll(0, headerView.getVisibleHeight(), 0, delta - headerView.getVisibleHeight(), 400);
        invalidate();
    }

    private void startLoadMore() {
        isLoading = true;
        // State 2, set only here, stays on the footer until stopLoadMore returns it to 0.
        footerView.setState(2);
        if (pullLoadEnabled && listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    private void updateFooterHeight(float delta) {
        // delta has already been divided by 1.8, and an upward drag makes it positive, so the
        // margin grows; past 50 px the footer shows state 1, the same threshold that a release
        // checks.
        int lowerMargin = (int) delta + footerView.getBottomMargin();
        if (pullLoadEnabled && !isLoading) {
            footerView.setState(lowerMargin > 50 ? 1 : 0);
        }
        footerView.setBottomMargin(lowerMargin);
    }

    private void updateHeaderHeight(float delta) {
        // setSelection(0) keeps the list pinned to the top while the header grows.
        headerView.setVisibleHeight((int) delta + headerView.getVisibleHeight());
        if (pullRefreshEnabled && !isRefreshing) {
            headerView.setState(headerView.getVisibleHeight() > headerContentHeight ? 1 : 0);
        }
        setSelection(0);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollDirection == 0) {
                headerView.setVisibleHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            // Requests another frame, which calls computeScroll again until the Scroller finishes.
            postInvalidate();
        }
        super.computeScroll();
    }

    public void stopLoadMore() {
        if (isLoading) {
            isLoading = false;
            footerView.setState(0);
        }
    }

    public void stopRefresh() {
        if (isRefreshing) {
            isRefreshing = false;
            resetHeader();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        // The footer is hidden when every row fits on screen.
        canScrollDown = totalItemCount > visibleItemCount;
        footerView.setVisibility(canScrollDown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Auto-load fires when scrolling stops with the last row, the footer included, showing in
        // a list taller than the screen.
        if (scrollState == SCROLL_STATE_IDLE && autoLoadEnabled &&
                getLastVisiblePosition() == getCount() - 1 && canScrollDown) {
            startLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no DOWN event set a reference point, the first event seen becomes it, so that event's
        // delta is 0.
        if (lastTouchY == -1) {
            lastTouchY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Per-event delta: a 90 px drag downward adds 50 px of header height (90 / 1.8).
                final float deltaY = ev.getRawY() - lastTouchY;
                lastTouchY = ev.getRawY();
                // The header moves when the list is at the top and the finger pulls down or the
                // header already shows; the footer moves when the last row shows and the finger
                // pushes up or the margin is already open. The footer's sign is flipped so an
                // upward drag grows the margin.
                if (getFirstVisiblePosition() == 0 && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / 1.8f);
                } else if (getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0
                        || deltaY < 0)) {
                    updateFooterHeight(-deltaY / 1.8f);
                }
                break;
            // UP, CANCEL and any other action end the drag and clear the reference point.
            default:
                lastTouchY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only for a header pulled past its content height;
                    // resetHeader then settles at that height because isRefreshing is now true.
                    if (pullRefreshEnabled && headerView.getVisibleHeight() > headerContentHeight) {
                        isRefreshing = true;
                        headerView.setState(2);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    resetHeader();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // A release with the margin over 50 loads more, and the margin springs back
                    // either way.
                    if (pullLoadEnabled && footerView.getBottomMargin() > 50) {
                        startLoadMore();
                    }
                    resetFooter();
                }
                break;
        }
        // The event still goes to ListView, so normal scrolling runs alongside the pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the adapter is set.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerContainer, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnabled = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        // Disabling pull-load also turns off auto-load and tap-to-load and shows the end-of-list
        // text; enabling it clears isLoading and turns both back on.
        if (!pullLoadEnabled) {
            footerView.setBottomMargin(0);
            footerView.setOnClickListener(null);
            footerView.hintText.setText("~~我是有底线的~~");
            setAutoLoadEnable(false);
        } else {
            isLoading = false;
            footerView.wrapHeight();
            footerView.setState(0);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
            footerView.hintText.setText(R.string.list_more);
            setAutoLoadEnable(true);
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        // INVISIBLE hides the header's content, but the header can still be pulled; no refresh
        // starts, because onTouchEvent checks pullRefreshEnabled.
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRefreshTime(String time) {
        refreshTimeView.setText(time);
    }

    public void setXListViewListener(XListViewListener l) {
        listViewListener = l;
    }

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
