// Stand-in for UMeng share (not served): the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only two of the library's many platforms.
     */
    WEIXIN, WEIXIN_CIRCLE
}
