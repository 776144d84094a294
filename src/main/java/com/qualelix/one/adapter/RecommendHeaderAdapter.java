/*
 * Registers item type 0 with a goods layout and type 1 with a footer layout, so each
 * RecommendHeaderBean's item type picks the layout it inflates. convert binds no data, so every
 * row shows only the static content of its inflated layout.
 */
package com.qualelix.one.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.RecommendHeaderBean;

import java.util.List;

public class RecommendHeaderAdapter extends BaseMultiItemQuickAdapter<RecommendHeaderBean, BaseViewHolder> {

    public RecommendHeaderAdapter(@Nullable List<RecommendHeaderBean> data) {
        super(data);
        addItemType(0, R.layout.item_goods_new);
        addItemType(1, R.layout.footer_more);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, RecommendHeaderBean recommendHeaderBean) {

    }
}
