/*
 * Shows six equal boxes in a bordered row and keeps the entered characters in a StringBuilder. add
 * and remove change the end of the string and blank or dot the box at that position. When the
 * sixth character arrives, the whole string goes to the listener, and clearPsd empties both the
 * string and the boxes.
 */
package com.qualelix.one.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付密码框：6 个格子，输入的每一位显示成圆点，输满 6 位时回调整串密码。
 * 内容由 Keyboard 通过 add/remove 送入。
 */
public class PayEditText extends LinearLayout {

    private static final int COUNT = 6;
    private final TextView[] boxes = new TextView[COUNT];
    /**
     * Holds the real characters, while the boxes show only dots.
     */
    private final StringBuilder password = new StringBuilder();
    private OnInputFinishedListener onInputFinishedListener;

    public PayEditText(Context context) {
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(dp(1), Color.parseColor("#DDDDDD"));
        setBackground(border);
        for (int i = 0; i < COUNT; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.parseColor("#333333"));
            // The first box has no stroke of its own because the outer border covers its left
            // edge. Later boxes get a 1 dp stroke, which draws the dividing lines.
            if (i > 0) {
                GradientDrawable line = new GradientDrawable();
                line.setStroke(dp(1), Color.parseColor("#DDDDDD"));
                box.setBackground(line);
            }
            boxes[i] = box;
            addView(box, new LayoutParams(0, dp(45), 1));
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnInputFinishedListener(OnInputFinishedListener listener) {
        this.onInputFinishedListener = listener;
    }

    public void add(String value) {
        // At six characters further input is ignored, so the finish callback runs once per full
        // entry until remove or clearPsd frees a place.
        if (password.length() >= COUNT) return;
        password.append(value);
        boxes[password.length() - 1].setText("●");
        // The callback fires in the same add that fills the last box, only when the length reaches
        // exactly six.
        if (password.length() == COUNT && onInputFinishedListener != null) {
            onInputFinishedListener.onInputFinished(password.toString());
        }
    }

    public void remove() {
        if (password.length() == 0) return;
        // The box is blanked before the character is deleted because its index comes from the
        // current length.
        boxes[password.length() - 1].setText("");
        password.deleteCharAt(password.length() - 1);
    }

    public void clearPsd() {
        // Resets input without calling the listener.
        password.setLength(0);
        for (TextView box : boxes) {
            box.setText("");
        }
    }

    public interface OnInputFinishedListener {

        void onInputFinished(String password);
    }
}
