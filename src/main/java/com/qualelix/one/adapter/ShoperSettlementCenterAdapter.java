/*
 * Binds one settlement order per row: order number, total, pay time, fee deducted, amount due and
 * settled state. Each row embeds a vertical list of its goods through a
 * ShoperSettlementCenterGoodsAdapter. Tapping either the goods list or the data area opens
 * ShoperSettlementDetailActivity with the whole order passed as the "info" extra.
 */
package com.qualelix.one.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.activity.ShoperSettlementDetailActivity;
import com.qualelix.one.bean.ShoperOrderInfo;

public class ShoperSettlementCenterAdapter extends BaseQuickAdapter<ShoperOrderInfo, BaseViewHolder> {

    public ShoperSettlementCenterAdapter() {
        super(R.layout.item_shoper_settlement_center);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoperOrderInfo item) {
        TextView tvLeftBtn = helper.getView(R.id.tvLeftBtn);
        LinearLayout llData = helper.getView(R.id.llData);
        TextView tvRightBtn = helper.getView(R.id.tvRightBtn);

        TextView tvOrderState = helper.getView(R.id.tvOrderState);

        helper.setText(R.id.tv_order, "订单号: " + item.order_sn)
                .setText(R.id.tv_all_money, "合计：" + item.total_fee)
                .setText(R.id.tv_time, item.pay_time_format);
        // fund_fee and fund_total are shown as received, only prefixed with their labels and ¥.
        tvLeftBtn.setText("扣除手续费:¥" + item.fund_fee);
        tvRightBtn.setText("应得:¥" + item.fund_total);
        // Only fund_status "0" counts as unsettled, and every other value shows as settled.
        // fund_status must not be null.
        if (item.fund_status.equals("0")) {
            tvOrderState.setText("未结算");
        } else {
            tvOrderState.setText("已结算");
        }


        // A new inner adapter and layout manager are created on every bind. This way a recycled
        // row shows this order's goods_list and not the one from its previous order.
        RecyclerView goodsRecyclerView = helper.getView(R.id.goodsRecyclerView);
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ShoperSettlementCenterGoodsAdapter shoperSettlementCenterGoodsAdapter = new ShoperSettlementCenterGoodsAdapter();
        goodsRecyclerView.setAdapter(shoperSettlementCenterGoodsAdapter);
        shoperSettlementCenterGoodsAdapter.setNewInstance(item.goods_list);

        // Tapping any goods row opens the whole order's detail, not that goods item's. The clicked
        // position is ignored.
        shoperSettlementCenterGoodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(getContext(), ShoperSettlementDetailActivity.class);
                // The order itself travels in the Intent, so ShoperOrderInfo must be Serializable
                // or Parcelable for putExtra to accept it.
                intent.putExtra("info", item);
                getContext().startActivity(intent);
            }
        });

        llData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ShoperSettlementDetailActivity.class);
                intent.putExtra("info", item);
                getContext().startActivity(intent);
            }
        });

    }
}
