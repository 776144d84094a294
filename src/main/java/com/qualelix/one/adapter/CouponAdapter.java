/*
 * Renders coupon cards in three states chosen by the integer status. Status 1 gets the normal
 * card, dark text and the use button; 2 gets the greyed invalid card; every other value gets the
 * greyed used card. Amount, name and end date are filled the same way in all states.
 */
package com.qualelix.one.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.CouponBean;
import com.qualelix.one.tool.Utils;

import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<CouponBean.ItemListBean, BaseViewHolder> {
    public CouponAdapter(int layoutResId, List<CouponBean.ItemListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean.ItemListBean item) {
        LinearLayout llCoupon = helper.getView(R.id.ll_coupon);
        TextView tvMoney = helper.getView(R.id.tv_money);
        TextView tvMoney2 = helper.getView(R.id.tv_money2);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvTips = helper.getView(R.id.tv_tips);
        TextView tvSure = helper.getView(R.id.tv_sure);

        // Each state sets all four text colors, the button background and the card background, so
        // a recycled row never keeps the previous coupon's styling.
        if (item.getStatus() == 1) {
            llCoupon.setBackground(Utils.getDrawable(R.drawable.coupon));
            tvMoney.setTextColor(Utils.getColor(R.color.color_333333));
            tvMoney2.setTextColor(Utils.getColor(R.color.color_333333));
            tvTips.setTextColor(Utils.getColor(R.color.color_333333));
            tvTime.setTextColor(Utils.getColor(R.color.color_333333));
            tvSure.setText("立即使用");
            tvSure.setBackground(Utils.getDrawable(R.drawable.shape_filter_show_bg2));
        } else {
            tvMoney.setTextColor(Utils.getColor(R.color.color_BEBEBE));
            tvMoney2.setTextColor(Utils.getColor(R.color.color_BEBEBE));
            tvTips.setTextColor(Utils.getColor(R.color.color_BEBEBE));
            tvTime.setTextColor(Utils.getColor(R.color.color_BEBEBE));
            tvSure.setBackground(Utils.getDrawable(R.drawable.shape_filter_show_bg3));
            // Only 2 means expired; any other value besides 1, such as 3 or 0, falls through to
            // the used state.
            if (item.getStatus() == 2) {
                tvSure.setText("已失效");
                llCoupon.setBackground(Utils.getDrawable(R.drawable.coupon_invalid));
            } else {
                tvSure.setText("已使用");
                llCoupon.setBackground(Utils.getDrawable(R.drawable.coupon_used));
            }
        }
        tvMoney.setText(item.getBonus_amount());
        tvMoney2.setText(item.getBonus_name());
        // The end time is shown as the bean already formats it, after the fixed prefix.
        tvTime.setText("有效期至" + item.getFormated_end_time());
    }
}
