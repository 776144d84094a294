/*
 * Scales a bitmap to the exact width and height given, with filtering on; the aspect ratio is not
 * kept.
 */
package com.qualelix.one.tool;

import android.graphics.Bitmap;

/**
 * 图片缩放。
 */
public class BitmapCompressUtil {

    public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight) {
        return Bitmap.createScaledBitmap(src, dstWidth, dstHeight, true);
    }
}
