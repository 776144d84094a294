/*
 * Shows a parcel's tracking timeline under a header that carries the carrier name and tracking
 * number. initData inflates the header, keeps its two text views and attaches it to the adapter,
 * then requests order/logistics with the order id and parcel id from the extras. The success
 * callback writes the header views directly and replaces the adapter's timeline rows.
 */
package com.qualelix.one.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.adapter.LogisticsAdapter;
import com.qualelix.one.bean.LogisticsBean;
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
 * 物流详情：按 extra "id"（订单）和 "picking_id"（包裹）取 order/logistics，头部显示快递公司和单号，
 * 下面是 LogisticsAdapter 的时间线（适配器按一个头部计算位置）。
 */
public class LogisticsActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    private LogisticsAdapter adapter;
    /**
     * Held as fields because the header lives inside the adapter, not in the activity layout, so
     * these views cannot be bound with BindView.
     */
    private TextView tvShippingName;
    private TextView tvShippingNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics;
    }

    @Override
    protected void initData() {
        tvTitle.setText("物流详情");
        rvData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LogisticsAdapter(this, R.layout.item_logistics, null);
        // Passing rvData as parent with attachToRoot false gives the header the list's layout
        // parameters without adding it to the list directly; addHeaderView adds it.
        View header = LayoutInflater.from(this).inflate(R.layout.header_logistics, rvData, false);
        tvShippingName = header.findViewById(R.id.tv_shipping_name);
        tvShippingNumber = header.findViewById(R.id.tv_shipping_number);
        adapter.addHeaderView(header);
        rvData.setAdapter(adapter);
        // A missing id or picking_id extra is sent as an empty string.
        getData(getIntent().getExtras().getString("id", ""), getIntent().getExtras().getString("picking_id", ""));
    }

    private void getData(String order_id, String picking_id) {
        Map<String, String> params = Api.getParameters();
        params.put("action", "logistics");
        params.put("order_id", order_id);
        params.put("picking_id", picking_id);
        RequestManager.getInstance().mServiceStore.order(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtils.e(msg);
                        try {
                            JSONObject json = new JSONObject(msg);
                            if (json.getInt("error") == 0) {
                                // Once error is known to be 0, the whole body is parsed again into
                                // LogisticsBean; the JSONObject served only for that check.
                                LogisticsBean bean = new Gson().fromJson(msg, LogisticsBean.class);
                                tvShippingName.setText(bean.getOrder_info().getShipping_name());
                                // For example, a shipping number "SF123" is shown as "运单号：SF123".
                                tvShippingNumber.setText("运单号：" + bean.getOrder_info().getShipping_number());
                                // Only the timeline rows change; the header view stays the same
                                // instance.
                                adapter.setList(bean.getShipping_info());
                            } else {
                                showToast(json.getString("message"));
                            }
                        } catch (Exception e) {
                            // A parse failure or null field is only printed; header texts set
                            // before the failure keep their new values.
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
