/*
 * Shows a strip of index letters from BrandAttrData and marks the checked letter with a visible
 * underline view and darker text.
 */
package com.qualelix.one.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.BrandAttrData;

import java.util.List;

public class LetterAdapter extends BaseQuickAdapter<BrandAttrData, BaseViewHolder> {

    public LetterAdapter(List<BrandAttrData> data) {
        super(R.layout.item_letter, data);
    }


    @Override
    protected void convert(BaseViewHolder holderCoupon, BrandAttrData item) {
        TextView tvLetter = holderCoupon.getView(R.id.tvLetter);
        View viewLine = holderCoupon.getView(R.id.viewLine);
        tvLetter.setText(item.letter);
        // Unchecked letters get an INVISIBLE line rather than GONE. The line keeps its space, so
        // the letter text does not shift when the selection moves. Both branches reset the color
        // because holders are reused.
        if(item.isCheck){
            viewLine.setVisibility(View.VISIBLE);
            tvLetter.setTextColor(ContextCompat.getColor(getContext(),R.color.color_333333));
        }else {
            viewLine.setVisibility(View.INVISIBLE);
            tvLetter.setTextColor(ContextCompat.getColor(getContext(),R.color.color_ABABAB));
        }
    }
}
