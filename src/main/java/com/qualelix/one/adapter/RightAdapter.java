/*
 * Binds each sub-category of a filter category to a grid or list row, showing its image loaded
 * through GlideUtils, its name, and its goods count.
 */
package com.qualelix.one.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.FilterCatBean;
import com.qualelix.one.tool.GlideUtils;

import java.util.List;

public class RightAdapter extends BaseQuickAdapter<FilterCatBean.SubListBean, BaseViewHolder> {

    public RightAdapter(int layoutResId, @Nullable List<FilterCatBean.SubListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterCatBean.SubListBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        ImageView iv_img = helper.getView(R.id.iv_img);
        GlideUtils.loadImg(getContext(), item.getCat_img(), iv_img);
        tv_name.setText(item.getCat_name());
        // The count is concatenated with a unit suffix. A goods_num of 12 displays as 12 followed
        // by that suffix; a null count would print "null".
        helper.setText(R.id.tv_num, item.getGoods_num() + "款");

    }
}
