/*
 * Converts dp to whole pixels with the system density, adding 0.5 so the result rounds to the
 * nearest pixel.
 */
package com.qualelix.one.tool.helper;

import android.content.res.Resources;

/**
 * dp 与像素换算。
 */
public class DisplayUtils {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
