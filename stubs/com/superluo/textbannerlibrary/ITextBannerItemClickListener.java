// Stand-in for TextBannerView (not served): receives the tapped line.
package com.superluo.textbannerlibrary;

public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
