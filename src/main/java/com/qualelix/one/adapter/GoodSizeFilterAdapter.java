/*
 * Shows size filter options, each as a size name with its count followed by 件, so 5 reads 5件. The
 * item's isSelect flag picks the styling: an orange-tinted background with white text when
 * selected, a light grey background with grey text otherwise.
 */
package com.qualelix.one.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.GoodSizeFilterBean;
import com.qualelix.one.tool.Utils;

import java.util.List;

public class GoodSizeFilterAdapter extends BaseQuickAdapter<GoodSizeFilterBean, BaseViewHolder> {
    public GoodSizeFilterAdapter(int layoutResId, List<GoodSizeFilterBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodSizeFilterBean item) {
        LinearLayout ll_item = helper.getView(R.id.ll_item);

        TextView tv_size = helper.getView(R.id.tv_size);
        tv_size.setText(item.getName());

        TextView tv_num = helper.getView(R.id.tv_num);
        tv_num.setText(item.getNum() + "件");
        // The container and both text views are restyled in each branch, because a recycled row
        // would otherwise keep the previous item's colours. To change the highlight, the caller
        // updates isSelect and refreshes.
        if (item.isSelect()) {
            ll_item.setBackgroundColor(Utils.getColor(R.color.color_D68B40));
            tv_size.setTextColor(Utils.getColor(R.color.white));
            tv_num.setTextColor(Utils.getColor(R.color.white));
        } else {
            ll_item.setBackgroundColor(Utils.getColor(R.color.color_EDEDED));
            tv_size.setTextColor(Utils.getColor(R.color.color_999999));
            tv_num.setTextColor(Utils.getColor(R.color.color_999999));
        }
    }


}
