/*
 * Hosts a pager of address pages with a tab bar and a button that opens the add-address screen.
 * The titles and areaTypes arrays are read with the same index, so page 0 pairs 香港 with region
 * type 3. The tab bar takes its labels from the adapter's getPageTitle.
 */
package com.qualelix.one.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.fragment.AddressFragment;
import com.qualelix.one.widget.xtablayout.XTabLayout;

/**
 * 地址管理：香港、中国大陆、海外三页 AddressFragment（地区类型 3、4、5），"新增" 打开
 * AddAddressActivity。
 */
public class ShippingAllAddressActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tab)
    XTabLayout tab;
    @BindView(R.id.vp_home)
    ViewPager vpHome;
    /**
     * This array must stay the same length as areaTypes. getCount uses this array's length, and
     * getItem indexes areaTypes with the same position.
     */
    private String[] titles = {"香港", "中国大陆", "海外"};
    private int[] areaTypes = {3, 4, 5};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shipping_all_address;
    }

    @Override
    protected void initData() {
        tvTitle.setText("地址管理");
        tvRight.setText("新增");
        // A limit of 2 keeps both neighbours of any page alive, so none of the three pages is
        // destroyed while swiping. With this adapter behavior, only the visible page reaches the
        // resumed state.
        vpHome.setOffscreenPageLimit(2);
        vpHome.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return new AddressFragment(areaTypes[position]);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tab.setTabMode(XTabLayout.MODE_FIXED);
        // The tab bar is linked to the pager after the adapter is set, so the tabs are built from
        // the adapter's titles.
        tab.setupWithViewPager(vpHome);
    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                startActivity(AddAddressActivity.class, false);
                break;
        }
    }
}
