// Stand-in for Android-PickerView (not served): shows a picker in a Dialog, under a bar with
// cancel, title and confirm.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public class BasePickerView {

    private Dialog dialog;

    /**
     * Every picker here opens in a Dialog; the library attaches it to the activity's decor view
     * and uses a Dialog only in dialog mode.
     */
    protected void initDialog(Context context, View content, boolean centred) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(centred ? Gravity.CENTER : Gravity.BOTTOM);
    }

    protected View withBar(PickerOptions options, View body, Runnable onConfirm) {
        Context context = options.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(text(context, options.textContentCancel, options.textColorCancel, v -> dismiss()));
        TextView title = text(context, options.textContentTitle, Color.BLACK, null);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(text(context, options.textContentConfirm, options.textColorConfirm, v -> {
            onConfirm.run();
            dismiss();
        }));
        root.addView(bar);
        root.addView(body);
        return root;
    }

    private static TextView text(Context context, String text, int color, View.OnClickListener listener) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setPadding(40, 30, 40, 30);
        textView.setOnClickListener(listener);
        return textView;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
