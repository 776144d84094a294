/*
 * Binds withdrawal record entries into rows showing the status name, the amount string as given,
 * and the formatted creation time. It uses the same bean as the history list but different fields.
 */
package com.qualelix.one.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.TiXianHisBean;

import java.util.List;

public class TiXianJiluAdapter extends BaseQuickAdapter<TiXianHisBean.ItemListBean, BaseViewHolder> {

    public TiXianJiluAdapter(int layoutResId, List<TiXianHisBean.ItemListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TiXianHisBean.ItemListBean item) {

        helper.setText(R.id.tv_status, item.getStatus_name());
        // The amount is shown exactly as the bean returns it, with no currency formatting added
        // here.
        helper.setText(R.id.tv_money, item.getAmount());
        helper.setText(R.id.tv_time, item.getFormated_add_time());
    }
}
