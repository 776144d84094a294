/*
 * Binds goods rows on an order confirmation screen, with a quantity stepper per row. The chosen
 * quantity is kept in each bean's stock_num. It is bounded between 1 and goods_number, and the
 * line total is recomputed from it on each bind.
 */
package com.qualelix.one.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.ShoperOrderGoodsInfo;
import com.qualelix.one.tool.Utils;

public class ShoperSureOrderGoodsAdapter extends BaseQuickAdapter<ShoperOrderGoodsInfo, BaseViewHolder> {

    public ShoperSureOrderGoodsAdapter() {
        super(R.layout.item_shoper_sure_order_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoperOrderGoodsInfo item) {
        ImageView ivGoodsHead = helper.getView(R.id.ivGoodsHead);
        TextView tvTotalMoney = helper.getView(R.id.tvTotalMoney);

        helper.setText(R.id.tvGoodName, item.goods_name)
                .setText(R.id.tvAttr, item.goods_attr)
                .setText(R.id.tvGoodsPrice, item.price)
                .setText(R.id.tvGoodsNum, "X" + item.goods_number)
                .setText(R.id.tv_num, item.stock_num);
        // The total is price times stock_num, formatted by Utils.saveString, so price "12.5" with
        // stock_num "3" passes 37.5 in. Both strings must be numeric or parsing throws.
        tvTotalMoney.setText("¥" + Utils.saveString("" + Float.valueOf(item.price) * Integer.valueOf(item.stock_num)));
        Glide.with(getContext()).load(item.goods_thumb).into(ivGoodsHead);

        // Stepping up stops at goods_number, so with goods_number 3 and stock_num 3 a tap does
        // nothing. The new value is written into the bean, and the full refresh then redraws the
        // quantity and total.
        helper.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Integer.parseInt(item.stock_num) >= Integer.parseInt(item.goods_number)) {
                    return;
                }
                item.stock_num = (Integer.parseInt(item.stock_num) + 1) + "";
                notifyDataSetChanged();
            }
        });

        // Stepping down stops at 1, so the quantity never reaches zero.
        helper.getView(R.id.iv_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Integer.parseInt(item.stock_num) <= 1) {
                    return;
                }
                item.stock_num = (Integer.parseInt(item.stock_num) - 1) + "";
                notifyDataSetChanged();
            }
        });
    }
}
