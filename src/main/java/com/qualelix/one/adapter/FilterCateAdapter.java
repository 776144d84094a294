/*
 * Shows stock-area entries in a caller-chosen layout, each with an image, an attribute name and a
 * goods count followed by 款, so a count of 12 reads 12款.
 */
package com.qualelix.one.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.StockAreaBean;
import com.qualelix.one.tool.GlideUtils;

import java.util.List;

public class FilterCateAdapter extends BaseQuickAdapter<StockAreaBean, BaseViewHolder> {
    public FilterCateAdapter(int layoutResId, List<StockAreaBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockAreaBean item) {
        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        ImageView iv_img = (ImageView) helper.getView(R.id.iv_img);
        // getContext comes from the base adapter, so no context is stored here.
        GlideUtils.loadImg(getContext(), item.getCat_img(), iv_img);
        tv_name.setText(item.getAttr_name());
        helper.setText(R.id.tv_num, item.getGoods_num() + "款");
    }
}
