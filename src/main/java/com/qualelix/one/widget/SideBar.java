/*
 * Draws the given strings top to bottom, each centred in an equal slice of the view's height, and
 * maps touch position to a slice index. While a finger is down the touched slice is highlighted
 * and the listener is called each time the index changes. Lifting or cancelling clears the
 * highlight without a callback.
 */
package com.qualelix.one.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排的字母索引条：按住或滑过某个字母时回调该字母，按住期间被选中的字母高亮。
 */
public class SideBar extends View {

    private String[] letters = new String[0];
    /**
     * Index of the highlighted letter, or -1 for none.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setLetter(String[] letters) {
        // A null array becomes empty, which makes drawing and touch do nothing. The highlight is
        // reset because old indices may not fit the new list.
        this.letters = letters == null ? new String[0] : letters;
        choose = -1;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.length == 0) return;
        float itemHeight = (float) getHeight() / letters.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#D68B40") : Color.parseColor("#666666"));
            // Subtracting the average of ascent and descent puts the text's vertical centre on the
            // slice centre.
            float baseline = itemHeight * i + itemHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(letters[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters the touch is not consumed.
        if (letters.length == 0) return false;
        // The Y fraction of the height times the letter count gives the slice: Y 130 on a
        // 520-pixel bar with 26 letters is 6.5, which becomes 6. The cast truncates toward zero,
        // so a Y just above the top still gives 0.
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                break;
            default:
                // Moves within the same slice are ignored, and indices past the end, from touches
                // below the bar, are skipped.
                if (index != choose && index >= 0 && index < letters.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true keeps the move and up events of this gesture coming here.
        return true;
    }

    public interface OnTouchingLetterChangedListener {

        void onTouchingLetterChanged(String s);
    }
}
