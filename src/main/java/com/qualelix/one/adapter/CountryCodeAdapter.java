/*
 * Fills each country row with its name and dial code, taken unchanged from CountryCodeBean.
 */
package com.qualelix.one.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.CountryCodeBean;

import java.util.List;

public class CountryCodeAdapter extends BaseQuickAdapter<CountryCodeBean, BaseViewHolder> {
    public CountryCodeAdapter(int layoutResId, List<CountryCodeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountryCodeBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_code, item.getDial_code());
    }
}
