/*
 * Lists brands from BrandData with their goods count. The brand name is darkened when its isCheck
 * flag is set and greyed otherwise.
 */
package com.qualelix.one.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.BrandData;

import java.util.List;

public class LetterFilterAdapter extends BaseQuickAdapter<BrandData, BaseViewHolder> {

    public LetterFilterAdapter(List<BrandData> data) {
        super(R.layout.item_letter_filter, data);
    }


    @Override
    protected void convert(BaseViewHolder holderCoupon, BrandData item) {
        holderCoupon.setText(R.id.tvNum,item.goods_num);
        TextView tvLetter = holderCoupon.getView(R.id.tvName);
        tvLetter.setText(item.brand_name);
        // Setting the color in both branches resets views recycled from a previously checked row.
        // The flag belongs to the bean, so toggling it needs a rebind before it shows.
        if(item.isCheck){
            tvLetter.setTextColor(ContextCompat.getColor(getContext(),R.color.color_333333));
        }else {
            tvLetter.setTextColor(ContextCompat.getColor(getContext(),R.color.color_ABABAB));
        }
    }
}
