// Stand-in for SmartRefreshLayout 1.x (not served): a FrameLayout holding the list. A pull down
// at the top of the content, or autoRefresh(), refreshes; a pull up at its end, or scrolling to
// its end, loads more. finish* return it to rest.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnRefreshLoadMoreListener loadMoreListener;
    private boolean noMoreData;
    private boolean autoLoadMore = true;
    private float downY;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = () -> {
        if (autoLoadMore && canContentScroll(-1) && !canContentScroll(1)) {
            startLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean autoRefresh() {
        post(this::startRefresh);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        noMoreData = false;
        return rest(RefreshState.Refreshing);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return rest(RefreshState.Loading);
    }

    /**
     * The success flag is ignored here; the library hands it to the header, which shows success or
     * failure.
     */
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh();
    }

    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore();
    }

    @Override
    public RefreshLayout finishRefreshWithNoMoreData() {
        rest(RefreshState.Refreshing);
        return setNoMoreData(true);
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        rest(RefreshState.Loading);
        return setNoMoreData(true);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        autoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    private RefreshLayout rest(RefreshState from) {
        if (state == from) {
            state = RefreshState.None;
        }
        return this;
    }

    private void startRefresh() {
        if (state == RefreshState.None) {
            state = RefreshState.Refreshing;
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        }
    }

    private void startLoadMore() {
        if (state == RefreshState.None && !noMoreData && loadMoreListener != null) {
            state = RefreshState.Loading;
            loadMoreListener.onLoadMore(this);
        }
    }

    // The content scrolls on if the list can, or the scroll view that holds this layout (a list
    // laid out whole in a NestedScrollView scrolls with it).
    private boolean canContentScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollVertically(direction)) {
                return true;
            }
        }
        for (ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {
            if (((View) parent).canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4;
            // Refresh starts here while the finger is still moving, once it passes four times the
            // touch slop; SmartRefreshLayout waits for the release after the header has been
            // pulled far enough.
            if (dy > slop && !canContentScroll(-1)) {
                startRefresh();
            } else if (dy < -slop && !canContentScroll(1)) {
                startLoadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }
}
