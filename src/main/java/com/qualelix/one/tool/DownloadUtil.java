/*
 * Downloads a URL with one shared OkHttpClient into a named folder under the app's external files
 * directory, or under internal files when that is unavailable. The file takes the URL's last path
 * segment as its name. onStart runs at once on the calling thread with the target path; progress,
 * success and failure are posted to the main looper. A failed call or a non-success response
 * deletes the file.
 */
package com.qualelix.one.tool;

import android.os.Handler;
import android.os.Looper;

import com.qualelix.one.app.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用 okhttp 下载文件（如聊天语音）到应用的外部文件目录下的 saveDir 子目录，回调都在主线程。
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(String url, String saveDir, OnDownloadListener listener) {
        File dir = MyApplication.getAppContext().getExternalFilesDir(saveDir);
        if (dir == null) {
            dir = new File(MyApplication.getAppContext().getFilesDir(), saveDir);
        }
        dir.mkdirs();
        // Example: a URL ending in /voice/123.amr saves as 123.amr; a second download of the same
        // name overwrites it.
        File file = new File(dir, url.substring(url.lastIndexOf("/") + 1));
        listener.onStart(file.getPath());
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> listener.onDownloadFailed(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The output file is opened before the status check, so a non-success response
                // still creates it; the catch below then deletes it.
                try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    long total = response.body().contentLength();
                    long sum = 0;
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Whole percent: total 5000 and sum 2048 give 40. An unknown length (-1)
                        // reports 0 throughout.
                        int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                        // progress is a new local on each pass, so each posted task keeps its own
                        // value.
                        handler.post(() -> listener.onDownloading(progress));
                    }
                    fos.flush();
                    handler.post(() -> listener.onDownloadSuccess(file.getPath()));
                } catch (IOException e) {
                    file.delete();
                    handler.post(() -> listener.onDownloadFailed(e));
                }
            }
        });
    }

    public interface OnDownloadListener {

        void onStart(String path);

        void onDownloadSuccess(String path);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
