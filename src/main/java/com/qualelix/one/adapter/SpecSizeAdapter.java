/*
 * Binds one size chip per spec, styling it as selected or not from the item's isCheck flag.
 */
package com.qualelix.one.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.SpecInfo;

import java.util.List;

public class SpecSizeAdapter extends BaseQuickAdapter<SpecInfo, BaseViewHolder> {

    public SpecSizeAdapter(int layoutResId, List<SpecInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecInfo item) {
        TextView tvSize = helper.getView(R.id.tvSize);
        tvSize.setText(item.size);
        // The adapter only reads isCheck. Callers must set the flags and refresh to move the
        // selection.
        if (item.isCheck) {
            // Both branches set background, color and typeface, so a recycled chip never keeps the
            // bold selected look.
            tvSize.setBackgroundResource(R.drawable.bg_spec_color_sel);
            tvSize.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            tvSize.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tvSize.setBackgroundResource(R.drawable.bg_spec_color);
            tvSize.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ABABAB));
            tvSize.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
