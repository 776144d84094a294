// Stand-in for XPopup (not served): popup animations.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    /**
     * The library has many more animations, but only this one exists here.
     */
    TranslateFromBottom
}
