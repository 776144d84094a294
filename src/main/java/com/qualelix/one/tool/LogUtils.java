/*
 * Thin wrappers over Log; String.valueOf turns a null message into the text "null".
 */
package com.qualelix.one.tool;

import android.util.Log;

/**
 * 日志输出，未给 tag 时用 "ONE"。
 */
public class LogUtils {

    private static final String TAG = "ONE";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
