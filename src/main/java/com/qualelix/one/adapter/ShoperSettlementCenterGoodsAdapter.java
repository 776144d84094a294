/*
 * Binds one goods line inside a settlement order: thumbnail, name, code, quantity, size and price.
 */
package com.qualelix.one.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.ShoperOrderGoodsInfo;

public class ShoperSettlementCenterGoodsAdapter extends BaseQuickAdapter<ShoperOrderGoodsInfo, BaseViewHolder> {

    public ShoperSettlementCenterGoodsAdapter() {
        super(R.layout.item_shoper_settlement_center_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoperOrderGoodsInfo item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        helper.setText(R.id.tv_name, item.goods_name);
        // Code, quantity and size get fixed labels, so goods_number 2 shows as x2. The price is
        // shown unlabelled.
        helper.setText(R.id.tv_gongma, "国际公码:" + item.goods_code);
        helper.setText(R.id.tv_num, "x" + item.goods_number);
        helper.setText(R.id.tv_attrs, "尺码:" + item.goods_attr);
        helper.setText(R.id.tv_money, item.price);
        Glide.with(getContext()).load(item.goods_thumb).into(iv_img);
    }
}
