// Stand-in for UMeng share (not served): an image to share, by URL or drawable id.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * Neither constructor keeps its arguments, unlike the library.
 */
public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
