/*
 * Collects a payment password and sends it to the account service with action set_pay_pass. The
 * request runs on an IO thread and its reply is handled on the main thread. Only an error code of
 * 0 updates the stored status and closes the page; any other code shows the server's message and
 * keeps the page open.
 */
package com.qualelix.one.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

/**
 * 设置支付密码。成功后记下 pay_pass_status = 1（1 支付密码，0 未设置），付款页下次就走密码校验。
 */
public class SetPwdActivity extends Base2Activity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_pwd)
    EditText etPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    protected void initData() {
        tvTitle.setText("设置支付密码");
    }

    @OnClick({R.id.iv_back, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                // The input is trimmed first, so " 123456 " counts as six characters and is sent
                // as 123456. Any other length stops here with a toast, and no request is made.
                String pwd = etPwd.getText().toString().trim();
                if (pwd.length() != 6) {
                    showToast("请输入6位数字支付密码");
                    return;
                }
                setPwd(pwd);
                break;
        }
    }

    private void setPwd(String pwd) {
        Map<String, String> map = Api.getParameters();
        map.put("action", "set_pay_pass");
        map.put("pay_pass", pwd);
        RequestManager.getInstance().mServiceStore.account(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.e(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // A reply that has no integer error field, or is not JSON at all,
                            // throws into the catch below. The catch only prints the trace, so the
                            // user sees no message.
                            if (jsonObject.getInt("error") == 0) {
                                PrefLoginUtils.putInt(SetPwdActivity.this, "pay_pass_status", 1);
                                showToast("设置成功");
                                finish();
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Transport failures are only logged. No toast appears and the page stays
                        // open, so the user can try again.
                        LogUtils.e(msg);
                    }
                }));
    }
}
