/*
 * Draws a 40 dp band that fades from transparent at the top to a translucent colour at its lower
 * edge, and moves that edge from 0 to a given height in pixels. initScanValueAnim drives scanY
 * with an endless two-second linear ValueAnimator, each frame storing the value and invalidating
 * so onDraw repaints the band there. Detaching the view cancels the animator.
 */
package com.qualelix.one.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 识图时盖在图片上的扫描线：一条渐变亮线从上往下反复扫过给定的高度。
 */
public class ScanView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float scanY;
    private ValueAnimator animator;

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param height 扫描范围的高度（像素）
     */
    public void initScanValueAnim(int height) {
        // A second call cancels the running animator before replacing it, so only one updates
        // scanY.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0, height);
        animator.setDuration(2000);
        // The default repeat mode restarts from 0, so the line jumps back to the top after
        // reaching the bottom.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            scanY = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At scanY 0 the band lies wholly above the view, so the line seems to enter from the top.
        // At density 3 the band is 120 px tall.
        float lineHeight = getResources().getDisplayMetrics().density * 40;
        // The shader is rebuilt each frame because its endpoints follow scanY.
        paint.setShader(new LinearGradient(0, scanY - lineHeight, 0, scanY,
                Color.TRANSPARENT, Color.parseColor("#8037D8F0"), Shader.TileMode.CLAMP));
        canvas.drawRect(0, scanY - lineHeight, getWidth(), scanY, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) animator.cancel();
    }
}
