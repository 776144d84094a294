// Stand-in for XPopup (not served): a popup is a FrameLayout holding getImplLayoutId(), shown
// in a Dialog (centred, at the bottom, or under the atView), with the lifecycle calls and the
// XPopupCallback.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.PartShadowPopupView;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    private Dialog popupDialog;
    private boolean popupCreated;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDestroy() {
    }

    public BasePopupView show() {
        if (!popupCreated) {
            popupCreated = true;
            if (getImplLayoutId() != 0) {
                View implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
                addView(implView);
                if (this instanceof CenterPopupView) {
                    ((CenterPopupView) this).contentView = implView;
                }
            }
            onCreate();
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onCreated(this);
            }
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow(this);
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Each call builds a new Dialog, even while one is already showing; XPopup returns at once
        // from show() on a popup that is already showing.
        popupDialog = new Dialog(getContext());
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(this);
        Window window = popupDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        if (this instanceof BottomPopupView) {
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (popupInfo.atView != null) {
            int[] location = new int[2];
            popupInfo.atView.getLocationOnScreen(location);
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.x = location[0];
            lp.y = location[1] + popupInfo.atView.getHeight();
            if (this instanceof PartShadowPopupView) {
                lp.x = 0;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        if (popupInfo.hasShadowBg) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            lp.dimAmount = 0.5f;
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Only TranslateFromBottom gets a window animation here, the input method's; XPopup
        // animates its popups with its own animators instead.
        if (popupInfo.popupAnimation == PopupAnimation.TranslateFromBottom) {
            lp.windowAnimations = android.R.style.Animation_InputMethod;
        }
        window.setAttributes(lp);
        if (popupInfo.autoOpenSoftInput) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        popupDialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && popupInfo.xPopupCallback != null
                && popupInfo.xPopupCallback.onBackPressed(this));
        popupDialog.setOnDismissListener(d -> {
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onDismiss(this);
            }
            onDestroy();
        });
        popupDialog.show();
        onShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
        return this;
    }

    public void dismiss() {
        if (popupDialog != null && popupDialog.isShowing()) {
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.beforeDismiss(this);
            }
            popupDialog.dismiss();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (popupInfo.maxWidth > 0 && MeasureSpec.getSize(widthMeasureSpec) > popupInfo.maxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(popupInfo.maxWidth, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
