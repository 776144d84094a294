/*
 * Shows the shopping bag as a scrollable row of tabs over a ViewPager whose pages come from
 * MyFragmentPagerAapter. The selected tab's title is drawn larger and bold. initData builds the
 * pager, links the tab bar, sets the starting styles, and then installs a listener that animates
 * the style change on every tab switch. It also asks the server for the cart item count and saves
 * it in preferences under "shopNum". The back icon closes the activity.
 */
package com.qualelix.one.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.MyFragmentPagerAapter;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.widget.xtablayout.XTabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

/*
 *
 * 购物袋
 *
 * */

public class ShoppingBagActivity extends BaseActivity {
    @BindView(R.id.vp_home)
    ViewPager vpHome;
    @BindView(R.id.tab)
    XTabLayout tab;

    private MyFragmentPagerAapter adapter;
    private boolean isDel = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopping_bag;
    }

    @Override
    protected void initData() {

        adapter = new MyFragmentPagerAapter(getSupportFragmentManager(), this, 7, null, null);
        // Keeps two pages on each side of the current one alive, so switching between nearby tabs
        // does not rebuild their fragments.
        vpHome.setOffscreenPageLimit(2);
        vpHome.setAdapter(adapter);
        tab.setTabMode(XTabLayout.MODE_SCROLLABLE);
        // This must follow setAdapter, because the tab bar makes one tab per adapter page, and the
        // styling loop below needs those tabs to exist.
        tab.setupWithViewPager(vpHome);//将TabLayout和ViewPager关联起来。
        vpHome.setCurrentItem(0);


        //第一个标签放大加粗，其余标签恢复默认样式
        for (int i = 0; i < tab.getTabCount(); i++) {
            // Tab 0 is given by hand the look that onTabSelected ends with (14sp, bold, scaled
            // 1.2x). The listener is added only after item 0 is already current, so no animation
            // styles it.
            if (i == 0) {
                XTabLayout.Tab mTab = tab.getTabAt(0);
                TextView view = mTab.getView();

                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view.setScaleX(1.2f);
                view.setScaleY(1.2f);
            } else {
                XTabLayout.Tab mTab = tab.getTabAt(i);
                TextView view = mTab.getView();
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        // The selected title grows from 1x to 1.2x and the deselected one shrinks back, each over
        // 150 ms at a linear rate. The text size switches at once between 14sp and 12sp.
        tab.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                //选中

                TextView view = tab.getView();

                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                ObjectAnimator scaleX = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("scaleX",
                                1f, 1.2f), PropertyValuesHolder.ofFloat("scaleY",
                                1f, 1.2f));
                scaleX.setDuration(150);
                scaleX.setInterpolator(new LinearInterpolator());
                scaleX.start();
                view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                //取消选中

                TextView view = tab.getView();

                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ObjectAnimator scaleX1 = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("scaleX",
                                1.2f, 1f), PropertyValuesHolder.ofFloat("scaleY",
                                1.2f, 1f));
                scaleX1.setDuration(150);
                scaleX1.setInterpolator(new LinearInterpolator());
                scaleX1.start();
                view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        getData();
    }

    /**
     * Sends action cart_number with the shared request parameters, runs the call on an IO thread
     * and handles the reply on the main thread. A reply with error 0 stores its cart_number, and
     * any other error code shows the server's message. A reply that is not valid JSON or lacks
     * these keys is only logged by the catch.
     */
    private void getData() {
        Map p = Api.getParameterss();
        p.put("action", "cart_number");
        RequestManager.getInstance().mServiceStore.cart(p)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<>(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getInt("error") == 0) {

                                int cart_number = object.getInt("cart_number");

                                // Stored under the key "shopNum"; nothing in this activity reads
                                // it back.
                                PrefLoginUtils.putInt(ShoppingBagActivity.this,"shopNum",cart_number);

                            } else {
                                showToast(object.getString("message"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Network failures are only logged, and the stored count keeps its
                        // previous value.
                        LogUtils.e(error);
                    }
                }));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // Only the back icon is bound to this method, so the switch has a single case.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
