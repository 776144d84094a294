/*
 * Lets the shop owner confirm an order. initData fetches "order_info" for the "orderId" extra and
 * fills in the address, order number, pay time, status label and goods list. tvSubmit sends
 * "order_confirm" with each row's rec_id and stock_num read from the adapter's data, then closes
 * when the server accepts it. Because the confirm request reads the same beans the adapter holds,
 * whatever stock_num each row has at the moment of the tap is what the server receives.
 */
package com.qualelix.one.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qualelix.one.R;
import com.qualelix.one.adapter.ShoperSureOrderGoodsAdapter;
import com.qualelix.one.bean.ShoperOrderDetailModel;
import com.qualelix.one.bean.ShoperOrderGoodsInfo;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 店主确认订单：显示订单（extra "orderId"）与收货地址，逐件调整可发数量后确认
 */
public class ShoperSureOrderActivity extends Base2Activity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tv_order)
    TextView tv_order;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.tvOrderState)
    TextView tvOrderState;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Set once from the extra in initData and reused by the confirm request, so loading and
     * confirming both refer to the same order.
     */
    private String orderId = "";
    private ShoperSureOrderGoodsAdapter mShoperSureOrderGoodsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoper_sure_order;
    }

    @Override
    protected void initData() {
        tvTitle.setText("确认订单");
        orderId = getIntent().getStringExtra("orderId");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mShoperSureOrderGoodsAdapter = new ShoperSureOrderGoodsAdapter();
        recyclerView.setAdapter(mShoperSureOrderGoodsAdapter);

        Map<String, String> param = Api.getParameters();
        param.put("action", "order_info");
        param.put("order_id", orderId);
        // The request runs on the IO scheduler and the callback runs on the main thread, where the
        // views are filled.
        RequestManager.getInstance().mServiceStore.sup(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtils.e(json);
                        try {
                            JSONObject object = new JSONObject(json);
                            if (object.getInt("error") == 0) {
                                ShoperOrderDetailModel model = new Gson().fromJson(json, ShoperOrderDetailModel.class);
                                // If the response lacks address or order, these reads throw and
                                // the catch below only prints the error, which can leave the views
                                // partly filled.
                                tvName.setText(model.address.name);
                                tvPhone.setText(model.address.mobile);
                                tvAddress.setText(model.address.address);
                                tv_order.setText("订单号: " + model.order.order_sn);
                                tv_time.setText(model.order.pay_time_format);
                                tvOrderState.setText(model.order.order_status_label);
                                //可发数量默认为下单数量
                                for (ShoperOrderGoodsInfo info : model.order.goods_list) {
                                    if (TextUtils.isEmpty(info.stock_num)) {
                                        info.stock_num = info.goods_number;
                                    }
                                }
                                mShoperSureOrderGoodsAdapter.setList(model.order.goods_list);
                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        showToast(error);
                    }
                }));
    }

    @OnClick({R.id.iv_back, R.id.tvSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvSubmit:
                //确认订单 带上每件商品的可发数量
                Map<String, String> param = Api.getParameters();
                param.put("action", "order_confirm");
                param.put("order_id", orderId);
                List<ShoperOrderGoodsInfo> list = mShoperSureOrderGoodsAdapter.getData();
                // Rows are indexed by list position, so goods_list[0] is the first row shown; an
                // empty list sends only action and order_id.
                for (int i = 0; i < list.size(); i++) {
                    param.put("goods_list[" + i + "][rec_id]", list.get(i).rec_id);
                    param.put("goods_list[" + i + "][stock_num]", list.get(i).stock_num);
                }
                RequestManager.getInstance().mServiceStore.sup(param)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String json) {
                                LogUtils.e(json);
                                try {
                                    JSONObject object = new JSONObject(json);
                                    if (object.getInt("error") == 0) {
                                        showToast("确认成功");
                                        // The screen closes only when error is 0. On a server
                                        // error it stays open so the user can read the message and
                                        // submit again. No result is set, so the caller gets
                                        // nothing through onActivityResult.
                                        finish();
                                    } else {
                                        showToast(object.getString("message"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String error) {
                                showToast(error);
                            }
                        }));
                break;
        }
    }
}
