/*
 * Binds a seller's goods list. For each goods item it computes total stock across its SKU
 * attributes, shows a shelf-state tag chosen from the status code, fills the price, name, platform
 * minimum price, brand, and status label, and loads the thumbnail with Glide.
 */
package com.qualelix.one.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.Goods;

import org.jetbrains.annotations.NotNull;

public class ShoperGoodsAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {
    public ShoperGoodsAdapter() {
        super(R.layout.item_shoper_goods);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, Goods item) {

        // Total stock is the sum of each SKU's qty parsed as an integer. A null or empty attrs
        // list leaves it at 0; qtys "2" and "5" sum to 7.
        int sumStock = 0;//sku商品库存
        if (item.attrs == null || item.attrs.size() == 0) {
            sumStock = 0;
        } else {
            for (int i = 0; i < item.attrs.size(); i++) {
                sumStock += Integer.parseInt(item.attrs.get(i).qty);
            }
        }

        ImageView ivGoodsHead = helper.getView(R.id.ivGoodsHead);
        TextView tvGooodState = helper.getView(R.id.tvGooodState);
        // Status "2" or "3" shows one shelf-state tag and "5" shows the other. Every other status
        // hides the tag, which matters because rows are recycled.
        if (item.status.equals("3") || item.status.equals("2")) {
            tvGooodState.setVisibility(View.VISIBLE);
            tvGooodState.setText("下架");
        } else if (item.status.equals("5")) {
            tvGooodState.setVisibility(View.VISIBLE);
            tvGooodState.setText("上架");
        } else {
            tvGooodState.setVisibility(View.GONE);
        }
        helper.setText(R.id.tvGoodsPrice, item.price)
                .setText(R.id.tvGoodName, item.goods_name)
                .setText(R.id.tvMinPrice, "当前平台最低出售价格 ¥" + item.min_price)
                .setText(R.id.tvBrandName, item.brand_name)
                .setText(R.id.tvGooodStatus, item.goods_status_label)
                .setText(R.id.tvStock, "库存 " + sumStock);
        // centerCrop scales the thumbnail to fill the image view, cropping any overflow instead of
        // letterboxing.
        Glide.with(getContext())
                .load(item.goods_thumb)
                .centerCrop()
                .into(ivGoodsHead);

    }
}
