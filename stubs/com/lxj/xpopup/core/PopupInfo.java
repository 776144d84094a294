// Stand-in for XPopup (not served): the options XPopup.Builder gives a popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public View atView;
    public boolean hasShadowBg = true;
    public int maxWidth;
    public boolean autoOpenSoftInput;
    public PopupAnimation popupAnimation;
    public XPopupCallback xPopupCallback;
}
