/*
 * Shows an order's packages and opens tracking for the one tapped. initData decodes the order JSON
 * with Gson and binds its picking list to the RecyclerView through LogisiticsSplitAdapter. Each
 * row click starts LogisticsActivity with the order id and that package's picking_id.
 */
package com.qualelix.one.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.adapter.LogisiticsSplitAdapter;
import com.qualelix.one.bean.MyOrderBean;
import com.qualelix.one.bean.OrderDetailbean;
import com.google.gson.Gson;

import java.util.List;

/**
 * 分包物流：extra "msg" 是 order/order_info 的原始返回，"id" 是订单 id；每个包裹一行；点一行看该包裹的物流。
 */
public class LogisticsSplitActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_data)
    RecyclerView rvData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics_split;
    }

    @Override
    protected void initData() {
        tvTitle.setText("物流信息");
        // Needs intent extras holding a JSON string under "msg". Only the parsed bean's picking
        // list is used.
        OrderDetailbean bean = new Gson().fromJson(getIntent().getExtras().getString("msg"), OrderDetailbean.class);
        List<MyOrderBean.OrderListBean.PickingListBean> picking_list = bean.getPicking_list();
        rvData.setLayoutManager(new LinearLayoutManager(this));
        LogisiticsSplitAdapter adapter = new LogisiticsSplitAdapter(this, R.layout.item_logistics_split, picking_list);
        rvData.setAdapter(adapter);
        // The listener indexes the same list the adapter was built from, so position maps straight
        // to a package.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Bundle bundle = new Bundle();
            // An intent without "id" passes an empty string rather than null.
            bundle.putString("id", getIntent().getExtras().getString("id", ""));
            bundle.putString("picking_id", picking_list.get(position).getPicking_id());
            startActivity(LogisticsActivity.class, bundle, false);
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
