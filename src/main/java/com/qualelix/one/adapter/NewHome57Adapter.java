/*
 * Draws the items of a horizontally scrolling home-page block as thumbnails only, with no title.
 * NewHomeAdapter creates it with a horizontal LinearLayoutManager and routes its clicks to jump.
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

public class NewHome57Adapter extends BaseQuickAdapter<NewHomeBean.BlockListBean.ItemListBean, BaseViewHolder> {
    public NewHome57Adapter(@Nullable List<NewHomeBean.BlockListBean.ItemListBean> data) {
        super(R.layout.item_new_home_57_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NewHomeBean.BlockListBean.ItemListBean itemListBean) {
        ImageView ivImg = holder.getView(R.id.iv_img);
        // Loads each thumb URL through GlideUtils using the adapter's own context.
        GlideUtils.loadImg(getContext(), itemListBean.getThumb(), ivImg);
    }
}
