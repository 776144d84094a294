/*
 * Shows each brand's name in a cell and picks its background drawable from the item's isCheck
 * flag, so flipping the flag and refreshing the row changes its look.
 */
package com.qualelix.one.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.BrandData;

import java.util.List;

/**
 * 品牌
 */
public class BrandAdapter extends BaseQuickAdapter<BrandData, BaseViewHolder> {
    public BrandAdapter(List<BrandData> list) {
        super(R.layout.item_grand, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandData item) {
        TextView tvName = helper.getView(R.id.tvName);
        tvName.setText(item.brand_name);
        //通过选中游标，设置背景
        if (item.isCheck) {
            tvName.setBackgroundResource(R.drawable.bg_hot_nor);
        } else {
            tvName.setBackgroundResource(R.drawable.bg_hot_sel);
        }
    }
}
