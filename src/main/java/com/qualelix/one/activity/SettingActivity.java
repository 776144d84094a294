/*
 * Shows the settings screen with its title set. The back button is the only bound click, and it
 * just closes the page.
 */
package com.qualelix.one.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
        tvTitle.setText("设置");
    }

    /**
     * This handler has only the back button's id, so other views in this layout get no click
     * handling from this class.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
