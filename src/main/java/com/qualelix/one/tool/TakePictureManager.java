/*
 * Starts a camera or album intent from an Activity or a Fragment, whichever the constructor got.
 * When the host passes on its onActivityResult, the result is copied into a new file in the cache
 * directory and the listener is called. Other request codes, results other than RESULT_OK, or no
 * listener end without any callback.
 */
package com.qualelix.one.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 拍照或从相册选一张图片，结果写成缓存目录里的文件后回调。
 * 页面要在 onActivityResult 里调用 attachToActivityForResult 把结果交回来。
 */
public class TakePictureManager {

    private static final int REQUEST_CAMERA = 0x3a01;
    private static final int REQUEST_ALBUM = 0x3a02;

    private Activity activity;
    private Fragment fragment;
    /**
     * Must be set before the result arrives; with none, results are dropped.
     */
    private takePictureCallBackListener listener;

    public TakePictureManager(Activity activity) {
        this.activity = activity;
    }

    public TakePictureManager(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setTakePictureCallBackListener(takePictureCallBackListener listener) {
        this.listener = listener;
    }

    /**
     * For a fragment host, this is null once the fragment is detached from its activity.
     */
    private Context context() {
        return activity != null ? activity : fragment.getActivity();
    }

    private void start(Intent intent, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 拍照，取相机返回的图片。
     */
    public void startTakeWayByCarema() {
        // No output Uri is given, so the camera returns only a small thumbnail in the "data"
        // extra.
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /**
     * 从相册选一张。
     */
    public void startTakeWayByAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, REQUEST_ALBUM);
    }

    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) return;
        if (resultCode != Activity.RESULT_OK || listener == null) return;
        // The millisecond timestamp gives each result a new name, so earlier files are kept.
        File file = new File(context().getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        try {
            Uri uri = data == null ? null : data.getData();
            // A camera result with no Uri carries the thumbnail bitmap under "data". It is written
            // out as JPEG at quality 100, and uri then points at that file.
            if (requestCode == REQUEST_CAMERA && uri == null) {
                Bitmap bitmap = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                if (bitmap == null) {
                    listener.failed(0, null);
                    return;
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                uri = Uri.fromFile(file);
            } else {
                if (uri == null) {
                    listener.failed(0, null);
                    return;
                }
                InputStream input = context().getContentResolver().openInputStream(uri);
                if (input == null) {
                    listener.failed(0, null);
                    return;
                }
                try (InputStream in = input; OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                }
            }
            // For album picks, the Uri passed is the original content Uri, not the cache file.
            listener.successful(false, file, uri);
        } catch (IOException e) {
            // Read or write errors report code 0, the same as a missing image.
            listener.failed(0, null);
        }
    }

    public interface takePictureCallBackListener {

        /**
         * @param isCrop 是否裁剪过（这里不裁剪，总是 false）
         */
        void successful(boolean isCrop, File outFile, Uri filePath);

        /**
         * @param errorCode 0 图片不存在，1 没有权限
         */
        void failed(int errorCode, List<String> deniedPermissions);
    }
}
