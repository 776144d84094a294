// Stand-in for UMeng share (not served): a web page to share.
package com.umeng.socialize.media;

/**
 * Nothing passed in is kept, unlike the library's UMWeb.
 */
public class UMWeb {

    public UMWeb(String url) {
    }

    public UMWeb(String url, String title, String description, UMImage thumb) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
