/*
 * Reads a whole image file into memory and returns its bytes as Base64 text in the Android DEFAULT
 * format.
 */
package com.qualelix.one.tool;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片文件转 Base64 文本（带换行的默认格式，调用处自行去掉换行）。
 */
public class Base64Utils {

    public static String imageToBase64(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file gives an empty string, not an exception.
            return "";
        }
    }
}
