// Stand-in for SmartRefreshLayout 1.x (not served): the layout's states.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /**
     * Only three of the library's states are here; the library has many more, such as pulling,
     * releasing and finishing.
     */
    None, Refreshing, Loading
}
