/*
 * Binds each picking/invoice record to a row showing its order number and the shipping company
 * with its tracking number. The row also holds a vertical nested list of the record's move
 * entries, each drawn by ShoperPrintSendOrderResultAdapter.
 */
package com.qualelix.one.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.ShoperPickingInfo;

import org.jetbrains.annotations.NotNull;

public class ShoperInvoiceAdapter extends BaseQuickAdapter<ShoperPickingInfo, BaseViewHolder> {

    public ShoperInvoiceAdapter() {
        super(R.layout.item_invoice);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, ShoperPickingInfo item) {
        helper.setText(R.id.tvOrderNum, item.order_sn)
                .setText(R.id.tvShippingType, item.shipping_name+"："+item.shipping_number);

        RecyclerView recyclerView = helper.getView(R.id.sendRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // A fresh nested adapter is built on every bind and filled via setList, so a recycled row
        // never keeps the previous record's move entries.
        ShoperPrintSendOrderResultAdapter printSendOrderResultAdapter = new ShoperPrintSendOrderResultAdapter();
        recyclerView.setAdapter(printSendOrderResultAdapter);
        printSendOrderResultAdapter.setList(item.move_list);


    }
}
