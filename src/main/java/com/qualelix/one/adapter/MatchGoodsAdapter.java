/*
 * Lists matching goods by showing only each Goods item's goods_code in the name view. It starts
 * with no data, so items must be supplied through the base adapter later.
 */
package com.qualelix.one.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.Goods;

public class MatchGoodsAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {

    public MatchGoodsAdapter() {
        super(R.layout.item_goods_code_name);
    }

    @Override
    protected void convert(BaseViewHolder holder, Goods item) {
        holder.setText(R.id.tv_name, item.goods_code);
    }
}
