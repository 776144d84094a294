/*
 * Shows category names as a selectable column. The row whose item reports isSelect gets a white
 * background and dark text, and every other row gets a light grey background and muted text.
 */
package com.qualelix.one.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.FilterCateBean;
import com.qualelix.one.tool.Utils;

import java.util.List;

public class FilterCateNameAdapter extends BaseQuickAdapter<FilterCateBean, BaseViewHolder> {
    public FilterCateNameAdapter(int layoutResId, List<FilterCateBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterCateBean item) {
        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        tv_name.setText(item.getName());
        // Both branches set both background and text colour, so recycled views never keep another
        // row's styling. Selection lives in each item, so the caller flips isSelect and refreshes
        // the adapter to move the highlight.
        if (item.isSelect()) {
            tv_name.setBackgroundColor(Utils.getColor(R.color.white));
            tv_name.setTextColor(Utils.getColor(R.color.color_333333));
        } else {
            tv_name.setBackgroundColor(Utils.getColor(R.color.color_F7F7F7));
            tv_name.setTextColor(Utils.getColor(R.color.color_A6A6A6));
        }
    }

}
