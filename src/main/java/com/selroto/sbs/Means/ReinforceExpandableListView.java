/*
 * Adds pull-down-to-refresh and pull-up-to-load-more to an expandable list. onTouchEvent turns
 * finger movement into header visible height or footer bottom margin at 1/1.8 of the travel. On
 * release it may start a refresh or a load through RefreshListener, and then the shared Scroller
 * animates the header or footer back, driven frame by frame in computeScroll and routed by
 * scrollDirection. Callers end work with stopRefresh or stopLoadMore, and must attach adapters
 * through the setAdapter methods here, since only those add the footer.
 */
package com.selroto.sbs.Means;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.selroto.sbs.CheckTaskAdapter;
import com.selroto.sbs.Means.ListMore.XFooterView;
import com.selroto.sbs.Means.ListMore.XHeaderView;
import com.selroto.sbs.R;
import com.selroto.sbs.StudyRecordAdapter;
import com.selroto.sbs.VideoListAdapter;
import com.selroto.sbs.WorkListAdapter;

public class ReinforceExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private Scroller scroller;
    private AbsListView.OnScrollListener scrollListener;
    private RefreshListener refreshListener;
    private XHeaderView headerView;
    private RelativeLayout headerContent;
    private TextView refreshTimeView;
    /**
     * Height of the header's content, measured once after the first layout; pulling past it arms a
     * refresh, and during a refresh the header rests at this height.
     */
    private int headerContentHeight;
    /**
     * Item count from the last onScroll, header and footer rows included, used to tell when the
     * last row is visible.
     */
    private int totalItemCount;
    /**
     * -1 means no touch position is known yet, and the next touch event seeds it.
     */
    private float lastTouchY = -1f;
    /**
     * Tells computeScroll what the running animation moves: 0 for the header height, 1 for the
     * footer margin.
     */
    private int scrollDirection;
    /**
     * True when the list holds more rows than fit on screen; auto-loading only happens then.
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

    public ReinforceExpandableListView(Context context) {
        super(context);
        initView(context);
    }

    public ReinforceExpandableListView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context);
    }

    public ReinforceExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        //Android提供了Scroller类来处理view的滚动
        scroller = new Scroller(context, new DecelerateInterpolator());
        headerView = new XHeaderView(context);
        headerContent = (RelativeLayout) headerView.findViewById(R.id.listview_header_content);
        refreshTimeView = (TextView) headerView.findViewById(R.id.listview_header_time);
        // The header is added before any adapter is set, so it becomes the first row of the list.
        addHeaderView(headerView);
        // An empty listener makes the header clickable while doing nothing on tap.
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        footerView = new XFooterView(context);
        // The footer view is wrapped in a container, so the container is the list footer while the
        // footer view's own margin grows and shrinks inside it; the container adds 300 pixels of
        // bottom padding.
        footerContainer = new LinearLayout(context);
        footerContainer.setPadding(0, 0, 0, 300);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        footerContainer.addView(footerView, params);
        // The header content height is only known after layout, so it is read in the first global
        // layout pass, and the listener then removes itself so it runs once.
        ViewTreeObserver observer = headerView.getViewTreeObserver();
        if (observer != null) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onGlobalLayout() {
                    headerContentHeight = headerContent.getHeight();
                    ViewTreeObserver observer = getViewTreeObserver();
                    if (observer != null) {
                        // Before Jelly Bean only the older removeGlobalOnLayoutListener name
                        // exists.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            observer.removeGlobalOnLayoutListener(this);
                        } else {
                            observer.removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
        }
        // setOnScrollListener is overridden to store the caller's listener, so the list registers
        // itself with the parent class to receive scroll events and pass them on.
        super.setOnScrollListener(this);
    }

    //滚动监听回调
    private void notifyScrollListener() {
        // Only listeners that also implement ScrollCallback hear about header drags and animation
        // frames.
        if (scrollListener instanceof ScrollCallback) {
            ((ScrollCallback) scrollListener).onScrollUpdate(this);
        }
    }

    private void triggerLoadMore() {
        if (pullLoadEnabled && refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }

    private void triggerRefresh() {
        if (pullRefreshEnabled && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    //重置foot
    private void resetFooter() {
        // Animates the margin from its current value to zero over 400 ms; for a margin of 80 the
        // scroller runs from 80 by -80.
        int delta = footerView.getBottomMargin();
        if (delta > 0) {
            scrollDirection = 1;
            scroller.startScroll(0, delta, 0, -delta, 400);
            invalidate();
        }
    }

    //重置head
    private void resetHeader() {

        int delta = headerView.getVisibleHeight();
        if (delta == 0) {
            return;
        }
        // 正在刷新时回弹到刷新高度
        if (isRefreshing && delta <= headerContentHeight) {
            return;
        }
        // Otherwise the target is the content height while refreshing and zero when not:
        // refreshing with 150 visible and a content height of 100 animates from 150 to 100, and 60
        // visible while idle animates from 60 to 0.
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
        // isLoading is set first so drags during the load no longer change the footer state.
        isLoading = true;
        footerView.setState(2);
        triggerLoadMore();
    }

    private void updateFooterHeight(float delta) {
        // delta is already scaled by the caller: with a margin of 30 and a delta of 25 the new
        // margin is 55, past the 50 threshold, so state 1 is shown. The margin changes even when
        // loading is off or running.
        int lowerMargin = (int) delta + footerView.getBottomMargin();
        if (pullLoadEnabled && !isLoading) {
            if (lowerMargin > 50) {
                footerView.setState(1);
            } else {
                footerView.setState(0);
            }
        }
        footerView.setBottomMargin(lowerMargin);
    }

    private void updateHeaderHeight(float delta) {
        // setSelection(0) keeps the list on its first row while the header grows, so the pull
        // stretches the header instead of scrolling the list.
        headerView.setVisibleHeight((int) delta + headerView.getVisibleHeight());
        if (pullRefreshEnabled && !isRefreshing) {
            if (headerView.getVisibleHeight() > headerContentHeight) {
                headerView.setState(1);
            } else {
                headerView.setState(0);
            }
        }
        setSelection(0);
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame writes its current value into the header or footer
        // and asks for another frame; once it finishes, nothing more is posted.
        if (scroller.computeScrollOffset()) {
            if (scrollDirection == 0) {
                headerView.setVisibleHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollListener();
        }
        super.computeScroll();
    }

    public void stopLoadMore() {
        // Does nothing unless a load is running, and leaves the footer margin as it is.
        if (isLoading) {
            isLoading = false;
            footerView.setState(0);
        }
    }


    public void stopRefresh() {
        // With isRefreshing cleared first, resetHeader animates the header all the way to zero.
        if (isRefreshing) {
            isRefreshing = false;
            resetHeader();
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The count is cached for onTouchEvent, and the caller's listener sees every callback
        // unchanged.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // The footer shows only when rows overflow the screen, so a short list never displays a
        // load hint.
        if (totalItemCount > visibleItemCount) {
            canScrollDown = true;
            if (footerView != null) {
                footerView.setVisibility(View.VISIBLE);
            }
        } else {
            canScrollDown = false;
            if (footerView != null) {
                footerView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        // Auto-load fires when scrolling stops with the last row on screen and the list
        // overflowing; getCount includes header and footer rows.
        if (scrollState == SCROLL_STATE_IDLE && autoLoadEnabled &&
                getLastVisiblePosition() == getCount() - 1 && canScrollDown) {
            startLoadMore();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the position when the down event was not seen, so the first move yields no jump.
        if (lastTouchY == -1) {
            lastTouchY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastTouchY;
                lastTouchY = ev.getRawY();
                // At the top, the header takes the drag whenever it is open or the finger moves
                // down; the 1.8 divisor adds resistance, so 90 pixels of finger travel grow the
                // header by 50.
                if (getFirstVisiblePosition() == 0 && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / 1.8f);
                    notifyScrollListener();
                } else if (getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0
                        || deltaY < 0)) {
                    // deltaY is negative when the finger moves up, so it is negated to grow the
                    // footer margin.
                    updateFooterHeight(-deltaY / 1.8f);
                }
                break;
            default:
                // Every other action, up and cancel included, ends the drag: a header pulled past
                // its content height starts a refresh, a footer margin over 50 starts a load, and
                // either is then animated back.
                lastTouchY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    if (pullRefreshEnabled && headerView.getVisibleHeight() > headerContentHeight) {
                        isRefreshing = true;
                        headerView.setState(2);
                        triggerRefresh();
                    }
                    resetHeader();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (pullLoadEnabled && footerView.getBottomMargin() > 50) {
                        startLoadMore();
                    }
                    resetFooter();
                }
                break;
        }
        // The parent still handles every event, so normal list scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    public void setAdapter(VideoListAdapter adapter) {
        // The flag keeps the footer from being added twice when adapters are replaced or several
        // of these setters are used; the footer goes in before the adapter is set.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerContainer);
        }
        super.setAdapter(adapter);
    }

    public void setAdapterCheck(CheckTaskAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerContainer);
        }
        super.setAdapter(adapter);
    }

    public void setAdapterStudy(StudyRecordAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerContainer);
        }
        super.setAdapter(adapter);
    }

    public void setAdapterWork(WorkListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerContainer);
        }
        super.setAdapter(adapter);
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnabled = enable;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        scrollListener = l;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        // Disabling collapses the footer, removes tap-to-load, shows the end-of-list hint and
        // turns auto-load off; enabling clears isLoading, restores the footer, loads on tap and
        // turns auto-load on.
        if (!pullLoadEnabled) {
            footerView.setBottomMargin(0);
            footerView.setPadding(0, 0, 0, 0);
            footerView.setOnClickListener(null);
            footerView.hintText.setText("~~我是有底线的~~");
            setAutoLoadEnable(false);
        } else {
            isLoading = false;
            footerView.setPadding(0, 0, 0, 0);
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
        // INVISIBLE rather than GONE keeps the content laid out, so its height is still measured.
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRefreshTime(String time) {
        refreshTimeView.setText(time);
    }

    public void setXListViewListener(RefreshListener l) {
        refreshListener = l;
    }


    public interface RefreshListener {
        void onLoadMore();

        void onRefresh();
    }

    public interface ScrollCallback extends AbsListView.OnScrollListener {
        /**
         * Called with the list on each header drag step and each animation frame.
         */
        void onScrollUpdate(View scrollContainer);
    }

}
