/*
 * Merchant dashboard that reloads order counts and return addresses from the sup service each time
 * it resumes, and hosts four pager pages. initData sets up the address list and the pager.
 * onResume then fires two independent requests whose replies update the status labels and replace
 * the address rows. Tapping a status label opens the merchant order screen at the matching tab,
 * and tapping an address passes that item to the edit screen.
 */
package com.qualelix.one.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.qualelix.one.R;
import com.qualelix.one.adapter.ShoperReturnAddressAdapter;
import com.qualelix.one.bean.OrderStatusModel;
import com.qualelix.one.bean.ShippingAddressBean;
import com.qualelix.one.fragment.BitGoodsFragment;
import com.qualelix.one.fragment.ShoperGoodsFragment;
import com.qualelix.one.fragment.ShoperSettlementCenterFragment;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 商家中心：订单数（点开进入对应的订单页）、回寄地址、发布商品，以及商品、结算、求购几页
 */
public class ShoperActivity extends Base2Activity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tvStatus1)
    TextView tvStatus1;
    @BindView(R.id.tvStatus2)
    TextView tvStatus2;
    @BindView(R.id.tvStatus3)
    TextView tvStatus3;
    @BindView(R.id.addressRecyclerView)
    RecyclerView addressRecyclerView;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.vp_home)
    ViewPager vpHome;

    /**
     * The adapter is created with an empty list, so row clicks and setList work before the first
     * address reply arrives.
     */
    private ShoperReturnAddressAdapter mShoperReturnAddressAdapter;
    /**
     * There are four titles, so getItem is only asked for positions 0 to 3, and its default branch
     * serves position 3.
     */
    private final String[] titles = {"商品", "未结算", "已结算", "求购"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoper;
    }

    @Override
    protected void initData() {
        tvTitle.setText("商家中心");
        addressRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mShoperReturnAddressAdapter = new ShoperReturnAddressAdapter(R.layout.item_shoper_return_address, new ArrayList<>());
        addressRecyclerView.setAdapter(mShoperReturnAddressAdapter);
        //点击地址进入编辑
        mShoperReturnAddressAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            // The address is passed under the key item, so the address bean must be Serializable.
            bundle.putSerializable("item", mShoperReturnAddressAdapter.getData().get(position));
            startActivity(ShoperAddAddressActivity.class, bundle, false);
        });

        // Each page fragment is created by getItem only when its position is first needed.
        vpHome.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        // The string argument tells apart pages that share a fragment class.
                        // Settlement pages 1 and 2 get "0" and "1", matching the 未结算 and 已结算
                        // titles.
                        return new ShoperGoodsFragment("0");
                    case 1:
                        return new ShoperSettlementCenterFragment("0");
                    case 2:
                        return new ShoperSettlementCenterFragment("1");
                    default:
                        return new BitGoodsFragment("0");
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
    }

    @Override
    public void onResume() {
        super.onResume();
        //从订单页、地址编辑页返回时刷新
        getOrderNumbers();
        // The two requests are independent, so one view can update even if the other request
        // fails. On failure, each view keeps its previous values.
        getAddressList();
    }

    private void getOrderNumbers() {
        Map<String, String> param = Api.getParameters();
        param.put("action", "order_numbers");
        RequestManager.getInstance().mServiceStore.sup(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtils.e(json);
                        try {
                            JSONObject object = new JSONObject(json);
                            if (object.getInt("error") == 0) {
                                // Gson maps counts.status_1 to status_3 onto the three labels,
                                // e.g. a status_2 of 4 shows 待发货(4). A reply without a counts
                                // object throws a NullPointerException, which the catch only
                                // prints.
                                OrderStatusModel model = new Gson().fromJson(json, OrderStatusModel.class);
                                tvStatus1.setText("待审核(" + model.counts.status_1 + ")");
                                tvStatus2.setText("待发货(" + model.counts.status_2 + ")");
                                tvStatus3.setText("已发货(" + model.counts.status_3 + ")");
                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e(error);
                    }
                }));
    }

    private void getAddressList() {
        Map<String, String> param = Api.getParameters();
        // This uses the same action name as the buyer address list but goes to the sup service and
        // sends no area_type. The reply has the address_list shape that ShippingAddressBean
        // parses.
        param.put("action", "address_list");
        RequestManager.getInstance().mServiceStore.sup(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtils.e(json);
                        try {
                            JSONObject object = new JSONObject(json);
                            if (object.getInt("error") == 0) {
                                ShippingAddressBean bean = new Gson().fromJson(json, ShippingAddressBean.class);
                                // setList replaces all rows, so an address added or edited on
                                // another screen shows here when this page resumes.
                                mShoperReturnAddressAdapter.setList(bean.getAddress_list());
                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e(error);
                    }
                }));
    }

    @OnClick({R.id.iv_back, R.id.tvStatus1, R.id.tvStatus2, R.id.tvStatus3, R.id.tvAddAddress, R.id.tvPublishGoods})
    public void onViewClicked(View view) {
        // A new bundle is made per click. Only the status cases fill it; the address and publish
        // cases start their screens without extras.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            //订单页的第 1、2、3 页分别是待审核、待发货、已发货
            case R.id.tvStatus1:
                bundle.putInt("position", 1);
                startActivity(ShoperOrderActivity.class, bundle, false);
                break;
            case R.id.tvStatus2:
                bundle.putInt("position", 2);
                startActivity(ShoperOrderActivity.class, bundle, false);
                break;
            case R.id.tvStatus3:
                bundle.putInt("position", 3);
                startActivity(ShoperOrderActivity.class, bundle, false);
                break;
            case R.id.tvAddAddress:
                // This opens the edit screen without the item bundle that an address tap passes.
                startActivity(ShoperAddAddressActivity.class, false);
                break;
            case R.id.tvPublishGoods:
                startActivity(ShoperPublishGoodsActivity.class, false);
                break;
        }
    }
}
