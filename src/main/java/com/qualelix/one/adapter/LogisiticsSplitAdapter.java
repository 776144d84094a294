/*
 * Shows the split shipments of one order. Each PickingListBean row gets a status title and a hint
 * text derived from two string codes. It also gets a horizontal nested list of its goods, drawn by
 * LogisiticsSplitImgAdapter. The Context given to the constructor is reused for the nested layout
 * manager and adapter.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.MyOrderBean;
import com.qualelix.one.tool.Utils;

import java.util.List;

public class LogisiticsSplitAdapter extends BaseQuickAdapter<MyOrderBean.OrderListBean.PickingListBean, BaseViewHolder> {

    private Context context;

    public LogisiticsSplitAdapter(Context context, int res, List<MyOrderBean.OrderListBean.PickingListBean> list) {
        super(res, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MyOrderBean.OrderListBean.PickingListBean item) {
        TextView title = holder.getView(R.id.tv_title);
        TextView desctiontion = holder.getView(R.id.tv_description);

        String picking_status=item.getPicking_status();//0待发货  1已发货
        String picking_type=item.getPicking_type();//1 邮寄    2 自提 取货

        // Only the exact string "1" counts as shipped, and only "1" counts as mail delivery. Any
        // other value, including an unknown code, falls into the pending or pickup branch. For
        // example, status "1" with type "2" shows the picked-up title with a grey 自提 hint. Both
        // strings must be non-null, because equals is called on them.
        if (picking_status.equals("1")){
            if (picking_type.equals("1")){
                title.setText("已发货");
                desctiontion.setText("查看物流");
                desctiontion.setTextColor(Utils.getColor(R.color.color_3797F0));
            }else {
                title.setText("已取货");
                desctiontion.setText("自提");
                desctiontion.setTextColor(Utils.getColor(R.color.color_999999));
            }
        }else {
            if (picking_type.equals("1")){
                title.setText("待发货");
                desctiontion.setText("暂无运单");
                desctiontion.setTextColor(Utils.getColor(R.color.color_3797F0));
            }else {
                title.setText("待取货");
                desctiontion.setText("自提");
                desctiontion.setTextColor(Utils.getColor(R.color.color_999999));
            }
        }


        // A new layout manager and a new LogisiticsSplitImgAdapter are created on every bind, so a
        // recycled row always shows the move_list of its current item.
        RecyclerView recyclerView = holder.getView(R.id.rv_data);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        List<MyOrderBean.OrderListBean.PickingListBean.MoveListBean> datas = item.getMove_list();
        LogisiticsSplitImgAdapter adapter = new LogisiticsSplitImgAdapter(context, R.layout.item_logistics_split_img, datas);
        recyclerView.setAdapter(adapter);

        // Touches on the inner list are passed to the row's itemView and its result is returned. A
        // tap on the image strip therefore reaches the outer row's own touch handling instead of
        // stopping at the inner RecyclerView.
        recyclerView.setOnTouchListener((v, event)-> holder.itemView.onTouchEvent(event));
    }
}
