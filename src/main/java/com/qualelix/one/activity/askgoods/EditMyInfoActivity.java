/*
 * Screen for viewing and editing the shop name and description through apiClub. initData always
 * loads the current values with action "edit_info". The reply fills both boxes and, through
 * allow_edit, decides whether they stay editable and whether the confirm button is shown at all.
 * Confirm requires a non-blank name, sends save_info, and on success sets RESULT_OK before
 * finishing so the caller can reload.
 */
package com.qualelix.one.activity.askgoods;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.activity.Base2Activity;
import com.qualelix.one.bean.EditInfo;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

/**
 * 编辑资料：店铺名 sale_name 和简介 sale_desc。保存成功以 RESULT_OK 返回，个人主页随即重新载入。
 */
public class EditMyInfoActivity extends Base2Activity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_desc)
    EditText etDesc;
    /**
     * Kept as a field, unlike the back button, because the load reply may hide it when editing is
     * not allowed.
     */
    @BindView(R.id.tv_sure)
    TextView tvSure;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_my_info;
    }

    @Override
    protected void initData() {
        tvTitle.setText("编辑资料");
        // Loading starts on every creation. Until the reply arrives, the boxes hold whatever the
        // layout gives them.
        getInfo();
    }

    private void getInfo() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "edit_info");
        RequestManager.getInstance().mServiceStore.apiClub(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            // Unlike the save reply, this one is parsed straight into EditInfo and
                            // its error field checked there. A malformed body throws into the
                            // catch, and the screen stays unfilled.
                            EditInfo info = new Gson().fromJson(result, EditInfo.class);
                            if (info.error == 0) {
                                etName.setText(info.sale_name);
                                etDesc.setText(info.sale_desc);
                                // allow_edit 为 1 才能修改
                                boolean enable = info.allow_edit == 1;
                                // Any value other than 1 disables both boxes. GONE removes the
                                // confirm button so it takes no space in the layout.
                                etName.setEnabled(enable);
                                etDesc.setEnabled(enable);
                                tvSure.setVisibility(enable ? View.VISIBLE : View.GONE);
                            } else {
                                showToast(info.message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtils.e(msg);
                    }
                }));
    }

    @OnClick({R.id.iv_back, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                // Only the name is required. The description is sent even when blank, so clearing
                // it is a valid save.
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入昵称");
                    return;
                }
                // Both values are sent trimmed, so leading and trailing spaces typed by the user
                // never reach the server.
                save(name, etDesc.getText().toString().trim());
                break;
        }
    }

    private void save(String name, String desc) {
        Map<String, String> map = Api.getParameters();
        map.put("action", "save_info");
        map.put("sale_name", name);
        map.put("sale_desc", desc);
        RequestManager.getInstance().mServiceStore.apiClub(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("error") == 0) {
                                showToast("保存成功");
                                // RESULT_OK is set only on a confirmed save. Leaving through
                                // iv_back finishes without setting a result, which the caller
                                // receives as RESULT_CANCELED.
                                setResult(RESULT_OK);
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
                        LogUtils.e(msg);
                    }
                }));
    }
}
