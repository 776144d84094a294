/*
 * Hosts the in-progress and completed order lists as two fragments in one container, with two tabs
 * that switch between them. Both fragments are created and added once in initData with their
 * arguments. The tabs only show one fragment and hide the other, so each keeps its loaded state
 * across switches.
 */
package com.qualelix.one.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.fragment.MyAllCompleteOrderFragment;
import com.qualelix.one.fragment.MyAllUnderwayOrderFragment;
import com.qualelix.one.tool.Utils;

/**
 * 我的订单：进行中（MyAllUnderwayOrderFragment，从 extra "flag" 指定的标签打开）和已完成
 * （MyAllCompleteOrderFragment）两页。extra "type" 原样交给两页，1 表示从聊天页选订单发送，
 * 由 OrderFragment 自己以结果码 103 返回。
 */
public class MyAllOrderActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_underway)
    TextView tvUnderway;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    private Fragment underwayFragment;
    private Fragment completeFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_all_order;
    }

    @Override
    protected void initData() {
        tvTitle.setText("我的订单");
        // Read once and copied into both fragments' arguments; it defaults to 0 when the caller
        // passes none.
        int type = getIntent().getIntExtra("type", 0);
        Bundle underwayBundle = new Bundle();
        underwayBundle.putInt("type", type);
        // Only the in-progress page receives flag, which defaults to 0.
        underwayBundle.putInt("flag", getIntent().getIntExtra("flag", 0));
        underwayFragment = new MyAllUnderwayOrderFragment();
        underwayFragment.setArguments(underwayBundle);
        Bundle completeBundle = new Bundle();
        completeBundle.putInt("type", type);
        completeFragment = new MyAllCompleteOrderFragment();
        completeFragment.setArguments(completeBundle);
        // The completed page starts hidden, which matches the tab colours set right after.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, underwayFragment)
                .add(R.id.fl_content, completeFragment)
                .hide(completeFragment)
                .commit();
        select(tvUnderway, tvComplete);
    }

    /**
     * Colours the active tab dark and greys the other, so callers must pass the pair in that
     * order.
     */
    private void select(TextView on, TextView off) {
        on.setTextColor(Utils.getColor(R.color.color_333333));
        off.setTextColor(Utils.getColor(R.color.color_999999));
    }

    @OnClick({R.id.iv_back, R.id.tv_underway, R.id.tv_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_underway:
                // Switching commits show and hide only, with no add or replace, so neither
                // fragment is rebuilt.
                getSupportFragmentManager().beginTransaction().show(underwayFragment).hide(completeFragment).commit();
                select(tvUnderway, tvComplete);
                break;
            case R.id.tv_complete:
                getSupportFragmentManager().beginTransaction().show(completeFragment).hide(underwayFragment).commit();
                select(tvComplete, tvUnderway);
                break;
        }
    }
}
