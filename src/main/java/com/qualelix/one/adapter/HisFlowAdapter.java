/*
 * Shows search-history keywords, putting each keyword into the tv_flow text view of the caller's
 * layout.
 */
package com.qualelix.one.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.SearchBean;

import java.util.List;

public class HisFlowAdapter extends BaseQuickAdapter<SearchBean.HistoryKeywordsBean, BaseViewHolder> {
    public HisFlowAdapter(int layoutResId, List<SearchBean.HistoryKeywordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBean.HistoryKeywordsBean item) {
        helper.setText(R.id.tv_flow, item.getKeyword());
    }

}
