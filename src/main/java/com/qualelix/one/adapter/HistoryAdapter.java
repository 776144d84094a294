/*
 * Renders browsing-history groups, one row per HistoryBean showing its time and a nested
 * three-column grid of that group's goods. Each bind builds a fresh HistoryGoodsAdapter over the
 * group's goods list and attaches a click listener to it. The listener opens SameParagraphActivity
 * for the tapped item. The Context passed to the constructor is used both for the grid and for
 * starting the activity.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.activity.SameParagraphActivity;
import com.qualelix.one.bean.HistoryBean;
import com.qualelix.one.bean.RecommendBean;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<HistoryBean, BaseViewHolder> {

    private Context context;

    public HistoryAdapter(Context context, int layoutResId, List<HistoryBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, HistoryBean item) {
        holder.setText(R.id.tv_time, item.getTime());
        RecyclerView rvData = holder.getView(R.id.rv_data);
        // A new layout manager and child adapter are created on every bind, replacing whatever the
        // recycled holder showed for its previous group.
        rvData.setLayoutManager(new GridLayoutManager(context, 3));
        HistoryGoodsAdapter adapter = new HistoryGoodsAdapter(context, R.layout.item_history_goods, item.getGoodsListBeans());
        rvData.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            List<RecommendBean.GoodsListBean> goodsListBeans = adapter.getData();
            Intent intent = new Intent(context, SameParagraphActivity.class);
            Bundle bundle = new Bundle();
            // The goods id is read from the nested adapter's own data, so position indexes the
            // tapped grid cell, and it travels under the key "id" as a Serializable extra.
            bundle.putSerializable("id", goodsListBeans.get(position).getGoods_id());
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
    }
}
