/*
 * Hosts one ShoperOrderFragment per order status in a ViewPager with a tab strip, and opens on the
 * tab given by the "position" extra (default 0, the first tab).
 */
package com.qualelix.one.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.qualelix.one.R;
import com.qualelix.one.fragment.ShoperOrderFragment;

/**
 * @Description 我卖出的：按订单状态分页（0全部 1待审核 2待发货 3已发货），打开时停在 position 页
 */
public class ShoperOrderActivity extends Base2Activity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.vp_home)
    ViewPager vpHome;

    /**
     * status and titles are read with the same index, so they must keep the same length and
     * matching order; getCount uses status.length for both.
     */
    private final String[] status = {"0", "1", "2", "3"};
    private final String[] titles = {"全部", "待审核", "待发货", "已发货"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoper_order;
    }

    @Override
    protected void initData() {
        tvTitle.setText("我卖出的");
        vpHome.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page is built with its own status code: position 2 gets a fragment for "2",
                // titled titles[2].
                return new ShoperOrderFragment(status[position]);
            }

            @Override
            public int getCount() {
                return status.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tab.setupWithViewPager(vpHome);
        // This runs after setupWithViewPager, so the selected tab and the shown page stay in step.
        vpHome.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
