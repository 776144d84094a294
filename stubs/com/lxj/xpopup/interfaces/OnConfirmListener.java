// Stand-in for XPopup (not served): the confirm popup's OK listener.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
