/*
 * Shows a list of plain strings, putting each one into the tv_flow text view of the caller's
 * layout.
 */
package com.qualelix.one.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;

import java.util.List;

public class GoodsSizeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public GoodsSizeAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_flow, item);
    }
}
