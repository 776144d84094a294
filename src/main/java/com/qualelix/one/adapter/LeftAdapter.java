/*
 * Renders a category list. Each FilterCatBean shows its cat_name, and its isSelect flag switches
 * the row between a white, dark-text style and a grey, light-text style.
 */
package com.qualelix.one.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.FilterCatBean;
import com.qualelix.one.tool.Utils;

import java.util.List;

public class LeftAdapter extends BaseQuickAdapter<FilterCatBean, BaseViewHolder> {

    public LeftAdapter(int layoutResId, List<FilterCatBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FilterCatBean mainBeanList) {
        TextView tv;
        tv = holder.getView(R.id.tv_name);
        tv.setText(mainBeanList.getCat_name());
        // Both branches set the background and the text color, so a recycled row never keeps the
        // look of the item it showed before. A change to isSelect shows only after the list is
        // told to rebind.
        if(mainBeanList.isSelect){
            tv.setBackgroundColor(Utils.getColor(R.color.white));
            tv.setTextColor(Utils.getColor(R.color.color_333333));
        }else{
            tv.setBackgroundColor(Utils.getColor(R.color.color_F7F7F7));
            tv.setTextColor(Utils.getColor(R.color.color_A6A6A6));
        }
    }
}
