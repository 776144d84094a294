/*
 * Renders stock-area options as a name plus a check icon driven by each StockAreaBean's isSelect
 * flag. NewFilterAdapter flips that flag on click and then refreshes this adapter.
 */
package com.qualelix.one.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.StockAreaBean;
import com.qualelix.one.tool.Utils;

import java.util.List;

public class NewFilterStockAdapter extends BaseQuickAdapter<StockAreaBean, BaseViewHolder> {
    public NewFilterStockAdapter(@Nullable List<StockAreaBean> data) {
        super(R.layout.item_new_filter_stock_area, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, StockAreaBean stockAreaBean) {
        ImageView ivSelect = holder.getView(R.id.iv_select);

        holder.setText(R.id.tv_title, stockAreaBean.getAttr_name());
        // Both branches set the icon, so a recycled row is always repainted from the current bean
        // state.
        if (stockAreaBean.isSelect()) {
            ivSelect.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
        } else {
            ivSelect.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
        }
    }
}
