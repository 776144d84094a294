/*
 * Lays out every adapter item at once in rows, wrapping when the next item would pass the right
 * padding. onLayoutChildren works out each item's frame and totalHeight. verticalOffset is kept
 * between 0 and totalHeight minus the view height; it is subtracted from every frame and moved by
 * scrollVerticallyBy, which shifts all children.
 */
package com.qualelix.one.tool;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局：条目从左到右排，一行放不下就换到下一行，行高取该行最高的条目。
 * 用于搜索历史、热门词、已选筛选条件这类少量标签，所有条目一次排好，可上下滚动。
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private int verticalOffset;
    private int totalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count == 0) {
            verticalOffset = 0;
            totalHeight = 0;
            return;
        }
        int start = getPaddingLeft();
        int end = getWidth() - getPaddingRight();
        int left = start;
        int top = getPaddingTop();
        int rowHeight = 0;
        List<View> views = new ArrayList<>();
        List<Rect> frames = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // Wraps only when the row already holds an item, so an item wider than the row sits
            // alone. Example with no padding: width 300 and items 120 and 200 wide. The second
            // item would start at 120, and 320 > 300, so it moves to the next row at 0.
            if (left + w > end && left > start) {
                left = start;
                top += rowHeight;
                rowHeight = 0;
            }
            views.add(child);
            frames.add(new Rect(left, top, left + w, top + h));
            left += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // Adds the last row's height here, since the loop adds a row's height only when it wraps.
        totalHeight = top + rowHeight + getPaddingBottom();
        // Clamps the kept scroll after data or size changes; content shorter than the view gives
        // 0.
        verticalOffset = Math.max(0, Math.min(verticalOffset, totalHeight - getHeight()));
        for (int i = 0; i < views.size(); i++) {
            Rect r = frames.get(i);
            layoutDecoratedWithMargins(views.get(i), r.left, r.top - verticalOffset, r.right, r.bottom - verticalOffset);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return totalHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Example: offset 100, totalHeight 1000, height 600: dy 500 is cut to 300, and dy -150 to
        // -100.
        int delta = Math.max(-verticalOffset, Math.min(dy, totalHeight - getHeight() - verticalOffset));
        verticalOffset += delta;
        offsetChildrenVertical(-delta);
        return delta;
    }
}
