/*
 * Shows each move entry of a picking record as a text-only row with brand, goods code, size
 * attribute, and product quantity. It is the nested adapter that ShoperInvoiceAdapter fills from a
 * record's move_list.
 */
package com.qualelix.one.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.ShoperMoveInfo;

import org.jetbrains.annotations.NotNull;

public class ShoperPrintSendOrderResultAdapter extends BaseQuickAdapter<ShoperMoveInfo, BaseViewHolder> {
    public ShoperPrintSendOrderResultAdapter() {
        super(R.layout.item_shoper_print_send_order_result);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, ShoperMoveInfo item) {


        helper.setText(R.id.tvBrand, item.brand_name)
                .setText(R.id.tvGoodCode, item.goods_code)
                .setText(R.id.tvGoodsSpec, item.goods_attr)
                .setText(R.id.tvGoodsNum, item.product_qty);

    }
}
