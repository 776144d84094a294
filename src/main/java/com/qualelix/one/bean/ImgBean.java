/*
 * Gallery image holding three image strings; it extends SimpleBannerInfo, so XBanner can use it
 * directly.
 */
package com.qualelix.one.bean;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

import java.io.Serializable;

public class ImgBean extends SimpleBannerInfo implements Serializable {

    private String img_original;
    private String thumb_url;
    private String up_original;

    public String getImg_original() {
        return img_original;
    }

    public void setImg_original(String img_original) {
        this.img_original = img_original;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getUp_original() {
        return up_original;
    }

    public void setUp_original(String up_original) {
        this.up_original = up_original;
    }

    @Override
    public Object getXBannerUrl() {
        // The banner shows the thumbnail rather than img_original or up_original, and a null
        // thumb_url is returned as is.
        return getThumb_url();
    }
}
