/*
 * Renders the coupon choices offered when placing an order, each as a name line plus a check icon
 * that reflects the bean's isSelect flag. The layout comes from the caller, and selection changes
 * made elsewhere are only displayed here.
 */
package com.qualelix.one.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.BuyBean;
import com.qualelix.one.tool.Utils;

import java.util.List;

public class OrderCouponAdapter extends BaseQuickAdapter<BuyBean.BonusListBean, BaseViewHolder> {
    public OrderCouponAdapter(int layoutResId, @Nullable List<BuyBean.BonusListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BuyBean.BonusListBean bonusListBean) {
        // The amount suffix appears unless the amount string is exactly "0". Amount "10" appends a
        // colon, a coupon label and 10 after the name, while "0" shows the name alone.
        holder.setText(R.id.tv_name, bonusListBean.getBonus_name() + (bonusListBean.getBonus_amount().equals("0")?"":": 优惠卷¥"+bonusListBean.getBonus_amount()));
        ImageView ivSelect = holder.getView(R.id.iv_select);
        // Both branches set the icon, so recycled rows follow the current flag.
        if (bonusListBean.isSelect()) {
            ivSelect.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
        } else {
            ivSelect.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
        }
    }
}
