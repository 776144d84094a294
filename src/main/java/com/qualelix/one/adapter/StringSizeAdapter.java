/*
 * Renders size options as chips the same way as the area-size list, with different colors. A
 * selected chip gets an accent background with white text, and an unselected one light gray with a
 * lighter gray text. Each chip's divider is shown only when the item is enabled.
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

public class StringSizeAdapter extends BaseQuickAdapter<AreaSizeBean, BaseViewHolder> {

    public StringSizeAdapter(int layoutResId, List<AreaSizeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaSizeBean item) {
        TextView tvCode = helper.getView(R.id.tv_size);
        View vLine = helper.getView(R.id.v_line);
        tvCode.setText(item.getSize());

        if (item.isSelect()) {
            tvCode.setBackgroundColor(Utils.getColor(R.color.color_D68B40));
            tvCode.setTextColor(Utils.getColor(R.color.white));
            // The divider depends only on the enabled flag; the selected and unselected branches
            // repeat the same rule.
            if (item.isEnabled()) {
                vLine.setVisibility(View.VISIBLE);
            } else {
                vLine.setVisibility(View.GONE);
            }
        } else {
            tvCode.setBackgroundColor(Utils.getColor(R.color.color_EDEDED));
            tvCode.setTextColor(Utils.getColor(R.color.color_999999));
            if (item.isEnabled()) {
                vLine.setVisibility(View.VISIBLE);
            } else {
                vLine.setVisibility(View.GONE);
            }
        }
    }
}
