/*
 * Collects the real name and ID number, checks that neither is empty, and forwards both to the
 * face check screen for a result. Only a RESULT_OK reply to request 100 closes this page. Any
 * other result returns the user to the filled-in form.
 */
package com.qualelix.one.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;

/**
 * @Description 商家入驻：填写姓名和身份证号后进入人脸识别，识别并同意规则后返回 RESULT_OK，本页随之关闭
 */
public class ShoperAuthActivity extends Base2Activity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.etCertName)
    EditText etCertName;
    @BindView(R.id.etCertNo)
    EditText etCertNo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoper_auth;
    }

    @Override
    protected void initData() {
        tvTitle.setText("商家入驻");
    }

    @OnClick({R.id.iv_back, R.id.tvSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvSubmit:
                // Both fields are trimmed, so a value of only spaces counts as empty and stops
                // with a toast. The name is checked before the ID number.
                String cert_name = etCertName.getText().toString().trim();
                String cert_no = etCertNo.getText().toString().trim();
                if (TextUtils.isEmpty(cert_name)) {
                    showToast("请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(cert_no)) {
                    showToast("请输入身份证号");
                    return;
                }
                Intent intent = new Intent(this, ShoperFaceActivity.class);
                intent.putExtra("cert_name", cert_name);
                intent.putExtra("cert_no", cert_no);
                // Request code 100 ties the face check's reply to onActivityResult below, which
                // checks the same code.
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
