/*
 * Shows the pending-review screen with its title. The back button is the only bound click, and it
 * simply closes the page.
 */
package com.qualelix.one.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;

/**
 * 注册资料提交后的审核中页面
 */
public class ShenHeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shen_he;
    }

    @Override
    protected void initData() {
        tvTitle.setText("审核中");
    }

    /**
     * This handler has only the back button's id, so pressing it finishes this screen and nothing
     * else happens.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
