/*
 * Binds each goods line of a seller order to a row. It shows brand, name, international code,
 * quantity, size attribute, and price, and loads the thumbnail with Glide. It is the nested
 * adapter that ShoperOrderAdapter creates for each order row.
 */
package com.qualelix.one.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.ShoperOrderGoodsInfo;

import org.jetbrains.annotations.NotNull;

public class ShoperOrderGoodsAdapter extends BaseQuickAdapter<ShoperOrderGoodsInfo, BaseViewHolder> {
    public ShoperOrderGoodsAdapter() {
        super(R.layout.item_shoper_oreder_goods);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, ShoperOrderGoodsInfo item) {

        ImageView iv_img = helper.getView(R.id.iv_img);
        LinearLayout ll_tag = helper.getView(R.id.ll_tag);
        helper.setText(R.id.tv_brand_name, item.brand_name);
        helper.setText(R.id.tv_name, item.goods_name);

        TextView tv_mode = helper.getView(R.id.tv_mode);


        // Each value is prefixed with its label. A goods_number of 2 shows "x2", and the size
        // attribute follows the size label.
        helper.setText(R.id.tv_gongma, "国际公码:" + item.goods_code);
        helper.setText(R.id.tv_num, "x" + item.goods_number);
        helper.setText(R.id.tv_attrs, "尺码:" + item.goods_attr);
        helper.setText(R.id.tv_money, item.price);
        // The thumbnail loads with Glide's defaults, without the centerCrop used in the seller
        // goods list.
        Glide.with(getContext()).load(item.goods_thumb).into(iv_img);


    }


}
