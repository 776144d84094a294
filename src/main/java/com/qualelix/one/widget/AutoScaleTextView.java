/*
 * Shrinks the text of a single-line TextView in 1-pixel steps until it fits the width between the
 * paddings, never going below 8 sp. The size set at construction is the upper bound, and fitting
 * runs again whenever the text or the width changes.
 */
package com.qualelix.one.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行文字放不下时自动缩小字号，直到整行能显示（最小 8sp）。
 */
public class AutoScaleTextView extends AppCompatTextView {

    private final float maxTextSize;
    private final float minTextSize;
    private final Paint testPaint = new Paint();

    public AutoScaleTextView(Context context) {
        this(context, null);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        // Captured once here, so later setTextSize calls, including those from refitText, never
        // raise the ceiling.
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    }

    private void refitText(String text, int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0, so nothing is fitted, and onSizeChanged fits again once a
        // width arrives.
        if (available <= 0) return;
        float size = maxTextSize;
        // A copy of the view's paint is measured, so the typeface matches while the real paint is
        // left alone until setTextSize.
        testPaint.set(getPaint());
        testPaint.setTextSize(size);
        // Each pass starts from the maximum, so shorter text can grow back, and text still too
        // wide at the minimum stays at the minimum.
        while (size > minTextSize && testPaint.measureText(text) > available) {
            size -= 1;
            testPaint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }
}
