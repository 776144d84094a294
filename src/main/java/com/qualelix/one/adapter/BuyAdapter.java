/*
 * Binds one size row of a purchase picker: the size, the chosen quantity, the stock count and
 * whether the minus and plus controls accept clicks. The quantity num and the stock string
 * product_number together decide both controls.
 */
package com.qualelix.one.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.GoodsDetailBean;

import java.util.List;

public class BuyAdapter extends BaseQuickAdapter<GoodsDetailBean.ProductsBean, BaseViewHolder> {
    public BuyAdapter(int layoutResId, List<GoodsDetailBean.ProductsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsDetailBean.ProductsBean item) {
        // goods_attr_value must hold at least two comma-separated parts, and the second one is
        // shown as the size; for example "red,42" shows "42".
        String[] attrs = item.getGoods_attr_value().split(",");
        helper.setText(R.id.tv_size, attrs[1]);
        int num = item.getNum();
        helper.setText(R.id.tv_num, num + "");
        TextView tvQihuo = helper.getView(R.id.tv_qihuo);
        // The label stays hidden in both branches; for any qihuo other than "0" its text is still
        // filled with product_desc.
        if (item.getQihuo().equals("0")) {
            tvQihuo.setVisibility(View.GONE);
        } else {
            tvQihuo.setVisibility(View.GONE);
            tvQihuo.setText(item.getProduct_desc());
        }
        String productNumber = item.getProduct_number();
        helper.setText(R.id.tv_count_num, "库存:" + productNumber);
        TextView ivMinus = helper.getView(R.id.iv_minus);
        TextView ivAdd = helper.getView(R.id.iv_add);
        // product_number must parse as an integer, or valueOf throws NumberFormatException.
        Integer count = Integer.valueOf(productNumber);
        // Minus is clickable only when stock is above zero and num is above zero; plus is
        // clickable only while num is below stock. With stock 3 and num 3, minus works and plus
        // does not; with stock 0 and num 0 both are off.
        if (count > 0) {
            if (num > 0) {
                ivMinus.setClickable(true);
            } else {
                ivMinus.setClickable(false);
            }
        } else {
            ivMinus.setClickable(false);

        }
        if (num < count) {
            ivAdd.setClickable(true);
        } else {
            ivAdd.setClickable(false);
        }
    }
}
