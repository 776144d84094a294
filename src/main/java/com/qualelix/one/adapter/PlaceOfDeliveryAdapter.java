/*
 * Lists stock areas by attr_name and marks the selected one by text colour alone.
 */
package com.qualelix.one.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.StockAreaBean;
import com.qualelix.one.tool.Utils;

import java.util.List;

public class PlaceOfDeliveryAdapter extends BaseQuickAdapter<StockAreaBean, BaseViewHolder> {

    public PlaceOfDeliveryAdapter(int layoutResId, @Nullable List<StockAreaBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockAreaBean item) {
        TextView name = helper.getView(R.id.tv_name);
        name.setText(item.getAttr_name());
        // Selected items get color_333333 and the rest color_666666. Both branches set a colour,
        // so a recycled view never carries over the previous item's state.
        if (item.isSelect()) {
            name.setTextColor(Utils.getColor(R.color.color_333333));
        } else {
            name.setTextColor(Utils.getColor(R.color.color_666666));
        }
    }
}
