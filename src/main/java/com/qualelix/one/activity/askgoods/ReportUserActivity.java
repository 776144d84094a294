/*
 * Static screen: initData only sets the title, and the back button finishes the activity. Any
 * other content comes from activity_report_user, with no behavior wired in code.
 */
package com.qualelix.one.activity.askgoods;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.activity.BaseActivity;

/**
 * 举报
 */
public class ReportUserActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_user;
    }

    @Override
    protected void initData() {
        tvTitle.setText("举报");
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
