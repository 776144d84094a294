/*
 * Draws a red badge as a custom View, either a dot or a pill with a count. Set type, overlap and
 * margins first, then call bindToTargetView, which reads them once to wrap the target in a
 * FrameLayout. After that, setBadgeNumber or setBadgeEnable toggle visibility and trigger redraws.
 * onMeasure sizes the badge and onDraw paints its shape and text.
 */
package com.qualelix.one.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 角标：类型 0 是小红点，类型 1 是带数字的红圈。
 * bindToTargetView 把目标控件放进一个 FrameLayout，角标画在目标右上角；
 * overlap 为 false 时角标落在目标外侧，为 true 时压在目标内。
 */
public class BadgeHelper extends View {

    public static final int TYPE_POINT = 0;
    public static final int TYPE_TEXT = 1;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int type = TYPE_POINT;
    private boolean overlap;
    private int number;
    private final int[] margins = new int[4];

    public BadgeHelper(Context context) {
        super(context);
        bgPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(10));
        // Stays hidden until a number above zero or setBadgeEnable(true) shows it.
        setVisibility(GONE);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 8 dp at density 2.75 gives 22 plus 0.5, truncated to 22 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public BadgeHelper setBadgeType(int type) {
        this.type = type;
        return this;
    }

    public BadgeHelper setBadgeOverlap(boolean overlap) {
        this.overlap = overlap;
        return this;
    }

    public BadgeHelper setBadgeMargins(int left, int top, int right, int bottom) {
        margins[0] = dp(left);
        margins[1] = dp(top);
        margins[2] = dp(right);
        margins[3] = dp(bottom);
        return this;
    }

    /**
     * 数字类型：0 或以下不显示，超过 99 显示 "99+"。
     */
    public void setBadgeNumber(int number) {
        this.number = number;
        // Point badges keep the number but ignore it here, so their visibility changes only
        // through setBadgeEnable. Set the type before the number.
        if (type == TYPE_TEXT) {
            setVisibility(number > 0 ? VISIBLE : GONE);
            requestLayout();
            invalidate();
        }
    }

    /**
     * 红点类型用它显示或隐藏。
     */
    public void setBadgeEnable(boolean enable) {
        setVisibility(enable ? VISIBLE : GONE);
        invalidate();
    }

    private String text() {
        return number > 99 ? "99+" : String.valueOf(number);
    }

    public void bindToTargetView(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) return;
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        // The wrapper takes the target's old index and layout params, so the parent's layout is
        // unchanged. The target itself gets wrap-content inside the wrapper.
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        container.setClipChildren(false);
        container.setClipToPadding(false);
        // Turning off clipping lets a badge that reaches past the target or wrapper bounds still
        // be drawn.
        parent.setClipChildren(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!overlap) {
            // 目标四周留出角标的位置
            int size = type == TYPE_POINT ? dp(8) : dp(16);
            // Example with zero badge margins: a point badge is 8 dp, so the target sits 4 dp down
            // and 4 dp in from the right, which puts the badge's center on the target's top-right
            // corner.
            params.setMargins(0, size / 2, size / 2, 0);
        }
        container.addView(target, params);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        badgeParams.gravity = android.view.Gravity.TOP | android.view.Gravity.END;
        badgeParams.setMargins(margins[0], margins[1], margins[2], margins[3]);
        container.addView(this, badgeParams);
        parent.addView(container, index, targetParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (type == TYPE_POINT) {
            setMeasuredDimension(dp(8), dp(8));
        } else {
            int height = dp(16);
            // Width is the text width plus 8 dp, but never less than the height. A 16 dp height at
            // density 2 is 32 px, so short text keeps a circle and wider text stretches it into a
            // pill.
            int width = Math.max(height, (int) textPaint.measureText(text()) + dp(8));
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        if (type == TYPE_TEXT) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Ascent is negative and descent positive, so subtracting their mean centers the
            // glyphs vertically. For example, ascent -10 and descent 3 put the baseline 3.5 px
            // below the middle.
            float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text(), getWidth() / 2f, baseline, textPaint);
        }
    }
}
