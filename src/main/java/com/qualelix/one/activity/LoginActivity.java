/*
 * Offers WeChat sign-in or plain registration. A WeChat tap shows a progress dialog and asks the
 * share SDK for the user's WeChat profile. The listener field receives the outcome and dismisses
 * the dialog in its complete, error and cancel callbacks; on success it hands the unionid to
 * BindWxActivity.
 */
package com.qualelix.one.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.qualelix.one.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登录：微信授权后带 unionid 去绑定手机号（BindWxActivity），或直接去注册（Regist2Activity）。
 */
public class LoginActivity extends Base2Activity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.tv_wx_login, R.id.tv_regist})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_wx_login:
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                //授权微信
                UMShareAPI umShareAPI = UMShareAPI.get(this);
                // The config must be applied to the API before getPlatformInfo, because the
                // request reads it.
                umShareAPI.setShareConfig(config);
                // Shown before the request; every listener callback except onStart dismisses it.
                commonDialogUtils.showProgress(this, false, false);
                umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case R.id.tv_regist:
                startActivity(Regist2Activity.class, false);
                break;
        }
    }

    /**
     * Created when the activity is constructed, so it exists before any click can pass it to the
     * SDK.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
            commonDialogUtils.dismissProgress();
            Bundle bundle = new Bundle();
            // If the profile map has no unionid, the bundle carries null for it.
            bundle.putString("unionid", data.get("unionid"));
            startActivity(BindWxActivity.class, bundle, false);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            commonDialogUtils.dismissProgress();
            showToast("微信登录异常...");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            commonDialogUtils.dismissProgress();
        }
    };
}
