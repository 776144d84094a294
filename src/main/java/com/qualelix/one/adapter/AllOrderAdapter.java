/*
 * Binds each order into a card showing its number, formatted time and total, and fills a nested
 * list with the order's goods. Nine action labels are hidden first; the switch then shows some of
 * them, chosen by the order type and flag. Tapping any goods row opens OrderDetailsActivity with
 * this order's id passed under the key order_id.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.activity.OrderDetailsActivity;
import com.qualelix.one.bean.MyOrderBean;

import java.util.List;

public class AllOrderAdapter extends BaseQuickAdapter<MyOrderBean.OrderListBean, BaseViewHolder> {

    private Context context;
    /**
     * flag 1 picks the layout where only tv_send is shown, for order types 1 to 6 and 8; any other
     * value shows per-type buttons instead.
     */
    private int flag;

    public AllOrderAdapter(Context context, int resource, List<MyOrderBean.OrderListBean> list, int flag) {
        super(resource, list);
        this.context = context;
        this.flag = flag;
    }

    @Override
    protected void convert(BaseViewHolder holder, MyOrderBean.OrderListBean bean) {
        // The prefix means "Order No:".
        holder.setText(R.id.tv_order, "订单号: " + bean.getOrder_sn());
        RecyclerView recyclerView = holder.getView(R.id.rv_data);
        holder.setText(R.id.tv_time, bean.getFormated_add_time());
        // The prefix means "Total:" and goes before the server-formatted fee.
        holder.setText(R.id.tv_all_money, "合计：" + bean.getFormated_total_fee());
        TextView tv_send = holder.getView(R.id.tv_send);
        TextView tv_zt = holder.getView(R.id.tv_zt);
        TextView tv_del = holder.getView(R.id.tv_del);
        TextView tv_see = holder.getView(R.id.tv_see);
        TextView tv_again = holder.getView(R.id.tv_again);
        TextView tv_cancel = holder.getView(R.id.tv_cancel);
        TextView tv_fukuan = holder.getView(R.id.tv_fukuan);
        TextView tv_sale = holder.getView(R.id.tv_sale);
        TextView tv_sure = holder.getView(R.id.tv_sure);
        TextView tv_cancel_tuikuan = holder.getView(R.id.tv_cancel_tuikuan);
        // tv_send is not in this list of hidden labels; it is only ever switched on, in the flag 1
        // branches.
        tv_del.setVisibility(View.GONE);
        tv_see.setVisibility(View.GONE);
        tv_again.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.GONE);
        tv_fukuan.setVisibility(View.GONE);
        tv_sale.setVisibility(View.GONE);
        tv_sure.setVisibility(View.GONE);
        tv_cancel_tuikuan.setVisibility(View.GONE);
        tv_zt.setVisibility(View.GONE);
        // This is a switch on a String, so a null order type throws a NullPointerException; types
        // not listed, such as 7, leave all nine labels hidden.
        switch (bean.getOrder_type()) {
            case "1":
                if (flag == 1) {
                    tv_send.setVisibility(View.VISIBLE);
                } else {
                    // For a type 1 order outside flag 1, the cancel and pay labels are shown.
                    tv_cancel.setVisibility(View.VISIBLE);
                    tv_fukuan.setVisibility(View.VISIBLE);
                }
                break;
            case "2":
            // Types 2 and 5 show nothing outside flag 1.
            case "5":
                if (flag == 1) {
                    tv_send.setVisibility(View.VISIBLE);
                }

                break;
            case "3":
            case "4":
                if (flag == 1) {
                    tv_send.setVisibility(View.VISIBLE);
                } else {
                    tv_see.setVisibility(View.VISIBLE);
                }
                break;
            case "6":
            case "8":
                if (flag == 1) {
                    tv_send.setVisibility(View.VISIBLE);
                } else {
                    tv_del.setVisibility(View.VISIBLE);
                }
                break;
        }
        // A new layout manager and MyOrderGoodsAdapter are built on every bind, and the order type
        // is passed on to the goods rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        MyOrderGoodsAdapter adapter = new MyOrderGoodsAdapter(context, R.layout.item_order_goods, bean.getGoods_list(), bean.getOrder_type());
        recyclerView.setAdapter(adapter);
        // The lambda captures this bean, so the id sent is that of the order bound to this row,
        // whichever goods row is tapped.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Intent intent = new Intent(context, OrderDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("order_id", bean.getOrder_id());
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
    }
}
