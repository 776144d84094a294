/*
 * Shows the transaction guide screen from its layout, setting only the title text; the back button
 * closes it.
 */
package com.qualelix.one.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;

/**
 * 交易指南（客服聊天里的指南入口）
 */
public class TransactionGuideActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transaction_guide;
    }

    @Override
    protected void initData() {
        tvTitle.setText("交易指南");
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
