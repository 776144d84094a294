/*
 * Shows each hot search keyword as a single text label in the flow item layout supplied by the
 * caller.
 */
package com.qualelix.one.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.SearchBean;

import java.util.List;

public class HotFlowAdapter extends BaseQuickAdapter<SearchBean.HotKeywordsBean, BaseViewHolder> {

    public HotFlowAdapter(int layoutResId, List<SearchBean.HotKeywordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchBean.HotKeywordsBean item) {
        // Only the keyword text is bound; click handling is left to whoever owns the adapter.
        holder.setText(R.id.tv_flow, item.getKeyword());
    }
}
