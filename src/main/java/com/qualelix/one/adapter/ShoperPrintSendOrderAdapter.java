/*
 * Binds the goods lines chosen for a shipment. Each row has a check icon driven by isCheck and a
 * quantity stepper. The stepper edits stock_num on the item itself, keeping it between 1 and
 * goods_number, and then rebinds the whole list so the new count shows in both quantity texts.
 * Because the count is written back into the item, any later code that reads the list sees the
 * chosen quantities.
 */
package com.qualelix.one.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.ShoperOrderGoodsInfo;

import org.jetbrains.annotations.NotNull;

public class ShoperPrintSendOrderAdapter extends BaseQuickAdapter<ShoperOrderGoodsInfo, BaseViewHolder> {
    public ShoperPrintSendOrderAdapter() {
        super(R.layout.item_shoper_print_send_order);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, ShoperOrderGoodsInfo item) {

        ImageView ivGoodsHead = helper.getView(R.id.ivGoodsHead);
        ImageView ivCheck = helper.getView(R.id.ivCheck);
        // The icon only reflects isCheck; nothing in this adapter changes that flag.
        if (item.isCheck) {
            ivCheck.setImageResource(R.drawable.submit_order_btn_sel);
        } else {
            ivCheck.setImageResource(R.drawable.submit_order_btn_nor);
        }

        helper.setText(R.id.tvGoodName, item.goods_name)
                .setText(R.id.tvAttr, item.goods_attr)
                .setText(R.id.tvGoodsPrice, item.price)
                .setText(R.id.tvGoodsNum, "X" + item.stock_num)
                .setText(R.id.tv_num, item.stock_num);

        Glide.with(getContext()).load(item.goods_thumb).into(ivGoodsHead);

        // The listener is set again on every bind and captures this row's item, so a recycled view
        // always edits the item currently bound to it.
        helper.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the upper bound. With stock_num "3" and goods_number "3", the tap is
                // ignored; with stock_num "2", it becomes "3".
                if (Integer.parseInt(item.stock_num) >= Integer.parseInt(item.goods_number)) {
                    return;
                }
                item.stock_num = "" + (Integer.parseInt(item.stock_num) + 1);
                // The whole list is rebound, so tvGoodsNum and tv_num both show the updated count.
                notifyDataSetChanged();
            }
        });

        helper.getView(R.id.iv_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the lower bound: a stock_num of 1 stays at 1, so the quantity never
                // drops below one.
                if (Integer.parseInt(item.stock_num) <= 1) {
                    return;
                }
                item.stock_num = "" + (Integer.parseInt(item.stock_num) - 1);
                notifyDataSetChanged();
            }
        });

    }
}
