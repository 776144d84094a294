/*
 * Supplies ViewPager pages for several screens, choosing titles and fragments by type. getCount
 * comes from the default title list, so titles can rename pages but never add any. getItem builds
 * a new fragment, gives it its own copy of bundle when one is given, and records it in made.
 * instantiateItem returns that recorded fragment while it still waits to be added.
 */
package com.qualelix.one.tool;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qualelix.one.fragment.DeliveryFragment;
import com.qualelix.one.fragment.Hk_MacauFragmnet;
import com.qualelix.one.fragment.HotRecommendFragment;
import com.qualelix.one.fragment.PersonAskGoodsFragment;
import com.qualelix.one.fragment.PurchasingCircleFragment;
import com.qualelix.one.fragment.RecommendFragment;
import com.qualelix.one.fragment.SelfLiftingFragment;
import com.qualelix.one.fragment.ShopChinaFragment;
import com.qualelix.one.fragment.ShopHkFragment;

import java.util.List;

/**
 * 几个带标签页的页面共用的 ViewPager 适配器，type 决定有哪些页：
 * <ul>
 * <li>2 首页（HomeFragment）：推荐 RecommendFragment、热门 HotRecommendFragment</li>
 * <li>3 确认订单（HKActivity）：港澳 Hk_MacauFragmnet、快递 DeliveryFragment、自提 SelfLiftingFragment，
 * 三页都以 bundle（订单的 "msg"、"flag"）为参数</li>
 * <li>7 购物袋（ShoppingBagActivity、ShopBagFragment）：香港 ShopHkFragment、大陆 ShopChinaFragment</li>
 * <li>20 个人主页（PersonHomePageActivity）：商品 PurchasingCircleFragment、求购 PersonAskGoodsFragment</li>
 * </ul>
 * titles 不为 null 时代替默认标签文字。
 */
public class MyFragmentPagerAapter extends FragmentPagerAdapter {

    private final int type;
    private final List<String> titles;
    private final Bundle bundle;
    /**
     * Last fragment built for each position, kept so instantiateItem can find it before the
     * fragment manager has added it.
     */
    private final SparseArray<Fragment> made = new SparseArray<>();

    public MyFragmentPagerAapter(FragmentManager fm, Context context, int type, List<String> titles, Bundle bundle) {
        super(fm);
        this.type = type;
        this.titles = titles;
        this.bundle = bundle;
    }

    private String[] defaultTitles() {
        // Any other type has no pages, so getCount is 0.
        switch (type) {
            case 2:
                return new String[]{"推荐", "热门"};
            case 3:
                return new String[]{"港澳", "快递", "自提"};
            case 7:
                return new String[]{"香港", "大陆"};
            case 20:
                return new String[]{"商品", "求购"};
            default:
                return new String[0];
        }
    }

    @Override
    public int getCount() {
        return defaultTitles().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles may be shorter than the page count; missing entries fall back to the defaults.
        // Example: titles ["A"] with type 3 gives A, 快递, 自提.
        if (titles != null && position < titles.size()) {
            return titles.get(position);
        }
        return defaultTitles()[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (type) {
            case 2:
                // 热门页按 is_best=1 取商品（HotRecommendFragment 本身也带这个条件）
                fragment = position == 0 ? new RecommendFragment() : HotRecommendFragment.newInstance("is_best", "1");
                break;
            case 3:
                if (position == 0) {
                    fragment = new Hk_MacauFragmnet();
                } else if (position == 1) {
                    fragment = new DeliveryFragment();
                } else {
                    fragment = new SelfLiftingFragment();
                }
                break;
            case 7:
                fragment = position == 0 ? new ShopHkFragment() : new ShopChinaFragment();
                break;
            // Type 20 lands here.
            default:
                fragment = position == 0 ? new PurchasingCircleFragment() : new PersonAskGoodsFragment();
                break;
        }
        if (bundle != null) {
            // Each page gets its own copy, so one page changing its arguments does not touch the
            // others.
            fragment.setArguments(new Bundle(bundle));
        }
        made.put(position, fragment);
        return fragment;
    }

    /**
     * 宿主在 ViewPager 首次布局前取页（ShopBagFragment.onViewCreated）时，页还在未提交的事务里，
     * 按 tag 找不到；这时返回那一页本身，而不是再建一份。
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment waiting = made.get(position);
        // A fragment already added or detached goes to the superclass, which finds it by tag.
        if (waiting != null && !waiting.isAdded() && !waiting.isDetached()) {
            return waiting;
        }
        return super.instantiateItem(container, position);
    }
}
