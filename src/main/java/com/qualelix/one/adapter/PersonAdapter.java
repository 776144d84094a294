/*
 * Lists trend entries as a circular avatar, a name and a goods count, reading the bean's fields
 * directly rather than through getters.
 */
package com.qualelix.one.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.TrendsBean;

public class PersonAdapter extends BaseQuickAdapter<TrendsBean.TrendsItemList, BaseViewHolder> {

    public PersonAdapter() {
        super(R.layout.item_person);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TrendsBean.TrendsItemList s) {
        ImageView ivHead = holder.getView(R.id.ivHead);
        // circleCrop trims the loaded face image to a circle before it is shown.
        Glide.with(getContext()).load(s.sale_face).circleCrop().into(ivHead);
        // The setText calls chain because each one returns the holder.
        holder.setText(R.id.tvCount, s.goods_num)
                .setText(R.id.tvName, s.sale_name);
    }
}
