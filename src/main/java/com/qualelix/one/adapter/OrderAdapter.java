/*
 * Renders the product lines of an order being placed: brand, name, color, size, quantity,
 * formatted amount, thumbnail, and the stock area's name and icon. The item's tags text drives two
 * views, a tag label and a shop tip. Both are hidden when tags are empty and shown with the text
 * otherwise.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.BuyBean;
import com.qualelix.one.tool.GlideUtils;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<BuyBean.ProductListBean,BaseViewHolder>{

    /**
     * Context passed in by the caller and used for both image loads, instead of the adapter's own.
     */
    private Context context;

    public OrderAdapter(Context context, int layoutResId, @Nullable List<BuyBean.ProductListBean> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder holder, BuyBean.ProductListBean item) {
        ImageView ivImg = holder.getView(R.id.iv_img);
        ImageView ivMode = holder.getView(R.id.iv_mode);
        holder.setText(R.id.tv_brand_name, item.getBrand_name());
        holder.setText(R.id.tv_name, item.getGoods_name());

        String tags = item.getTags();
        // setGone hides the tag label without reserving space. The visible branch also restores it
        // on recycled rows.
        if (TextUtils.isEmpty(tags)) {
            holder.setGone(R.id.tv_tags, true);
        } else {
            holder.setVisible(R.id.tv_tags, true);
            holder.setText(R.id.tv_tags, tags);
        }
        // Color, size and quantity are shown with fixed prefixes; quantity 2 renders as x2.
        holder.setText(R.id.tv_color, "颜色:" + item.getProduct_color());
        holder.setText(R.id.tv_num, "x" + item.getProduct_number());
        holder.setText(R.id.tv_size, "规格:" + item.getProduct_size());
        holder.setText(R.id.tv_money, item.getGoods_amount_format());

        // The product thumbnail goes straight through Glide, while the stock-area icon below goes
        // through GlideUtils.
        Glide.with(context).load(item.getGoods_thumb()).into(ivImg);
        holder.setText(R.id.tv_mode, item.getStock_area_name());
        GlideUtils.loadImg(context, item.getStock_area_icon(),ivMode);

        TextView textView = holder.getView(R.id.tv_shop_tips);
        // The same tags value fills the shop-tip view, using the same empty check, so both views
        // always show or hide together.
        String tagss = item.getTags();
        if (TextUtils.isEmpty(tagss)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(tagss);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
