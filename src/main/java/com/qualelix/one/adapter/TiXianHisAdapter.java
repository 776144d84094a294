/*
 * Binds withdrawal history entries into rows, showing the status note, the account serial number
 * behind a fixed label prefix, and the formatted creation time.
 */
package com.qualelix.one.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.TiXianHisBean;

import java.util.List;

public class TiXianHisAdapter extends BaseQuickAdapter<TiXianHisBean.ItemListBean, BaseViewHolder> {

    public TiXianHisAdapter(int layoutResId, List<TiXianHisBean.ItemListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TiXianHisBean.ItemListBean item) {

        helper.setText(R.id.tv_name, item.getStatus_note());
        // The serial is concatenated after the prefix, so a null serial would show as the text
        // "null".
        helper.setText(R.id.tv_number, "编号: " + item.getAccount_sn());
        helper.setText(R.id.tv_time, item.getFormated_add_time());
    }
}
