/*
 * Binds a seller's orders. Each row shows the order number, total, status label, and pay time, a
 * nested list of the order's goods, and an action-button bar whose labels and visibility depend on
 * the status code. Tapping any goods row inside an order opens OrderDetailsNewActivity for that
 * order.
 */
package com.qualelix.one.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.activity.OrderDetailsNewActivity;
import com.qualelix.one.bean.ShoperOrderInfo;

public class ShoperOrderAdapter extends BaseQuickAdapter<ShoperOrderInfo, BaseViewHolder> {
    public ShoperOrderAdapter() {
        super(R.layout.item_shoper_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoperOrderInfo item) {

        TextView tvLeftBtn = helper.getView(R.id.tvLeftBtn);
        TextView tvRightBtn = helper.getView(R.id.tvRightBtn);
        RelativeLayout rlBtn = helper.getView(R.id.rlBtn);
        helper.setText(R.id.tv_order, "订单号: " + item.order_sn)
                .setText(R.id.tv_all_money, "合计：" + item.total_fee)
                .setText(R.id.tvOrderState, item.order_status_label)
                .setText(R.id.tv_time, item.pay_time_format);


        RecyclerView recyclerView = helper.getView(R.id.goodsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        // A new goods adapter is made on every bind and given goods_list through setNewInstance,
        // so each row's nested list is tied to its own order.
        ShoperOrderGoodsAdapter shoperOrderGoodsAdapter = new ShoperOrderGoodsAdapter();
        recyclerView.setAdapter(shoperOrderGoodsAdapter);
        shoperOrderGoodsAdapter.setNewInstance(item.goods_list);
        // The listener captures the item of this bind. It ignores the clicked position and always
        // opens the details of the outer order, passed as the order_id extra.
        shoperOrderGoodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                Intent intent = new Intent(getContext(), OrderDetailsNewActivity.class);
                intent.putExtra("order_id", item.order_id);
                getContext().startActivity(intent);
            }
        });

        //待审核
        if (item.status.equals("1")) {
            // Rows are recycled, and statuses 2 and 3 hide the left button, so status 1 has to
            // make both the bar and the left button visible again.
            rlBtn.setVisibility(View.VISIBLE);
            tvLeftBtn.setVisibility(View.VISIBLE);
            tvLeftBtn.setText("取消订单");
            tvRightBtn.setText("确认订单");

//待发货
        } else if (item.status.equals("2")) {
            // With status 2 the bar shows only the right button; the left label is set but its
            // view stays hidden.
            rlBtn.setVisibility(View.VISIBLE);
            tvLeftBtn.setVisibility(View.GONE);
            tvLeftBtn.setText("发货照");
            tvRightBtn.setText("发货");

//已发货
        } else if (item.status.equals("3")) {
            // With status 3 the left button is cleared and hidden, and the right button offers the
            // logistics view.
            rlBtn.setVisibility(View.VISIBLE);
            tvLeftBtn.setText("");
            tvLeftBtn.setVisibility(View.GONE);
            tvRightBtn.setText("查看物流");
        } else {
            // Any status other than 1, 2 or 3 hides the whole button bar.
            rlBtn.setVisibility(View.GONE);
        }


    }
}
