/*
 * Shows a three-tab pager of finished orders. Each tab hosts an OrderFragment built with a status
 * code ("6", "7" or "8") and the "type" argument. Each tab title is HTML with a bold count, 0 at
 * first, above a small label. titleList and fragmentList are filled together by index and shared
 * by reference with MyAdapter. After setting up the pager, initDate subscribes to RxBus, and an
 * EventEntity keyed "odrderNum" rewrites every title with counts from its OrderCountBean until
 * onDestroy clears the subscription.
 */
package com.qualelix.one.fragment;

import android.text.Html;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;

import com.qualelix.one.R;
import com.qualelix.one.bean.EventEntity;
import com.qualelix.one.bean.MyOrderBean;
import com.qualelix.one.tool.RxBus;
import com.qualelix.one.widget.MyViewPager;
import com.qualelix.one.widget.xtablayout.XTabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyAllCompleteOrderFragment extends BaseFragment {

    @BindView(R.id.tab)
    XTabLayout tab;
    @BindView(R.id.vp_home)
    MyViewPager vpHome;
    private MyAdapter myAdapter;
    private CompositeDisposable mCompositeDisposable;
    private List<String> titleList = new ArrayList<String>();
    private List<Fragment> fragmentList = new ArrayList();
    @Override
    protected void initDate() {
        // A missing "type" falls back to 0, and the same value goes to every child page.
        int type = getArguments().getInt("type",0);
        // Each pass adds one title and its page together, so both lists stay the same length.
        // MyAdapter relies on this because getCount reads only the titles.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                titleList.add("<strong>0</strong><br/><small>已收货</small>");
                fragmentList.add(new OrderFragment("6", type));
            } else if (i == 1) {
                titleList.add("<strong>0</strong><br/><small>已退款</small>");
                fragmentList.add(new OrderFragment("7", type));
            } else if (i == 2) {
                titleList.add("<strong>0</strong><br/><small>已过期</small>");
                fragmentList.add(new OrderFragment("8", type));
            }
        }
        // The adapter keeps these very lists, so setPageTitle later edits titleList itself.
        myAdapter = new MyAdapter(getChildFragmentManager(), titleList, fragmentList);
        vpHome.setAdapter(myAdapter);
        // fixed tab mode
        tab.setTabMode(XTabLayout.MODE_FIXED);
        tab.setupWithViewPager(vpHome);
        vpHome.setCurrentItem(0);

        // Treats the tab layout's first child as a LinearLayout holding the tabs, and the cast
        // throws if it is not. Dividers go only between tabs, inset by 35 pixels.
        LinearLayout linearLayout = (LinearLayout)tab.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider));
        linearLayout.setDividerPadding(35);

        // The subscription is made last because its handler calls myAdapter, which must exist by
        // then.
        initRxbus();
    }

    private void initRxbus() {
        mCompositeDisposable = new CompositeDisposable();
        // Work is subscribed on the io scheduler, but events are observed on the main thread, so
        // title updates and pager notifications happen on the UI thread.
        Disposable disposable = RxBus.getInstance().toObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Anything that is not an EventEntity with key "odrderNum" is ignored.
                    if (o instanceof EventEntity) {
                        EventEntity connstants = (EventEntity) o;
                        if (connstants.getKey().equals("odrderNum")) {
                            MyOrderBean.OrderCountBean orderCount = connstants.getOrderCount();
                            // Tab i takes getType_6, getType_7 or getType_8 for i = 0, 1 or 2. For
                            // example, getType_7() of 3 gives tab 1 a bold 3 over its label. Each
                            // setPageTitle call notifies the pager, so one event causes three
                            // notifications.
                            for (int i = 0; i < titleList.size(); i++) {
                                String html = "";
                                if (i == 0) {
                                    html = "<strong>"+ orderCount.getType_6()+"</strong><br/><small>已收货</small>";
                                } else if (i == 1) {
                                    html = "<strong>"+ orderCount.getType_7()+"</strong><br/><small>已退款</small>";
                                } else if (i == 2) {
                                    html = "<strong>"+ orderCount.getType_8()+"</strong><br/><small>已过期</small>";
                                }
                                myAdapter.setPageTitle(i, html);
                            }
                        }
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null) {
            // Disposing stops the handler from reaching this fragment after destruction, and
            // nulling the field makes a repeated onDestroy do nothing.
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_all_complete_order;
    }

    /**
     * Pager adapter over the shared title and page lists, with its page count taken from the
     * titles.
     */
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
            return index_tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Html.fromHtml turns the stored markup into styled text: a bold count, a line break,
            // then a small label.
            return Html.fromHtml(index_tabs.get(position));
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        /**
         * Indices outside the list are ignored. A valid index replaces that title and notifies the
         * pager of the change.
         */
        public void setPageTitle(int index, String title) {
            if (index >= 0 && index < index_tabs.size()) {
                index_tabs.set(index, title);
                notifyDataSetChanged();
            }
        }
    }
}
