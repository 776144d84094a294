/*
 * Renders color filter options, each with a name, a swatch painted from the option's color string
 * and a frame drawable that reflects its selection flag. It only draws state; toggling isSelect
 * and refreshing the list happen wherever clicks are handled.
 */
package com.qualelix.one.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.FilterColorBean;

import java.util.List;

public class NewFilterColorAdapter extends BaseQuickAdapter<FilterColorBean, BaseViewHolder> {
    
    public NewFilterColorAdapter(@Nullable List<FilterColorBean> data) {
        super(R.layout.item_new_filter_color, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, FilterColorBean filterColorBean) {
        LinearLayout llItem = holder.getView(R.id.ll_item);

        holder.setText(R.id.tv_name, filterColorBean.getAttr_name());
        // The swatch is painted only when a color string is present. The string must be in a form
        // Color.parseColor accepts, such as #RRGGBB, or parsing throws.
        if (!TextUtils.isEmpty(filterColorBean.getAttr_color())) {
            holder.setBackgroundColor(R.id.iv_color, Color.parseColor(filterColorBean.getAttr_color()));
        }

        // Both branches set the frame, so a recycled row never keeps another option's selected
        // look.
        if (filterColorBean.isSelect()) {
            llItem.setBackground(getContext().getResources().getDrawable(R.drawable.shape_filter_color_sel));
        } else {
            llItem.setBackground(getContext().getResources().getDrawable(R.drawable.shape_filter_color_un));
        }
    }
}
