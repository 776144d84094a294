// Stand-in for XPopup (not served): a popup shown under the view given to XPopup.Builder.atView.
package com.lxj.xpopup.core;

import android.content.Context;

/**
 * Always placed below atView. The library moves it above when room runs short.
 */
public class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }
}
