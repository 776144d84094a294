/*
 * Builds the version-update dialog in code. getInstance stores version, description and update
 * flag in the arguments, onCreateView reads them back to build a rounded white card with title,
 * text and one or two buttons, and onStart clears the window background so only the card shows.
 * Clicks are only forwarded to the listener set through setOnDialogClickListener, and this class
 * does not dismiss itself, so the listener decides what happens next. The listener is not in the
 * arguments, so it must be set again after the fragment is recreated.
 */
package com.qualelix.one.tool.dialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 版本更新提示框：标题带版本号，正文是更新说明。
 * update 不是 "0" 时是强制更新，不显示"以后再说"。
 */
public class TipsDialogFragment extends DialogFragment {

    /**
     * Null until set, and each click handler checks for null, so clicks without a listener do
     * nothing.
     */
    private OnDialogClickListener onDialogClickListener;

    /**
     * Values travel in a Bundle so the system can restore them when it recreates the fragment.
     */
    public static TipsDialogFragment getInstance(String version, String description, String update) {
        TipsDialogFragment fragment = new TipsDialogFragment();
        Bundle args = new Bundle();
        args.putString("version", version);
        args.putString("description", description);
        args.putString("update", update);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.onDialogClickListener = listener;
    }

    private int dp(float value) {
        // Converts dp to pixels with this fragment's resources and truncates the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are expected from getInstance, and getString with a default gives "" for a
        // missing version or description.
        Bundle args = getArguments();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(20), dp(20), dp(20), dp(12));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);
        root.setMinimumWidth(dp(280));

        TextView tvTitle = new TextView(getContext());
        tvTitle.setText("发现新版本 V" + args.getString("version", ""));
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle);

        TextView tvContent = new TextView(getContext());
        tvContent.setText(args.getString("description", ""));
        tvContent.setTextColor(Color.parseColor("#666666"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvContent.setPadding(0, dp(12), 0, dp(16));
        root.addView(tvContent);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons);
        // Only the exact string "0" adds the cancel button, so a null or any other value leaves
        // only the update button.
        if ("0".equals(args.getString("update"))) {
            TextView tvCancel = button("以后再说", Color.parseColor("#999999"));
            tvCancel.setOnClickListener(v -> {
                if (onDialogClickListener != null) onDialogClickListener.onClickCancel();
            });
            // Width 0 with weight 1 gives each button an equal share of the row. With two buttons
            // each takes half, and a lone update button takes the whole row.
            buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, dp(40), 1));
        }
        TextView tvOk = button("立即更新", Color.parseColor("#333333"));
        tvOk.setOnClickListener(v -> {
            if (onDialogClickListener != null) onDialogClickListener.onClickOk();
        });
        buttons.addView(tvOk, new LinearLayout.LayoutParams(0, dp(40), 1));
        return root;
    }

    private TextView button(String text, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A transparent window background lets the card's rounded corners show instead of the
            // default dialog frame.
            getDialog().getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        }
    }

    public interface OnDialogClickListener {

        void onClickCancel();

        void onClickOk();
    }
}
