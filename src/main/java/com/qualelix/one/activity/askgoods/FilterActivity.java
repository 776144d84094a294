/*
 * Thin host screen: it sets its title, adds a new FilterFragment into fl_content, and closes on
 * back. All loading and interaction is left to that fragment.
 */
package com.qualelix.one.activity.askgoods;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.activity.BaseActivity;
import com.qualelix.one.fragment.FilterFragment;

/**
 * 分类：承载 FilterFragment（品牌与分类页，数据来自缓存的 filter）。
 */
public class FilterActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter;
    }

    @Override
    protected void initData() {
        tvTitle.setText("分类");
        // The transaction is committed asynchronously, so the fragment's views exist only after
        // the main thread runs it, not when initData returns.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, new FilterFragment())
                .commit();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
