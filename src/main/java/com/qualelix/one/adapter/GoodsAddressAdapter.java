/*
 * Shows stock areas as rows with an icon loaded through Glide and centre-cropped, plus the area
 * name. The selected area gets the bg_choosed_address background and a visible check image.
 */
package com.qualelix.one.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.StockAreaModel;

public class GoodsAddressAdapter extends BaseQuickAdapter<StockAreaModel, BaseViewHolder> {
    public GoodsAddressAdapter() {
        super(R.layout.item_goods_address);
    }

    @Override
    protected void convert(BaseViewHolder holder, StockAreaModel item) {
        ImageView ivAddress = (ImageView) holder.getView(R.id.ivAddress);
        ImageView ivChoose = (ImageView) holder.getView(R.id.ivChoose);
        LinearLayout llBg = holder.getView(R.id.llBg);

        Glide.with(getContext())
                .load(item.attr_icon)
                .centerCrop()
                .into(ivAddress);

        holder.setText(R.id.tvArea, item.attr_name);
        if (item.isSelect) {
            llBg.setBackgroundResource(R.drawable.bg_choosed_address);
            ivChoose.setVisibility(View.VISIBLE);
        } else {
            // Passing resource id 0 clears the background, so a recycled row drops the highlight
            // left by a previously selected item.
            llBg.setBackgroundResource(0);
            ivChoose.setVisibility(View.GONE);
        }
    }
}
