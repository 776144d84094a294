/*
 * Builds a tabbed pager of filter pages from a filter definition saved as JSON in preferences
 * under the key "filter". initDate parses that JSON and walks the filter entries in order. For
 * each entry whose input_name is "brand" or "cat", it adds the entry's label to index_tabs and a
 * matching page fragment to fragmentList, so both lists grow in step. The inner MyAdapter serves
 * those two lists to the ViewPager, and the tab layout takes its titles from the adapter. With no
 * saved JSON the pager is left without an adapter.
 */
package com.qualelix.one.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.qualelix.one.R;
import com.qualelix.one.bean.FilterAllBean;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.widget.xtablayout.XTabLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class FilterFragment extends BaseFragment {

    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tab)
    XTabLayout tab;
    @BindView(R.id.vp_home)
    ViewPager vpHome;

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarView(vLine)
                .navigationBarColor(android.R.color.transparent)
                .statusBarDarkFont(true)
                .statusBarColor(setStatusBarColor())
                .init();
    }

    private List<String> index_tabs = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    MyAdapter adapter;

    @Override
    protected void initDate() {
        String filter = PrefLoginUtils.getString(getActivity(), "filter", "");
        // An empty or missing preference ends setup here, so no tabs are built.
        if (TextUtils.isEmpty(filter)) {
            return;
        }

        FilterAllBean filterAllBean = new Gson().fromJson(filter, FilterAllBean.class);

        List<FilterAllBean.FilterBeanX> filterBeanS = filterAllBean.getFilter();
        for (int i = 0; i < filterBeanS.size(); i++) {
            FilterAllBean.FilterBeanX o = filterBeanS.get(i);
            if (o.getInput_name().equals("brand")) {
                index_tabs.add(o.getLabel());
                FilterBrandFragment filterBrandFragment = new FilterBrandFragment();
                fragmentList.add(filterBrandFragment);
            } else if (o.getInput_name().equals("cat")) {
                index_tabs.add(o.getLabel());
                FilterCateFragment filterCateFragment = new FilterCateFragment();
                Bundle bundle = new Bundle();
                // The key is the entry's index in the full filter list, not its tab position. For
                // entries [cat, price, brand], the cat page gets 0 and the price entry makes no
                // tab, so cat is the first tab and brand the second.
                bundle.putInt("key", i);
                filterCateFragment.setArguments(bundle);
                fragmentList.add(filterCateFragment);
            }
        }

        adapter = new MyAdapter(getChildFragmentManager(), index_tabs, fragmentList);
        // Keeps up to five pages on each side of the current one alive instead of recreating them.
        vpHome.setOffscreenPageLimit(5);
        vpHome.setAdapter(adapter);
        tab.setTabMode(XTabLayout.MODE_FIXED);
        tab.setupWithViewPager(vpHome);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_filter;
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    public class MyAdapter extends FragmentStatePagerAdapter {
        private List<String> index_tabs;
        private List<Fragment> fragmentList;

        public MyAdapter(FragmentManager fm, List<String> index_tabs, List<Fragment> fragmentList) {
            super(fm);
            this.index_tabs = index_tabs;
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            // The count comes from the titles; it matches fragmentList because initDate always
            // adds to both lists together.
            return index_tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return index_tabs.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

    }
}
