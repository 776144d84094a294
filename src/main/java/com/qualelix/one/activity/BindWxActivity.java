/*
 * Lets a user who arrives with a "unionid" extra either bind it to a phone number or go on to
 * registration. The register path forwards the unionid to Regist2Activity. The bind path opens a
 * bottom popup where the user requests an SMS code and then submits phone plus code. A successful
 * bind stores the returned session values in PrefLoginUtils, opens MainActivity and calls
 * clearMainOther. tvCountryCode is set when the popup is built, changed by onActivityResult, and
 * read by both requests. The phone and code fields keep the last validated input so the bind can
 * be resent from onRequestPermissionsResult.
 */
package com.qualelix.one.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.qualelix.one.MainActivity;
import com.qualelix.one.R;
import com.qualelix.one.bean.WxLoginBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CountDomeTime;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

public class BindWxActivity extends Base2Activity {
    private TextView tvCountryCode;
    CountDownTimer countDownTimer;
    private CustomPopWindow mCustomPopWindow;
    /**
     * unionid starts empty and is replaced from the intent. phone and code hold the last values
     * the bind button accepted.
     */
    private String unionid = "", phone, code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_wx;
    }

    @Override
    protected void initData() {
        // Uses an empty string when the extras lack the "unionid" key.
        unionid = getIntent().getExtras().getString("unionid", "");
    }

    @OnClick({R.id.iv_back, R.id.tv_bind, R.id.tv_regist})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back returns to LoginActivity and finishes this screen.
                startActivity(LoginActivity.class, true);
                break;
            case R.id.tv_bind:
                showPop();
                break;
            case R.id.tv_regist:
                // Registration carries the unionid forward and finishes this screen.
                Bundle bundle = new Bundle();
                bundle.putString("unionid", unionid);
                startActivity(Regist2Activity.class, bundle, true);
                break;
        }
    }


    /**
     * 显示弹窗
     */
    private void showPop() {
        // Each call inflates a fresh content view and builds a new popup. This replaces
        // mCustomPopWindow and rebinds tvCountryCode to the new view.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_bind_wx, null);
        // Listeners are wired before the popup is built. The back listener reads mCustomPopWindow
        // only when clicked, by which time it is assigned.
        handleLogic(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) // 宽高
                .setClippingEnable(false)//PopupWindow是否是平铺整个屏幕
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .enableOutsideTouchableDissmiss(false)//设置点击屏幕其它地方弹出框消失
                .setBgDarkAlpha(0.5f) //控制亮度
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void handleLogic(View contentView) {
        contentView.findViewById(R.id.iv_back).setOnClickListener(v -> mCustomPopWindow.dissmiss());

        EditText etPhone = (EditText) contentView.findViewById(R.id.et_phone);
        EditText etCode = (EditText) contentView.findViewById(R.id.et_code);
        tvCountryCode = (TextView) contentView.findViewById(R.id.tv_country_code);
        TextView tvSecond = (TextView) contentView.findViewById(R.id.tv_second);
        LinearLayout liMillisUntilFinishedForgetPsw = (LinearLayout) contentView.findViewById(R.id.li_millisUntilFinished_forgetPsw);
        TextView tvGetcode = (TextView) contentView.findViewById(R.id.tv_getcode);
        TextView tvBind = (TextView) contentView.findViewById(R.id.tv_bind);

        tvCountryCode.setOnClickListener(v -> {
            // Request code 100; the chosen value comes back through onActivityResult.
            startActivityForResult(new Intent(getApplicationContext(), CountryCodeActivity.class), 100);
        });


        tvGetcode.setOnClickListener(v -> {
            String phoneNumber = etPhone.getText().toString().trim();
            // Only emptiness is checked before sending; the number gets no further validation.
            if (TextUtils.isEmpty(phoneNumber)) {
                showToast("请输入手机号");
            } else {
                Map<String, String> map = Api.getParameters();
                map.put("action", "send_sms");
                // Sends the picker text without its first character, for example "+44" becomes
                // "44".
                map.put("country_code", removeCharAt(tvCountryCode.getText().toString(), 0));
                map.put("mobile", phoneNumber);
                RequestManager.getInstance().mServiceStore
                        .sms(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String response) {
                                LogUtils.e(response);
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // The server signals success with error == 0. Any other value
                                    // only shows the server's message.
                                    if (object.getInt("error") == 0) {
                                        showToast(object.getString("message"));
                                        // Runs a 60 000 ms countdown ticking every 1 000 ms on
                                        // tvSecond. The countdown row replaces the get-code link
                                        // while it runs.
                                        countDownTimer = CountDomeTime.createTime(getApplicationContext()).countDomeTimer(tvSecond, tvGetcode, liMillisUntilFinishedForgetPsw, 60 * 1000, 1000);
                                        tvGetcode.setVisibility(View.GONE);
                                        liMillisUntilFinishedForgetPsw.setVisibility(View.VISIBLE);
                                        countDownTimer.start();
                                    } else {
                                        showToast(object.getString("message"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String error) {
                                // Failures are only logged; nothing is shown to the user here.
                                LogUtils.e(error);
                            }
                        }));
            }
        });


        tvBind.setOnClickListener(v -> {
            // Kept in fields rather than locals so onRequestPermissionsResult can resend the same
            // values.
            phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号");
            } else {
                code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                } else {
                    bindWx(phone, code);
                }

            }
        });

    }

    /**
     * Sends action "bind" with the trimmed country code, phone, verification code and unionid to
     * the member endpoint.
     */
    private void bindWx(String phoneNumber, String code) {
        Map<String, String> map = Api.getParameters();
        map.put("action", "bind");
        map.put("country_code", removeCharAt(tvCountryCode.getText().toString(), 0));
        map.put("mobile", phoneNumber);
        map.put("verify_code", code);
        map.put("unionid", unionid);
        RequestManager.getInstance().mServiceStore
                .member(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // The status is read from the raw JSON first; only on success is the
                            // same text parsed into WxLoginBean.
                            if (object.getInt("error") == 0) {
                                WxLoginBean loginWxBean = new Gson().fromJson(response, WxLoginBean.class);
                                WxLoginBean.MemberInfoBean wxloginBean = loginWxBean.getMember_info();
                                // Persists the session under the keys shown. "shenhe" is reset to
                                // false, then values are copied from member_info and weixin_info,
                                // including the token, pay-password status, phone and country
                                // code.
                                PrefLoginUtils.putBoolean(getApplicationContext(), "shenhe", false);
                                PrefLoginUtils.putString(getApplicationContext(), "user_id", wxloginBean.getUser_id());
                                PrefLoginUtils.putString(getApplicationContext(), "token", wxloginBean.getToken());
                                PrefLoginUtils.putString(getApplicationContext(), "my_im_id", wxloginBean.im_id);
                                PrefLoginUtils.putString(getApplicationContext(), "kefu_im_id", wxloginBean.kefu_im_id);
                                PrefLoginUtils.putString(getApplicationContext(), "my_avatar", wxloginBean.im_avatar);
                                PrefLoginUtils.putString(getApplicationContext(), "my_username", wxloginBean.im_username);
                                PrefLoginUtils.putString(getApplicationContext(), "weixin_nickname", loginWxBean.getWeixin_info().getWeixin_nickname());
                                PrefLoginUtils.putString(getApplicationContext(), "user_img", loginWxBean.getWeixin_info().getWeixin_avatarurl());
                                PrefLoginUtils.putString(getApplicationContext(), "kefu_name", wxloginBean.getKefu_name());
                                PrefLoginUtils.putString(getApplicationContext(), "kefu_pwd", wxloginBean.getKefu_pass());
                                PrefLoginUtils.putInt(getApplicationContext(), "pay_pass_status", wxloginBean.getPay_pass_status());
                                PrefLoginUtils.putString(getApplicationContext(), "phone", wxloginBean.getMobile_phone());
                                PrefLoginUtils.putString(getApplicationContext(), "country_code", wxloginBean.getCountry_code());

                                // Finishes this screen and opens MainActivity, then asks the
                                // manager to clear the other activities.
                                startActivity(MainActivity.class,true);
                                activitysManager.clearMainOther();

                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e(error);
                    }
                }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts the data only when the result code is 100 and an Intent is present.
        // tvCountryCode is null until the popup has been shown once, hence its own check.
        if (resultCode == 100 && data != null) {
            String result = data.getStringExtra("result");
            if (tvCountryCode != null) {
                tvCountryCode.setText(result);
            }
        }
    }

    /**
     * Joins the text before and after index, for example ("abc", 1) gives "ac". Index must lie
     * from 0 to length-1, or substring throws StringIndexOutOfBoundsException, so an empty
     * country-code text fails here.
     */
    public String removeCharAt(String str, int index) {
        return str.substring(0, index) + str.substring(index + 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resends the bind with the stored phone and code for any permission result, whatever the
        // request code or grant outcome.
        bindWx(phone, code);
    }
}
