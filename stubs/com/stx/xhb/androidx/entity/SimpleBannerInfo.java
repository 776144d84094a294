// Stand-in for XBanner (not served): a banner item.
package com.stx.xhb.androidx.entity;

/**
 * The library's class also has getXBannerTitle, which gives null unless overridden. This one has
 * only the URL.
 */
public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();
}
