/*
 * Binds one goods cell in the history grid: thumbnail, brand name, formatted price, stock-area
 * name and icon, and a marker shown only when the item is flagged as down. Images go through
 * GlideUtils with the Context given at construction.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.RecommendBean;
import com.qualelix.one.tool.GlideUtils;

import java.util.List;

public class HistoryGoodsAdapter extends BaseQuickAdapter<RecommendBean.GoodsListBean, BaseViewHolder> {

    private Context context;

    public HistoryGoodsAdapter(Context context, int layoutResId, List<RecommendBean.GoodsListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommendBean.GoodsListBean item) {
        ImageView image = holder.getView(R.id.iv_img);
        // Clears the view's plain (unkeyed) tag on the recycled ImageView before the new image
        // load is started.
        image.setTag(null);
        GlideUtils.loadImg(context, item.getGoods_thumb(), image);
        holder.setText(R.id.tv_name, item.getBrand_name());
        holder.setText(R.id.tv_money, item.getShop_price_format());
        holder.setText(R.id.tv_mode, item.getStock_area_name());
        ImageView ivMode = holder.getView(R.id.iv_mode);
        TextView downTv = holder.getView(R.id.tv_down);
        GlideUtils.loadImg(context, item.getStock_area_icon(), ivMode);
        // Both branches set visibility, so a recycled cell never keeps the marker from its
        // previous item; only 0 hides it and any other value shows it.
        if (item.getIs_down() == 0) {
            downTv.setVisibility(View.GONE);
        } else {
            downTv.setVisibility(View.VISIBLE);
        }


    }
}
