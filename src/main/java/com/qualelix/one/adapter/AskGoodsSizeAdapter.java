/*
 * Shows one row per size with the lowest spot and futures prices, the current user's own bids, and
 * a button label that depends on whether that size has already traded.
 */
package com.qualelix.one.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.AskGoodsSizeInfo;

public class AskGoodsSizeAdapter extends BaseQuickAdapter<AskGoodsSizeInfo, BaseViewHolder> {


    public AskGoodsSizeAdapter() {
        super(R.layout.item_ask_goods_size);
    }

    @Override
    protected void convert(BaseViewHolder helper, AskGoodsSizeInfo item) {
        TextView tvMyPrice = helper.getView(R.id.tvMyPrice);
        TextView tvOffer = helper.getView(R.id.tvOffer);

//        现货最低¥0.00      期货最低¥0.00
        String priceStr = "现货最低" + (TextUtils.isEmpty(item.min_price_1) ? "- -" : "¥"+item.min_price_1) + "      期货最低" + (TextUtils.isEmpty(item.min_price_2) ? "- -" : "¥"+item.min_price_2);
        // The user's bid line hides only when both values are exactly "0.00"; a value such as "0"
        // still shows it, and a null my_min_price_1 throws.
        if (item.my_min_price_1.equals("0.00") && item.my_min_price_2.equals("0.00")) {
            tvMyPrice.setVisibility(View.GONE);
        } else {
            tvMyPrice.setVisibility(View.VISIBLE);
        }
        String myPrice ="我的出价：¥"+item.my_min_price_1 + "      我的出价：¥"+item.my_min_price_2;
        tvMyPrice.setText(myPrice);

        // An empty lowest price shows "- -" instead of an amount, e.g. min_price_1 "12.50" with an
        // empty min_price_2 gives 现货最低¥12.50 followed by 期货最低- -.
        helper.setText(R.id.tvPrice, priceStr);

        helper.setText(R.id.tvGoodsSize, (TextUtils.isEmpty(item.size)?"":item.size));
        // A non-empty order_sn marks the size as traded, so the button reads 交易完成 instead of 出价;
        // this adapter sets no click handling.
        if (TextUtils.isEmpty(item.order_sn)){
            tvOffer.setText("出价");
        }else {
            tvOffer.setText("交易完成");
        }

    }


}
