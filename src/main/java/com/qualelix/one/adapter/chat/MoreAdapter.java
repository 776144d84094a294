/*
 * Binds each DrawableBean to an icon and a label: getDrawableInts supplies the drawable resource
 * for iv_img and getName the text for tv_name. The row layout must contain both ids.
 */
package com.qualelix.one.adapter.chat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.chat.DrawableBean;

import java.util.List;

/**
 * One action of the chat's "more" panel: its icon and name.
 */
public class MoreAdapter extends BaseQuickAdapter<DrawableBean, BaseViewHolder> {

    public MoreAdapter(int layoutResId, List<DrawableBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DrawableBean item) {
        holder.setImageResource(R.id.iv_img, item.getDrawableInts());
        holder.setText(R.id.tv_name, item.getName());
    }
}
