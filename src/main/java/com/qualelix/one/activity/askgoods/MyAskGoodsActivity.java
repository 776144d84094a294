/*
 * Three-tab pager for the user's purchase requests. Each page is a fragment built with a status
 * string: the first two use AskGoodsFragment and the last uses AskGoodsFinishFragment. The tab
 * strip takes its labels from titles through getPageTitle.
 */
package com.qualelix.one.activity.askgoods;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.activity.BaseActivity;
import com.qualelix.one.fragment.AskGoodsFinishFragment;
import com.qualelix.one.fragment.AskGoodsFragment;
import com.qualelix.one.widget.xtablayout.XTabLayout;

/**
 * 我的求购：三页，依次对应“我的”页上 rfq_count 的 status_2、status_5、status_6 三个角标，
 * 每页的 view_type 取该状态号。"position" 决定打开哪一页。
 */
public class MyAskGoodsActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tab)
    XTabLayout tab;
    @BindView(R.id.vp_home)
    ViewPager vpHome;

    /**
     * Its length sets the page count. Every position from 2 up falls to getItem's default branch,
     * so adding a tab here also needs a new case there.
     */
    private final String[] titles = {"求购中", "待付款", "采购完成"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_ask_goods;
    }

    @Override
    protected void initData() {
        tvTitle.setText("我的求购");
        // With three pages, a limit of 2 keeps every page loaded whichever one is shown, so
        // switching tabs does not rebuild their views.
        vpHome.setOffscreenPageLimit(2);
        vpHome.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new AskGoodsFragment("2");
                    case 1:
                        return new AskGoodsFragment("5");
                    default:
                        return new AskGoodsFinishFragment("6");
                }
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
        tab.setupWithViewPager(vpHome);
        // A missing extras bundle or key gives page 0. ViewPager clamps the index, so a position
        // of 7, for example, opens the last page.
        int position = getIntent().getExtras() == null ? 0 : getIntent().getExtras().getInt("position", 0);
        vpHome.setCurrentItem(position);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
