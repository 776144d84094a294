/*
 * Binds one picking order per row: its order number, a nested list of move_list entries drawn by
 * ShoperPrintSendOrderResultAdapter, and controls that depend on picking_status.
 */
package com.qualelix.one.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.ShoperPickingInfo;

public class PickingOrderAdapter extends BaseQuickAdapter<ShoperPickingInfo, BaseViewHolder> {

    public PickingOrderAdapter() {
        super(R.layout.item_picking_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoperPickingInfo item) {
        helper.setText(R.id.tvOrderNum, item.order_sn);

        TextView tvDel = helper.getView(R.id.tvDel);
        TextView tvSend = helper.getView(R.id.tvSend);
        ImageView ivSended = helper.getView(R.id.ivSended);
        RecyclerView sendRecyclerView = helper.getView(R.id.sendRecyclerView);
        // A new layout manager and inner adapter are created on every bind, so a recycled row
        // never keeps the previous order's inner list.
        sendRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ShoperPrintSendOrderResultAdapter adapter = new ShoperPrintSendOrderResultAdapter();
        sendRecyclerView.setAdapter(adapter);
        adapter.setList(item.move_list);

        // Status "0" shows tvDel, hides the sent icon and labels tvSend 发货. Any other value hides
        // tvDel, shows ivSended and labels tvSend 详情. The comparison calls equals on
        // picking_status, so that field must be non-null.
        if (item.picking_status.equals("0")) {
            tvDel.setVisibility(View.VISIBLE);
            ivSended.setVisibility(View.GONE);
            tvSend.setText("发货");
        } else {
            tvDel.setVisibility(View.GONE);
            ivSended.setVisibility(View.VISIBLE);
            tvSend.setText("详情");
        }
    }



}
