/*
 * Static typed get and put helpers on the private "data" SharedPreferences file; each call looks
 * the file up again by name.
 */
package com.qualelix.one.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 与登录无关的本地数据（开关、提示是否显示过等），保存在 "data" 文件里。
 */
public class PrefDataUtils {

    private static final String NAME = "data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a following get
        // sees the new value.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /**
     * Longs and strings can be written here, but this class has no getter for them.
     */
    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
