/*
 * Renders size options as chips whose colors follow the item's selected flag: dark background with
 * white text when selected, light gray with mid-gray text otherwise. The divider beside each chip
 * follows the enabled flag, independent of selection.
 */
package com.qualelix.one.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.AreaSizeBean;
import com.qualelix.one.tool.Utils;

import java.util.List;

public class StringAreaSizeAdapter extends BaseQuickAdapter<AreaSizeBean, BaseViewHolder> {

    public StringAreaSizeAdapter(int layoutResId, List<AreaSizeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaSizeBean item) {
        TextView tvCode = helper.getView(R.id.tv_size);
        View vLine = helper.getView(R.id.v_line);
        tvCode.setText(item.getSize());

        // Selection decides only the chip colors. Both branches apply the same divider rule below.
        if (item.isSelect()) {
            tvCode.setBackgroundColor(Utils.getColor(R.color.color_333333));
            tvCode.setTextColor(Utils.getColor(R.color.white));
            // Enabled items show the divider and disabled items remove it with GONE, so it takes
            // no space.
            if (item.isEnabled()) {
                vLine.setVisibility(View.VISIBLE);
            } else {
                vLine.setVisibility(View.GONE);
            }
        } else {
            tvCode.setBackgroundColor(Utils.getColor(R.color.color_EDEDED));
            tvCode.setTextColor(Utils.getColor(R.color.color_666666));
            if (item.isEnabled()) {
                vLine.setVisibility(View.VISIBLE);
            } else {
                vLine.setVisibility(View.GONE);
            }
        }
    }
}
