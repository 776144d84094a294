/*
 * Binds one ask-for-goods card: thumbnail, title, attribute text and a price line. The price area
 * chooses between a fixed no-bid label and a "current lowest" label plus the min_price prefixed
 * with "¥". The layout is fixed in the no-argument constructor and data is supplied through the
 * base adapter.
 */
package com.qualelix.one.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.AskGoodsInfo;

public class HomeAskGoodsAdapter extends BaseQuickAdapter<AskGoodsInfo, BaseViewHolder> {

    public HomeAskGoodsAdapter() {
        super(R.layout.item_home_ask_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, AskGoodsInfo item) {
        ImageView ivAskGoodsHead = helper.getView(R.id.ivAskGoodsHead);
        TextView tvCurrentPrice = helper.getView(R.id.tvCurrentPrice);
        TextView tvMinPrice = helper.getView(R.id.tvMinPrice);
        // A null or empty min_price counts as no bid; the min-price view is made INVISIBLE rather
        // than GONE, so it keeps its space in the layout.
        if (TextUtils.isEmpty(item.min_price)){
            tvCurrentPrice.setVisibility(View.VISIBLE);
            tvMinPrice.setVisibility(View.INVISIBLE);
            tvCurrentPrice.setText("当前暂无出价");
        }else{
            // Only these three exact strings count as zero; any other form such as "0.000" or " 0"
            // falls through and is shown as "¥0.000" or "¥ 0".
            if (item.min_price.equals("0")||item.min_price.equals("0.0")||item.min_price.equals("0.00")){
                tvCurrentPrice.setVisibility(View.VISIBLE);
                tvMinPrice.setVisibility(View.INVISIBLE);
                tvCurrentPrice.setText("当前暂无出价");
            }else{
                String minPrice = "¥"+item.min_price;
                tvCurrentPrice.setVisibility(View.VISIBLE);
                tvMinPrice.setVisibility(View.VISIBLE);
                tvMinPrice.setText(minPrice);
                tvCurrentPrice.setText("当前最低");
            }

        }

        Glide.with(getContext()).load(item.rfq_image_thumb).centerCrop().into(ivAskGoodsHead);
        // Defaulting to empty strings means a null or empty name or attribute overwrites the text
        // left by the previous item in a recycled view.
        String title = "";
        String size = "";
        if (!TextUtils.isEmpty(item.rfq_name)) {
            title = item.rfq_name;
        }
        if (!TextUtils.isEmpty(item.rfq_attrs)) {
            size = item.rfq_attrs;
        }
        helper.setText(R.id.tvAskGoodsTitle, title).setText(R.id.tvSize, size);

    }
}
