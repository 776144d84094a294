/*
 * List adapter for plain strings. convert writes each string into the row's tv_name, so the row
 * layout passed to the constructor must contain that id.
 */
package com.qualelix.one.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;

import java.util.List;

/**
 * One search suggestion per row.
 */
public class AutoDataAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AutoDataAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_name, item);
    }
}
