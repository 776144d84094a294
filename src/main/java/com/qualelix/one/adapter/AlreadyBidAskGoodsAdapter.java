/*
 * Shows one price entry per row: a pay label that reads "paid" once the entry has an order number,
 * then a line with size, stock kind and quantity, then the price.
 */
package com.qualelix.one.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.AskGoodsInfo;

public class AlreadyBidAskGoodsAdapter extends BaseQuickAdapter<AskGoodsInfo.PriceListData, BaseViewHolder> {


    public AlreadyBidAskGoodsAdapter() {
        super(R.layout.item_already_bid_ask_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, AskGoodsInfo.PriceListData item) {
        TextView tvPay = helper.getView(R.id.tvPay);
        // An empty or null order_sn shows "pay"; any non-empty one shows "paid".
        if (TextUtils.isEmpty(item.order_sn)) {
            tvPay.setText("付款");
        } else {
            tvPay.setText("已付款");
        }

        String typeName = "期货";
        // Only price_type "1" is labelled spot stock; any other value keeps the futures label.
        if (item.price_1.price_type.equals("1")) {
            typeName = "现货";
        }

        helper.setText(R.id.tvAttr, item.size + "   " +
                typeName + "    数量" + item.qty + "");
        helper.setText(R.id.tvPrice, item.price_1.price);
    }
}
