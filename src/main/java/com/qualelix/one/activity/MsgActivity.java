/*
 * Shows a titled message screen whose only action is going back; it loads no data.
 */
package com.qualelix.one.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;

/**
 * 消息
 */
public class MsgActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_msg;
    }

    @Override
    protected void initData() {
        // The title is set in code; everything else comes from the layout.
        tvTitle.setText("消息");
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
