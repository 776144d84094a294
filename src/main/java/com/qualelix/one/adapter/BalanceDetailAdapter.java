/*
 * Fills each balance-detail row with four text values from an ItemListBean: description, balance,
 * formatted time and change amount.
 */
package com.qualelix.one.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.BalanceDetailBean;

import java.util.List;

/**
 * 余额明细
 */
public class BalanceDetailAdapter extends BaseQuickAdapter<BalanceDetailBean.ItemListBean, BaseViewHolder> {
    /**
     * The caller supplies the layout, which must contain tv_name, tv_money, tv_time and tv_money2,
     * and the initial list.
     */
    public BalanceDetailAdapter(int layoutResId, @Nullable List<BalanceDetailBean.ItemListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BalanceDetailBean.ItemListBean item) {
        helper.setText(R.id.tv_name,item.getChange_desc());
        // tv_money shows the user_money_log value, while tv_money2 shows the change amount.
        helper.setText(R.id.tv_money,item.getUser_money_log());
        helper.setText(R.id.tv_time,item.getFormated_change_time());
        helper.setText(R.id.tv_money2,item.getChange_amount());
    }
}
