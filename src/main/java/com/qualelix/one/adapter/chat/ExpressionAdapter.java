/*
 * Grid adapter that sets each cell's iv_img from the drawable resource id returned by
 * getDrawableInts. Cells therefore show bundled images, and nothing is loaded over the network.
 */
package com.qualelix.one.adapter.chat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.chat.DrawableBean;

import java.util.List;

/**
 * One emoji per grid cell.
 */
public class ExpressionAdapter extends BaseQuickAdapter<DrawableBean, BaseViewHolder> {

    public ExpressionAdapter(int layoutResId, List<DrawableBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DrawableBean item) {
        holder.setImageResource(R.id.iv_img, item.getDrawableInts());
    }
}
