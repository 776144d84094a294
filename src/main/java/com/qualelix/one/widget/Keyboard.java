/*
 * Lays out the given key labels in rows of three on a grey background, each key a white TextView,
 * so the 1 dp gaps between keys and rows show the grey as grid lines. setKeyboardKeys rebuilds
 * every row, and each key's click passes its array index and label to the listener.
 */
package com.qualelix.one.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付密码用的数字键盘：按 setKeyboardKeys 给的键排成每行 3 个，
 * 点键时回调键的位置和键上的文字。
 */
public class Keyboard extends LinearLayout {

    private OnClickKeyboardListener onClickKeyboardListener;

    public Keyboard(Context context) {
        this(context, null);
    }

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#DDDDDD"));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnClickKeyboardListener(OnClickKeyboardListener listener) {
        this.onClickKeyboardListener = listener;
    }

    public void setKeyboardKeys(String[] keys) {
        // Old rows are removed first, so calling this again replaces the keys instead of adding to
        // them, and an empty array leaves the keyboard empty.
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // A new row starts at indices 0, 3, 6 and so on. With 10 keys the last row holds only
            // index 9, and its weight makes it fill that row alone.
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(50));
                rowParams.topMargin = dp(1);
                addView(row, rowParams);
            }
            TextView key = new TextView(getContext());
            key.setText(keys[i]);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            key.setTextColor(Color.parseColor("#333333"));
            key.setBackgroundColor(Color.WHITE);
            // Copies for the lambda, which can only capture effectively final values.
            final int position = i;
            final String value = keys[i];
            key.setOnClickListener(v -> {
                if (onClickKeyboardListener != null) {
                    onClickKeyboardListener.onKeyClick(position, value);
                }
            });
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // Every key except the first in its row gets a 1 dp left margin, which makes the gap
            // between keys.
            if (i % 3 != 0) params.leftMargin = dp(1);
            row.addView(key, params);
        }
    }

    public interface OnClickKeyboardListener {

        void onKeyClick(int position, String value);
    }
}
