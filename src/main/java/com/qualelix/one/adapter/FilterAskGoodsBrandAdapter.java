package com.qualelix.one.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.BrandData;

/**
 * Brand chips. A checked brand gets the bg_hot_nor background and an unchecked one gets
 * bg_hot_sel, as in BrandAdapter: bg_hot_nor is the highlighted chip.
 */
public class FilterAskGoodsBrandAdapter extends BaseQuickAdapter<BrandData, BaseViewHolder> {
    public FilterAskGoodsBrandAdapter() {
        super(R.layout.item_filter_ask_goods_brand);
    }

    @Override
    protected void convert(BaseViewHolder holder, BrandData brandData) {
        TextView tvName = (TextView) holder.getView(R.id.tvName);
        tvName.setText(brandData.brand_name);
        if (brandData.isCheck) {
            tvName.setBackgroundResource(R.drawable.bg_hot_nor);
        } else {
            tvName.setBackgroundResource(R.drawable.bg_hot_sel);
        }
    }
}
