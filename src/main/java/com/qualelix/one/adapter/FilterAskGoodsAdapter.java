/*
 * Shows filter categories as plain text rows from item_new_filter_text, one category name per row.
 * The data is supplied through the base adapter after construction.
 */
package com.qualelix.one.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.FilterCatBean;

public class FilterAskGoodsAdapter extends BaseQuickAdapter<FilterCatBean, BaseViewHolder> {
    public FilterAskGoodsAdapter() {
        super(R.layout.item_new_filter_text);
    }

    @Override
    protected void convert(BaseViewHolder holder, FilterCatBean filter) {
        holder.setText(R.id.tv_title, filter.getCat_name());
    }
}
