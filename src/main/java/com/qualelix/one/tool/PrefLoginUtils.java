/*
 * Static typed get and put helpers on the private "login" SharedPreferences file. Writes use
 * apply(), so they reach disk in the background.
 */
package com.qualelix.one.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录相关的本地存储（用户 id、token、IM 信息等），保存在 "login" 文件里。
 */
public class PrefLoginUtils {

    private static final String NAME = "login";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        // Reading a key that was stored as another type throws ClassCastException.
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /**
     * Booleans can be written, but this class has no getter for them.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 消息长连接用的 client_id，和其它登录信息存在同一个文件里。
     */
    public static String getClientIdString(Context context, String key, String defValue) {
        // Same lookup as getString; the key is whatever the caller passes.
        return getString(context, key, defValue);
    }
}
