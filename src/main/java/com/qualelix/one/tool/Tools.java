/*
 * Helpers that write a Bitmap to a JPEG in the app cache, check whether a package is installed,
 * and insert a Bitmap into the system image gallery. The gallery methods stack:
 * saveImageToGallery4 calls saveImageToGallery2, which calls saveImageToGallery3 and shows a toast
 * from its boolean result.
 */
package com.qualelix.one.tool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.Toast;

import com.qualelix.one.app.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存、应用是否安装等工具。
 */
public class Tools {

    /**
     * 把图片写成缓存目录里的 jpg 文件。
     */
    public static File getFile(Bitmap bitmap) {
        // The name is the current time in milliseconds, so two calls in the same millisecond
        // target the same file.
        File file = new File(MyApplication.getAppContext().getCacheDir(), System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting, and try-with-resources closes the stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // The IOException is only printed, and the same File is returned either way, so
            // callers get a path whether or not the write finished.
            e.printStackTrace();
        }
        return file;
    }

    public static boolean isAppAvilible(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details, because only whether the lookup throws
            // matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 保存到相册，并提示结果。
     */
    public static void saveImageToGallery2(Context context, Bitmap bitmap) {
        Toast.makeText(context, saveImageToGallery3(context, bitmap) ? "图片已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 保存到相册，不提示，返回是否成功。
     */
    public static boolean saveImageToGallery3(Context context, Bitmap bitmap) {
        // insertImage returns the new content URI as a string, or null when the insert fails, and
        // that becomes the boolean result.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "ONE_" + System.currentTimeMillis(), "");
        return uri != null;
    }

    public static void saveImageToGallery4(Context context, Bitmap bitmap) {
        saveImageToGallery2(context, bitmap);
    }
}
