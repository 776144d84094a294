// Stand-in for XPopup (not served): a popup shown in the middle of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;

public class CenterPopupView extends BasePopupView {

    // The inflated getImplLayoutId() layout.
    protected View contentView;

    public CenterPopupView(Context context) {
        super(context);
    }
}
