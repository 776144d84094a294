/*
 * Shows the wallet screen: it reads the "balance" string from the launching intent's extras, or
 * uses an empty string when there are no extras, prints it in the balance label, and adds a
 * WithdrawalFragment into fl_layout below.
 */
package com.qualelix.one.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.fragment.WithdrawalFragment;

/**
 * 我的钱包：显示调用方带来的余额 "balance"（偏好 money），下面是提现页 WithdrawalFragment。
 */
public class BalanceActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_balance)
    TextView tvBalance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance;
    }

    @Override
    protected void initData() {
        tvTitle.setText("我的钱包");
        Bundle bundle = getIntent().getExtras();
        String balance = bundle == null ? "" : bundle.getString("balance", "");
        tvBalance.setText("账户余额：" + balance + "元");
        // A new WithdrawalFragment is added each time initData runs, and BaseActivity runs
        // initData once per onCreate.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_layout, new WithdrawalFragment())
                .commit();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
