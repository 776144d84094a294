/*
 * Wraps a PopupWindow whose options are set through the nested builder. create() calls build(),
 * which makes the PopupWindow and turns WRAP_CONTENT sizes into measured pixels. The show methods
 * then act on that PopupWindow, so they work only after create(). When dimming is on and the
 * context is an Activity, build() lowers that window's alpha at once. The dismiss listener
 * restores it to 1 after calling the caller's listener.
 */
package com.qualelix.one.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow 的封装，用 PopupWindowBuilder 链式设置后 create()。
 * 背景变暗时调整所在窗口的透明度，关闭后恢复。
 */
public class CustomPopWindow {

    /**
     * Only used to reach the Activity window for dimming.
     */
    private final Context mContext;
    private View mContentView;
    /**
     * Stays WRAP_CONTENT until build() replaces it with the measured width, so getWidth returns
     * pixels only after create().
     */
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mClippingEnable = true;
    // 小于 0 表示用 PopupWindow 默认动画
    private int mAnimationStyle = -1;
    private boolean mIsBackgroundDark = false;
    /**
     * Window alpha while the popup is open; 0.7 leaves the page 70% opaque.
     */
    private float mBackgroundDarkAlpha = 0.7f;
    private boolean mOutsideTouchableDismiss = true;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private PopupWindow mPopupWindow;
    /**
     * Set only when dimming was applied; the dismiss listener uses it to know it must restore
     * alpha.
     */
    private Window mWindow;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    /**
     * Does nothing if create() has not built the popup yet.
     */
    public void dissmiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private PopupWindow build() {
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        if (mAnimationStyle >= 0) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        mPopupWindow.setClippingEnabled(mClippingEnable);
        // Focusable lets the popup receive key events, so back can close it.
        mPopupWindow.setFocusable(true);
        if (mOutsideTouchableDismiss) {
            // A background drawable, here fully transparent, lets outside touches dismiss the
            // popup.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            mPopupWindow.setOutsideTouchable(true);
        } else {
            // 点外面不关闭：吞掉落在弹窗外面的触摸
            mPopupWindow.setOutsideTouchable(false);
            // Coordinates are relative to the popup view. A down event outside its 0..width by
            // 0..height box is consumed, for example x = -5; so is an ACTION_OUTSIDE event. Every
            // other event returns false and reaches the content as usual.
            mPopupWindow.setTouchInterceptor((v, event) -> {
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && (x < 0 || x >= v.getWidth() || y < 0 || y >= v.getHeight())) {
                    return true;
                }
                return event.getAction() == MotionEvent.ACTION_OUTSIDE;
            });
        }
        if (mWidth == ViewGroup.LayoutParams.WRAP_CONTENT || mHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // 未给定大小时按内容测量，getWidth/getHeight 用于计算弹出位置
            mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Example: content measuring 300x120 with both sizes left at WRAP_CONTENT gives mWidth
            // 300 and mHeight 120; a fixed size given to size() is kept.
            if (mWidth == ViewGroup.LayoutParams.WRAP_CONTENT) mWidth = mPopupWindow.getContentView().getMeasuredWidth();
            if (mHeight == ViewGroup.LayoutParams.WRAP_CONTENT) mHeight = mPopupWindow.getContentView().getMeasuredHeight();
        }
        // Dimming happens at build time, before the popup is shown, and needs an Activity; other
        // contexts skip it and leave mWindow null.
        if (mIsBackgroundDark && mContext instanceof Activity) {
            mWindow = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = mBackgroundDarkAlpha;
            mWindow.setAttributes(params);
        }
        // The caller's listener runs first, then the window alpha goes back to 1.
        mPopupWindow.setOnDismissListener(() -> {
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
            if (mWindow != null) {
                WindowManager.LayoutParams params = mWindow.getAttributes();
                params.alpha = 1.0f;
                mWindow.setAttributes(params);
            }
        });
        mPopupWindow.update();
        return mPopupWindow;
    }

    /**
     * Collects options on one CustomPopWindow; each setter writes a field directly and returns the
     * builder for chaining. Calling create() again builds a new PopupWindow on the same object.
     */
    public static class PopupWindowBuilder {

        private final CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        /**
         * WRAP_CONTENT values are replaced by measured sizes in build(); other values go to the
         * PopupWindow as given.
         */
        public PopupWindowBuilder size(int width, int height) {
            mCustomPopWindow.mWidth = width;
            mCustomPopWindow.mHeight = height;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            mCustomPopWindow.mAnimationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder setClippingEnable(boolean enable) {
            mCustomPopWindow.mClippingEnable = enable;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            mCustomPopWindow.mOnDismissListener = listener;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            mCustomPopWindow.mIsBackgroundDark = isDark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            mCustomPopWindow.mBackgroundDarkAlpha = alpha;
            return this;
        }

        /**
         * false installs the touch interceptor, which swallows outside taps, instead of the
         * transparent background.
         */
        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dismiss) {
            mCustomPopWindow.mOutsideTouchableDismiss = dismiss;
            return this;
        }

        public CustomPopWindow create() {
            mCustomPopWindow.build();
            return mCustomPopWindow;
        }
    }
}
