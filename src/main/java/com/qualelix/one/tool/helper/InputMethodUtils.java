/*
 * Shows and hides the soft keyboard and keeps one static flag for whether it is showing. The flag
 * is written by toggleSoftInput, hideKeyboard, the setter and the layout listener from
 * detectKeyboard, so whichever runs last wins, and it is shared by the whole process rather than
 * kept per window.
 */
package com.qualelix.one.tool.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘：显示/隐藏、记录是否正在显示、切换窗口的软键盘模式。
 */
public class InputMethodUtils {

    private static boolean sKeyboardShowing;

    public static boolean isKeyboardShowing() {
        return sKeyboardShowing;
    }

    public static void setKeyboardShowing(boolean showing) {
        sKeyboardShowing = showing;
    }

    /**
     * Only requests the keyboard with SHOW_IMPLICIT, and the flag is set true without checking
     * whether it appeared.
     */
    public static void toggleSoftInput(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        sKeyboardShowing = true;
    }

    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        sKeyboardShowing = false;
    }

    /**
     * 监听页面可见区域的变化：底部被遮住超过屏幕的四分之一就认为键盘在显示。
     */
    public static void detectKeyboard(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Each call adds another listener, which stays on the decor view's tree observer.
        decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            decor.getWindowVisibleDisplayFrame(rect);
            int screenHeight = decor.getRootView().getHeight();
            // The keyboard counts as showing when the part hidden below the visible frame is more
            // than a quarter of the root height. With height 2000 and visible bottom 1200, 800 is
            // over 500, so the flag becomes true.
            sKeyboardShowing = screenHeight - rect.bottom > screenHeight / 4;
        });
    }

    public static void updateSoftInputMethod(Activity activity, int softInputMode) {
        activity.getWindow().setSoftInputMode(softInputMode);
    }
}
