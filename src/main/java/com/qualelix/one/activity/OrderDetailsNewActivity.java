/*
 * Shows one purchase order's delivery address, order details, fees and goods, loaded from
 * sup/order_info using the order_id extra. initData sets up the goods list and sends the request
 * immediately. The success callback parses the whole response into ShoperOrderDetailModel and
 * writes its address and order fields straight into the bound views and the goods adapter. Nothing
 * is filled in until that callback runs, and errors leave the views as the layout defines them.
 */
package com.qualelix.one.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.adapter.ShoperOrderGoodsAdapter;
import com.qualelix.one.bean.ShoperOrderDetailModel;
import com.qualelix.one.bean.ShoperOrderInfo;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

/**
 * 订单详情（代购圈/求购订单）：按 extra "order_id" 取 sup/order_info，显示收货地址、订单信息和商品。
 */
public class OrderDetailsNewActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_remarks)
    TextView tvRemarks;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    private ShoperOrderGoodsAdapter goodsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details_new;
    }

    @Override
    protected void initData() {
        tvTitle.setText("订单详情");
        rvData.setLayoutManager(new LinearLayoutManager(this));
        // Built with no arguments, unlike the other adapters in these screens; rows arrive only
        // through setList.
        goodsAdapter = new ShoperOrderGoodsAdapter();
        rvData.setAdapter(goodsAdapter);
        getData(getIntent().getStringExtra("order_id"));
    }

    private void getData(String order_id) {
        Map<String, String> params = Api.getParameters();
        params.put("action", "order_info");
        // getStringExtra returns null when the caller gives no order_id, and that null goes into
        // the map as it is.
        params.put("order_id", order_id);
        RequestManager.getInstance().mServiceStore.sup(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtils.e(msg);
                        try {
                            JSONObject json = new JSONObject(msg);
                            if (json.getInt("error") == 0) {
                                // error 0 is checked on a JSONObject first, then the same text is
                                // parsed again into the model.
                                ShoperOrderDetailModel model = new Gson().fromJson(msg, ShoperOrderDetailModel.class);
                                // If the response has no address object, model.address is null and
                                // this line throws, so the catch leaves every view unchanged.
                                tvName.setText(model.address.name);
                                tvPhone.setText(model.address.mobile);
                                tvAddress.setText(model.address.address);
                                ShoperOrderInfo order = model.order;
                                tvStatus.setText(order.order_status_label);
                                tvOrder.setText("订单编号：" + order.order_sn);
                                tvTime.setText("付款时间：" + order.pay_time_format);
                                tvUser.setText("买家：" + order.user_nickname);
                                // Joins the three fees on one line with two spaces between them;
                                // for example, service_fee 5, payment_fee 1 and appraisal_fee 0
                                // give "服务费：5  支付手续费：1  鉴定费：0". A null field prints as the text
                                // null.
                                tvFee.setText("服务费：" + order.service_fee + "  支付手续费：" + order.payment_fee + "  鉴定费：" + order.appraisal_fee);
                                tvTotal.setText("订单金额：" + order.total_fee);
                                tvRemarks.setText("备注：" + order.remarks);
                                // Replaces any existing rows with this order's goods_list.
                                goodsAdapter.setList(order.goods_list);
                            } else {
                                showToast(json.getString("message"));
                            }
                        } catch (Exception e) {
                            // Any parse or missing-field failure is only printed; views filled
                            // before the failure keep their text.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String e) {
                        // Network failures are only logged.
                        LogUtils.e(e);
                    }
                }));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
