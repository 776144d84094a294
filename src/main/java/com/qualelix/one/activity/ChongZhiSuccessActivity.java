/*
 * Shows the deposit description to a user who has already paid. The caller passes the
 * `deposit_desc` reply as the "msg" extra, and only its `payment_per_desc` text is displayed.
 */
package com.qualelix.one.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.bean.DepositDescBean;
import com.google.gson.Gson;

/**
 * 已充值：显示调用方放在 "msg" 里的 deposit_desc 回复。
 */
public class ChongZhiSuccessActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chong_zhi_success;
    }

    @Override
    protected void initData() {
        tvTitle.setText("已充值");
        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle yields an empty string rather than null.
        String msg = bundle == null ? "" : bundle.getString("msg", "");
        try {
            DepositDescBean bean = new Gson().fromJson(msg, DepositDescBean.class);
            tvTips.setText(bean.getPayment_per_desc());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
