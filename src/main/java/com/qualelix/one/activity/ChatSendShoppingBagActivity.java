/*
 * Hosts two cart tabs from which goods can be picked to send into a chat. A `FragmentPagerAdapter`
 * creates the page fragment for each position. The `XTabLayout`, bound to the `ViewPager`, takes
 * its labels from `getPageTitle`, so tab order follows `titles`.
 */
package com.qualelix.one.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.fragment.ChatShopChinaFragment;
import com.qualelix.one.fragment.ChatShopHkFragment;
import com.qualelix.one.widget.xtablayout.XTabLayout;

/**
 * 聊天发送购物车商品：香港、大陆两页购物车，页面里的"发送"自己以结果码 102 返回商品并关闭本页。
 */
public class ChatSendShoppingBagActivity extends BaseActivity {
    @BindView(R.id.tab)
    XTabLayout tab;
    @BindView(R.id.vp_home)
    ViewPager vpHome;
    private String[] titles = {"香港", "大陆"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_send_shopping_bag;
    }

    @Override
    protected void initData() {
        // With this behaviour only the visible page is moved to the resumed state; off-screen
        // pages stay started.
        vpHome.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 (香港) gets the HK cart; every other position gets the mainland cart.
                return position == 0 ? new ChatShopHkFragment() : new ChatShopChinaFragment();
            }

            @Override
            public int getCount() {
                // The page count comes from `titles`, so a new tab needs both a title entry and a
                // `getItem` branch.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tab.setTabMode(XTabLayout.MODE_FIXED);
        tab.setupWithViewPager(vpHome);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
