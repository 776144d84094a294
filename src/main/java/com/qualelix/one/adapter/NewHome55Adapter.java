/*
 * Draws the items of a home-page grid block, each as a title over a thumbnail loaded through
 * GlideUtils. NewHomeAdapter places it in a five-column grid and handles its clicks.
 */
package com.qualelix.one.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.NewHomeBean;
import com.qualelix.one.tool.GlideUtils;

import java.util.List;

public class NewHome55Adapter extends BaseQuickAdapter<NewHomeBean.BlockListBean.ItemListBean, BaseViewHolder> {
    public NewHome55Adapter(@Nullable List<NewHomeBean.BlockListBean.ItemListBean> data) {
        super(R.layout.item_new_home_55_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NewHomeBean.BlockListBean.ItemListBean itemListBean) {
        holder.setText(R.id.tv_title, itemListBean.getTitle());
        ImageView ivImg = holder.getView(R.id.iv_img);
        // The image comes from the item's thumb URL, loaded through GlideUtils with the adapter's
        // own context.
        GlideUtils.loadImg(getContext(), itemListBean.getThumb(), ivImg);
    }
}
