/*
 * Shows and hides one ProgressDialog per instance, with a fixed loading message.
 */
package com.qualelix.one.http.base;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载框
 */
public class CommonDialogUtils {

    private ProgressDialog progressDialog;

    public void showProgress(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        // A dialog already on screen is reused, so repeated calls do not stack dialogs.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 页面销毁时调用：关闭并释放加载框
     */
    public void dismissProgress2() {
        dismissProgress();
        // Clearing the reference lets the next showProgress build a new dialog, possibly in a
        // different context.
        progressDialog = null;
    }
}
