/*
 * Base activity for the app's screens. It registers each instance with ActivitysManager in
 * onCreate and removes it in onDestroy. It sets the status bar to light or dark mode from the
 * night-mode bits, both at creation and on configuration changes, and reports resume and pause to
 * the analytics agent. Every getResources call reapplies AutoSize's density conversion first.
 * Subclasses also get helpers for navigation, the error view and ending SmartRefreshLayout refresh
 * or load. The runtime-permission helpers return true only when the permission is already held,
 * and false while a settings page or confirm dialog is pending.
 */
package com.qualelix.one.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.qualelix.one.R;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.http.base.CommonDialogUtils;
import com.qualelix.one.tool.ActivitysManager;
import com.qualelix.one.tool.PermissionUtil;
import com.qualelix.one.tool.Utils;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import me.jessyan.autosize.AutoSizeCompat;

import net.moyokoo.diooto.tools.StatusBarHelper;

public class BasesActivity extends RxAppCompatActivity {
    /**
     * Holds the runtime subclass's simple name, so each subclass logs under its own name, for
     * example BindWxActivity.
     */
    protected final String TAG = getClass().getSimpleName();
    public ActivitysManager activitysManager;
    private int num;
    public CommonDialogUtils commonDialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each activity gets its own dialog helper, and onDestroy dismisses its progress dialog.
        commonDialogUtils = new CommonDialogUtils();
        activitysManager=ActivitysManager.getInstance();
        // Paired with removeActivity in onDestroy, so the manager holds activities between
        // creation and destruction.
        activitysManager.addActivity(this);
        setStatusbarBg();
    }

    private void setStatusbarBg() {
        // Masks uiMode down to its night bits. UNDEFINED leaves the status bar as the theme set
        // it, NO selects the helper's light mode, and YES its dark mode.
        int mode = getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        switch (mode) {
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                StatusBarHelper.setStatusBarLightMode(this);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                StatusBarHelper.setStatusBarDarkMode(this);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only reached when the activity handles the change itself instead of being recreated, so
        // onCreate's call would not run again.
        setStatusbarBg();
    }

    /**
     * Starts the target with no extras; with close true this activity finishes right after, so
     * back navigation skips it.
     */
    protected void startActivity(Class<?> activity, boolean close) {
        startActivity(new Intent(this, activity));
        if (close) {
            this.finish();
        }
    }

    protected void startActivity(Class<?> activity, Bundle bundles, boolean close) {

        Intent intent = new Intent(this, activity);
        // A null bundle is allowed and simply adds no extras.
        if (bundles != null) {
            intent.putExtras(bundles);
        }
        startActivity(intent);
        if (close) {
            this.finish();
        }
    }
    /**
     * 错误页面加载
     */
    protected void setError(String erroInfo, LinearLayout liError, ImageView ivError, TextView tvErrorInfo, SmartRefreshLayout smrlLayout) {
        // Shows the error block on a white background with the fixed error image and the given
        // text, then ends any running refresh or load so the indicator stops.
        liError.setVisibility(View.VISIBLE);
        liError.setBackgroundColor(Utils.getColor(R.color.white));
        ivError.setImageResource(R.drawable.error);
        tvErrorInfo.setText(erroInfo);
        finishRefreshLoadMore(smrlLayout);
    }
    /**
     * 刷新加载更多的结束控制
     * page       当前页
     * totalPage  总页数
     **/
    protected void finishRefreshLoadMore(SmartRefreshLayout smrlLayout, int page, int totalPage) {
        // Chooses the finish call from the layout's current state. For example, page 3 of
        // totalPage 3 while Loading calls finishLoadMoreWithNoMoreData, while page 2 of 3 calls
        // plain finishLoadMore.
        if (smrlLayout.getState() == RefreshState.Refreshing) {
            if (page == totalPage) {
                smrlLayout.finishRefreshWithNoMoreData();
            } else {
                smrlLayout.finishRefresh();
            }
        } else if (smrlLayout.getState() == RefreshState.Loading) {
            if (page == totalPage) {
                smrlLayout.finishLoadMoreWithNoMoreData();
            } else {
                smrlLayout.finishLoadMore();
            }
        } else {
            // When neither refresh nor load is running, the last page only sets the no-more-data
            // flag; earlier pages leave that flag as it was.
            if (page == totalPage) {
                smrlLayout.setNoMoreData(true);
            }
        }
    }

    /**
     * 刷新加载更多的结束控制
     **/
    protected void finishRefreshLoadMore(SmartRefreshLayout smrlLayout) {
        // Stops whichever of refresh or load-more is running without touching the no-more-data
        // flag; any other state is left alone.
        if (smrlLayout.getState() == RefreshState.Refreshing) {
            smrlLayout.finishRefresh();
        } else if (smrlLayout.getState() == RefreshState.Loading) {
            smrlLayout.finishLoadMore();
        }
    }
    /**
     * 提示
     **/
    public void showToast(String msg) {
       ToastUtils.show(msg);
    }

    @Override
    public Resources getResources() {
        // Runs AutoSize's global density conversion on every call before handing back the
        // resources.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        return super.getResources();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This and onPause report session start and stop to the analytics agent for every
        // subclass.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public static boolean getDarkModeStatus(Context context) {
        int mode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        // Returns false for both NO and UNDEFINED; only an explicit night mode counts as dark.
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses any progress dialog still shown by this activity's helper, then removes the
        // activity from the manager.
        if (commonDialogUtils!= null) commonDialogUtils.dismissProgress2();
        activitysManager.removeActivity(this);
    }

    protected String getVerName(Context context) {
        // Falls back to an empty string when the package lookup throws NameNotFoundException.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    protected boolean reqStorage(String msg) {
        // The check runs only above API 21. On older versions, and whenever the permission is
        // held, the method returns true at once. A false result means the caller must try again
        // later, because the dialog or settings page finishes asynchronously.
        if (Build.VERSION.SDK_INT > 21) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //判断是否需要向用户解释为什么需要申请该权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showToast("请手动授予存储相关权限");
                    PermissionUtil.gotoPermission(getApplicationContext());
                    return false;
                } else {
                    // First request: a confirm dialog with the caller's message, whose confirm
                    // action requests the storage permission set with request code 1.
                    new XPopup.Builder(this).asConfirm("", msg, () -> {
                        ActivityCompat.requestPermissions(this, Api.PERMISSIONS_STORAGE, 1);
                    }).show();
                    return false;
                }
            }
        }
        return true;
    }

    protected boolean reqAudio(String msg) {
        // Same flow as reqStorage, for RECORD_AUDIO, requesting the audio permission set from Api.
        if (Build.VERSION.SDK_INT > 21) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                //判断是否需要向用户解释为什么需要申请该权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    showToast("请手动授予录音相关权限");
                    PermissionUtil.gotoPermission(getApplicationContext());
                    return false;
                } else {
                    new XPopup.Builder(this).asConfirm("", msg, () -> {
                        ActivityCompat.requestPermissions(this, Api.PERMISSIONS_RECORD_AUDIO, 1);
                    }).show();
                    return false;
                }
            }
        }
        return true;
    }

    protected boolean reqCamer(String msg) {
        // Same flow again for CAMERA, requesting the camera permission set from Api.
        if (Build.VERSION.SDK_INT > 21) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //判断是否需要向用户解释为什么需要申请该权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    showToast("请手动授予相机相关权限");
                    PermissionUtil.gotoPermission(getApplicationContext());
                    return false;
                } else {
                    new XPopup.Builder(this).asConfirm("", msg, () -> {
                        ActivityCompat.requestPermissions(this, Api.PERMISSIONS_CAMERA, 1);
                    }).show();
                    return false;
                }
            }
        }
        return true;
    }

    //定位
    protected boolean reqStorageLocation(String msg) {
        if (Build.VERSION.SDK_INT > 21) {
            // Any one of the three missing permissions starts the flow, but only the storage
            // rationale decides between settings page and dialog. The dialog then requests all
            // three at once with request code 1.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //判断是否需要向用户解释为什么需要申请该权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showToast("请手动授予存储相关权限");
                    PermissionUtil.gotoPermission(getApplicationContext());
                    return false;
                } else {
                    new XPopup.Builder(this).asConfirm("", msg, () -> {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    }).show();
                    return false;
                }
            }
        }
        return true;
    }
}
