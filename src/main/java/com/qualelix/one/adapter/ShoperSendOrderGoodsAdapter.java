/*
 * Binds a goods row for a shipping order, showing name, attribute, thumbnail and a ¥-prefixed
 * price.
 */
package com.qualelix.one.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.ShoperMoveInfo;

public class ShoperSendOrderGoodsAdapter extends BaseQuickAdapter<ShoperMoveInfo, BaseViewHolder> {

    public ShoperSendOrderGoodsAdapter() {
        super(R.layout.item_shoper_send_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoperMoveInfo item) {
        ImageView ivGoodsHead = helper.getView(R.id.ivGoodsHead);
        TextView tvTotalMoney = helper.getView(R.id.tvTotalMoney);

        // Price and quantity are set to empty text, so recycled rows never keep an earlier value.
        helper.setText(R.id.tvGoodName, item.goods_name)
                .setText(R.id.tvAttr, item.goods_attr)
                .setText(R.id.tvGoodsPrice, "")
                .setText(R.id.tvGoodsNum, "");
        Glide.with(getContext()).load(item.goods_thumb).into(ivGoodsHead);
        // The row's total shows goods_price as given, with no quantity applied.
        tvTotalMoney.setText("¥ " + item.goods_price);
    }
}
