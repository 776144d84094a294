/*
 * Shows each SpecInfo by its size text alone, in tvSize. The row layout given to the constructor
 * has to provide that id, and the other SpecInfo fields are not shown.
 */
package com.qualelix.one.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.SpecInfo;

import java.util.List;

/**
 * The sizes picked so far, one per row.
 */
public class ResultSpecSizeAdapter extends BaseQuickAdapter<SpecInfo, BaseViewHolder> {

    public ResultSpecSizeAdapter(int layoutResId, List<SpecInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SpecInfo item) {
        holder.setText(R.id.tvSize, item.size);
    }
}
