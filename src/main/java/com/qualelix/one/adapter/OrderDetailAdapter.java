/*
 * Renders the goods in an existing order's detail view: name, tags, color, size, quantity,
 * formatted price and a thumbnail loaded by Glide with the caller's context. Unlike OrderAdapter,
 * tags are always set and never hidden. The quantity prefix is an uppercase X, so 3 shows as X3.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.OrderDetailbean;

import java.util.List;

public class OrderDetailAdapter extends BaseQuickAdapter<OrderDetailbean.OrderInfoBean.GoodsListBean,BaseViewHolder>{

    /**
     * Caller-supplied context used for the Glide load.
     */
    private Context context;

    public OrderDetailAdapter(Context context, int layoutResId, @Nullable List<OrderDetailbean.OrderInfoBean.GoodsListBean> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderDetailbean.OrderInfoBean.GoodsListBean item) {
        ImageView ivImg = holder.getView(R.id.iv_img);
        holder.setText(R.id.tv_name, item.getGoods_name());
        // Tags are set as-is, even when empty, so the view stays visible.
        holder.setText(R.id.tv_tags, item.getTags());
        holder.setText(R.id.tv_color, "颜色:" + item.getGoods_attr_color());
        holder.setText(R.id.tv_num, "X" + item.getGoods_number());
        holder.setText(R.id.tv_size, "规格:" + item.getGoods_attr_size());
        holder.setText(R.id.tv_money, item.getGoods_price_format());
        Glide.with(context).load(item.getGoods_thumb()).into(ivImg);
    }
}
