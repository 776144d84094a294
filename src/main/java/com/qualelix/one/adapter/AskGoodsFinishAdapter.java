/*
 * Shows one finished quote entry per row: order number, status label, quantity, attributes, title,
 * picture and a single lowest-price line.
 */
package com.qualelix.one.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.AskGoodsInfo;

public class AskGoodsFinishAdapter extends BaseQuickAdapter<AskGoodsInfo.PriceListData, BaseViewHolder> {

    public AskGoodsFinishAdapter() {
        super(R.layout.item_ask_goods_finish);
    }

    @Override
    protected void convert(BaseViewHolder helper, AskGoodsInfo.PriceListData item) {
        ImageView ivAskGoodsHead = helper.getView(R.id.ivAskGoodsHead);
        TextView tvAskGoodsName = helper.getView(R.id.tvAskGoodsName);
        TextView tvRfqAttrs = helper.getView(R.id.tvRfqAttrs);
        TextView tvQty = helper.getView(R.id.tvQty);
        TextView tvStatus = helper.getView(R.id.tvStatus);
        TextView tvTime = helper.getView(R.id.tvTime);
        TextView tvPrice = helper.getView(R.id.tvPrice);
        tvTime.setText("订单号："+item.order_sn);
        // Concatenating with "" turns a null field into the text "null" instead of throwing.
        tvStatus.setText(""+item.status_label);
        tvQty.setText("数量X"+item.qty);
        tvRfqAttrs.setText("" + item.rfq_attrs);
        tvAskGoodsName.setText("" + item.title);
        String priceStr = "";
        // The spot price (price_1) is used whenever it exists with a non-empty price_type; the
        // futures price (price_2) only when spot is missing, and with neither the price text is
        // empty.
        if (item.price_1 != null && !TextUtils.isEmpty(item.price_1.price_type)) {
            priceStr = "现货最低：¥" + item.price_1.price;
        } else if (item.price_2 != null && !TextUtils.isEmpty(item.price_2.price_type)){
            priceStr = "期货最低：¥" + item.price_2.price;
        }
        tvPrice.setText(priceStr);
        // The picture is cropped to fill the image view.
        Glide.with(getContext()).load(item.head).centerCrop().into(ivAskGoodsHead);

    }


}
