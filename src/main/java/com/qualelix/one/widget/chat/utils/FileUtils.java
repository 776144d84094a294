/*
 * True only for a non-empty path naming an existing file or directory.
 */
package com.qualelix.one.widget.chat.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件工具。
 */
public class FileUtils {

    public static boolean fileIsExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
