// Stand-in for mcxtzhang SwipeDelMenuLayout (not served): the first child is the content, the
// others are menus laid out to its right; a swipe left (or smoothExpand) scrolls them in.
package com.mcxtzhang.swipemenulib;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Opening one row leaves other open rows open. The library closes the open row when another row is
 * touched.
 */
public class SwipeMenuLayout extends FrameLayout {

    private boolean swipeEnable = true;
    private float downX;
    private float lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int menuLeft = right - left;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() != GONE) {
                menu.layout(menuLeft, menu.getTop(), menuLeft + menu.getMeasuredWidth(), menu.getBottom());
                menuLeft += menu.getMeasuredWidth();
            }
        }
    }

    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                width += getChildAt(i).getMeasuredWidth();
            }
        }
        return width;
    }

    public void quickClose() {
        scrollTo(0, 0);
    }

    public void smoothExpand() {
        ObjectAnimator.ofInt(this, "scrollX", getScrollX(), menuWidth()).start();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            lastX = downX;
            dragging = false;
        }
        // A tap on the content of an open row reaches the content here. The library closes the row
        // instead.
        return startsDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging && !startsDrag(ev)) {
            // A touch that no child takes stays with the row, so that it can become a swipe.
            return super.onTouchEvent(ev) || (swipeEnable && ev.getActionMasked() == MotionEvent.ACTION_DOWN);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int x = getScrollX() + (int) (lastX - ev.getX());
            scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
            lastX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (getScrollX() > menuWidth() / 2) {
                smoothExpand();
            } else {
                ObjectAnimator.ofInt(this, "scrollX", getScrollX(), 0).start();
            }
        }
        return true;
    }

    // A horizontal move past the touch slop starts a swipe, which takes the touch from the
    // children and from a pending click.
    private boolean startsDrag(MotionEvent ev) {
        if (!dragging && swipeEnable && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            dragging = true;
            lastX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
            cancelLongPress();
            setPressed(false);
        }
        return dragging;
    }
}
