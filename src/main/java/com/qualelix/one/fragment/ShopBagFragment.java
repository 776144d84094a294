/*
 * Shows the shopping bag as a pager of child fragments under a scrollable tab strip and keeps the
 * cart badge count current. initDate builds the pager and tabs, styles the selected tab larger and
 * bold, animates that style on tab changes, and fetches the cart count. onViewCreated keeps
 * references to the first two pages so that onHiddenChanged can refresh them, together with the
 * count, whenever this fragment is shown again. The count is saved in preferences under "shopNum"
 * and pushed to the badge helper taken from MainActivity.
 */
package com.qualelix.one.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.qualelix.one.MainActivity;
import com.qualelix.one.R;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.BadgeHelper;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.MyFragmentPagerAapter;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.widget.xtablayout.XTabLayout;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

public class ShopBagFragment extends BaseFragment {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tab)
    XTabLayout tab;
    @BindView(R.id.vp_home)
    ViewPager vpHome;
    private MyFragmentPagerAapter adapter;

    private ShopHkFragment shopHkFragment;
    private ShopChinaFragment shopChinaFragment;

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarView(vLine).navigationBarColor(android.R.color.transparent).statusBarDarkFont(true).init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopping_bag;
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    protected void initDate() {
        ivBack.setVisibility(View.GONE);
        adapter = new MyFragmentPagerAapter(getChildFragmentManager(), getActivity(), 7, null, null);
        // Keeps up to two pages on each side of the current one alive, so swiping between them
        // does not destroy the child fragments.
        vpHome.setOffscreenPageLimit(2);
        vpHome.setAdapter(adapter);
        tab.setTabMode(XTabLayout.MODE_SCROLLABLE);
        tab.setupWithViewPager(vpHome);
        vpHome.setCurrentItem(0);
        // The host must be a MainActivity; getData updates the badge helper it owns.
        badgeHelperShop = ((MainActivity)getActivity()).badgeHelperShop;
        // Runs after setupWithViewPager so the tabs exist; tab 0 gets the selected style because
        // page 0 is current, and the rest get the normal style.
        for (int i = 0; i < tab.getTabCount(); i++) {
            if (i == 0){
                TextView textView = tab.getTabAt(0).getView();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setScaleX(1.2f);
                textView.setScaleY(1.2f);
            } else {
                TextView textView = tab.getTabAt(i).getView();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                textView.setScaleX(1f);
                textView.setScaleY(1f);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
        tab.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                TextView textView = tab.getView();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Scales from 1 to 1.2 over 150 ms, the same end scale given to tab 0 in the loop
                // above; onTabUnselected runs the reverse.
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(textView, PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f), PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f));
                animator.setDuration(150);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                TextView textView = tab.getView();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(textView, PropertyValuesHolder.ofFloat("scaleX", 1.2f, 1f), PropertyValuesHolder.ofFloat("scaleY", 1.2f, 1f));
                animator.setDuration(150);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        getData();
    }
    public BadgeHelper badgeHelperShop;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The casts assume page 0 is a ShopHkFragment and page 1 a ShopChinaFragment, and adapter
        // must already have been set by initDate at this point.
        shopHkFragment = (ShopHkFragment) adapter.instantiateItem(vpHome, 0);
        shopChinaFragment = (ShopChinaFragment) adapter.instantiateItem(vpHome, 1);
    }

    private boolean isDel = false;

    private void getData() {
        // Adds action cart_number to the common request parameters.
        Map<String, String> p = Api.getParameterss();
        p.put("action", "cart_number");
        // The request runs on the io scheduler and its result comes back on the main thread, where
        // the toast and badge can be touched.
        RequestManager.getInstance().mServiceStore.cart(p)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), false, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.e(data);
                        try {
                            JSONObject object = new JSONObject(data);
                            // An error of 0 means success and carries cart_number; any other value
                            // shows the server's message instead.
                            if (object.getInt("error") == 0) {
                                int shopping_number = object.getInt("cart_number");
                                PrefLoginUtils.putInt(getActivity(), "shopNum", shopping_number);
                                // The count is saved in every success case, but the badge is
                                // updated only when the host supplied one.
                                if (badgeHelperShop != null){
                                    badgeHelperShop.setBadgeNumber(shopping_number);
                                }
                            }else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            // JSON problems such as a missing key are only printed, leaving the
                            // count and badge unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e(error);
                    }
                }));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the count is fetched again and both child pages
        // refresh by having their onResume called directly, because hiding and showing a fragment
        // does not resume it.
        if (!hidden){
            getData();
            if (shopHkFragment != null){
                shopHkFragment.onResume();
            }
            if (shopChinaFragment != null){
                shopChinaFragment.onResume();
            }
        }
    }
}
