/*
 * Shows a five-tab pager of open orders. Each tab hosts an OrderFragment built with a status code
 * from "1" to "5" and the "type" argument. Each title is HTML with a bold count, 0 at first, above
 * a small label. The "flag" argument picks the tab shown first. titleList and fragmentList are
 * filled together by index and shared by reference with MyAdapter. An RxBus subscription made
 * after pager setup rewrites all titles when an EventEntity keyed "odrderNum" arrives, until
 * onDestroy clears it.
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

public class MyAllUnderwayOrderFragment extends BaseFragment {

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
        // A missing "type" falls back to 0, and the same value is passed to all five child pages.
        int type = getArguments().getInt("type",0);
        // Each pass adds one title and its page together, keeping both lists aligned and the same
        // length, since getCount reads only the titles.
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                titleList.add("<strong>0</strong><br/><small>待付款</small>");
                fragmentList.add(new OrderFragment("1", type));
            } else if (i == 1) {
                titleList.add("<strong>0</strong><br/><small>商家确认中</small>");
                fragmentList.add(new OrderFragment("2",type));
            } else if (i == 2) {
                titleList.add("<strong>0</strong><br/><small>待发货</small>");
                fragmentList.add(new OrderFragment("3",type));
            }else if (i == 3) {
                titleList.add("<strong>0</strong><br/><small>待收货</small>");
                fragmentList.add(new OrderFragment("4",type));
            }else if (i == 4) {
                    titleList.add("<strong>0</strong><br/><small>已取消</small>");
                    fragmentList.add(new OrderFragment("5", type));
            }
        }
        // A missing "flag" gives 0, the first tab. For example, a flag of 3 opens the fourth tab,
        // whose page got code "4".
        int flag = getArguments().getInt("flag",0);
        // The adapter keeps these very lists, so setPageTitle later edits titleList itself.
        myAdapter = new MyAdapter(getChildFragmentManager(), titleList, fragmentList);
        vpHome.setAdapter(myAdapter);
        // fixed tab mode
        tab.setTabMode(XTabLayout.MODE_FIXED);
        tab.setupWithViewPager(vpHome);
        vpHome.setCurrentItem(flag);
        // Treats the tab layout's first child as a LinearLayout holding the tabs, and the cast
        // throws otherwise. Dividers appear only between tabs, inset by 35 pixels.
        LinearLayout linearLayout = (LinearLayout)tab.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider));
        linearLayout.setDividerPadding(35);

        // The subscription comes last because its handler uses myAdapter, which must already
        // exist.
        initRxbus();
    }

    private void initRxbus() {
        mCompositeDisposable = new CompositeDisposable();
        // Events are observed on the main thread, so title updates and pager notifications run on
        // the UI thread.
        Disposable disposable = RxBus.getInstance().toObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Events other than an EventEntity with key "odrderNum" are ignored.
                    if (o instanceof EventEntity) {
                        EventEntity connstants = (EventEntity) o;
                        if (connstants.getKey().equals("odrderNum")) {
                            MyOrderBean.OrderCountBean orderCount = connstants.getOrderCount();
                            // Counts by tab index are: 0 from getType_1, 1 from getType_2, 2 from
                            // getType_4, 3 from getType_3 and 4 from getType_5. Each setPageTitle
                            // call notifies the pager, so one event causes five notifications.
                            for (int i = 0; i < titleList.size(); i++) {
                                String html = "";
                                if (i == 0) {
                                    html = "<strong>"+orderCount.getType_1()+"</strong><br/><small>待付款</small>";
                                } else if (i == 1) {
                                    html = "<strong>"+orderCount.getType_2()+"</strong><br/><small>商家确认中</small>";
                                } else if (i == 2) {
                                    html = "<strong>"+orderCount.getType_4()+"</strong><br/><small>待发货</small>";
                                }else if (i == 3) {
                                    html = "<strong>"+orderCount.getType_3()+"</strong><br/><small>待收货</small>";
                                }else if (i == 4) {
                                    html = "<strong>"+orderCount.getType_5()+"</strong><br/><small>已取消</small>";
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
            // Disposing stops the handler after destruction, and nulling the field makes a
            // repeated onDestroy do nothing.
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_all_undenway_order;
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
         * Out-of-range indices are ignored. A valid index replaces that title and notifies the
         * pager.
         */
        public void setPageTitle(int index, String title) {
            if (index >= 0 && index < index_tabs.size()) {
                index_tabs.set(index, title);
                notifyDataSetChanged();
            }
        }
    }
}
