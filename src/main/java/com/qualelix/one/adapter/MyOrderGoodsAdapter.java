/*
 * Binds the goods lines of an order. Each GoodsListBean shows brand, name, a stock-area label with
 * a delivery estimate, code, quantity, size, price and thumbnail. Every row shares one status
 * label, chosen from the orderType given to the constructor.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.MyOrderBean;
import com.qualelix.one.tool.Utils;

import java.util.List;

public class MyOrderGoodsAdapter extends BaseQuickAdapter<MyOrderBean.OrderListBean.GoodsListBean, BaseViewHolder> {

    private Context context;
    private String orderType;
    /**
     * Kept across binds rather than per row. It starts empty and holds the last text set by the
     * switch below.
     */
    private String orderStatus = "";
    public MyOrderGoodsAdapter(Context context, int layoutResId, List<MyOrderBean.OrderListBean.GoodsListBean> data, String orderType) {
        super(layoutResId, data);
        this.context = context;
        this.orderType = orderType;
    }

    @Override
    protected void convert(BaseViewHolder holder, MyOrderBean.OrderListBean.GoodsListBean item) {
        ImageView img = holder.getView(R.id.iv_img);//图片
        TextView area = holder.getView(R.id.tvArea);//大陆  港
        TextView yuji = holder.getView(R.id.tv_tags);//预计发货时间
        LinearLayout tag = holder.getView(R.id.ll_tag);

        holder.setText(R.id.tv_brand_name, item.getBrand_name());//名称
        holder.setText(R.id.tv_name, item.getGoods_name());//名称
        TextView mode = holder.getView(R.id.tv_mode);//订单状态   待付款  待发货   交易成功    退货

        // Only stock_area "1" is treated as mainland. Every other value shows the Hong Kong label
        // and the longer estimate. getStock_area must not be null, because equals is called on it.
        if(item.getStock_area().equals("1")){//大陆
            yuji.setText("预计3-5日发货");
            area.setText("大陆");
        }else{//香港
            yuji.setText("预计3-10日 由中国香港发货");
            area.setText("香港");
        }
        holder.setText(R.id.tv_gongma, "国际公码:"+item.getGoods_sn());//货号  一物一码
        holder.setText(R.id.tv_num, "x"+item.getGoods_number());//x3
        holder.setText(R.id.tv_attrs, "尺码:"+item.getGoods_attr_size());//attr
        holder.setText(R.id.tv_money, item.getGoods_price_format());//￥5000
        // Glide is given the constructor's Context rather than the holder's.
        Glide.with(context).load(item.getGoods_thumb()).into(img);


        //orderType 1 待付款 2 待发货 3 待签收 4 交易成功 5 售后 6 已取消 7 已删除 8 已关闭
        switch (orderType) {
            // Codes 1 to 8 map to status text, and orderType must not be null for the switch. Code
            // 2 sets no color, and a code outside 1 to 8 sets neither text nor color. Such rows
            // keep the current text color of the view and the orderStatus left from the previous
            // bind.
            case "1":
                orderStatus = "待付款";
                mode.setTextColor(Utils.getColor(R.color.color_3797F0));
                break;
            case "2":
                orderStatus = "待发货";
                break;
            case "3":
                orderStatus = "待签收";
                mode.setTextColor(Utils.getColor(R.color.color_3797F0));
                break;
            case "4":
                orderStatus = "交易成功";
                mode.setTextColor(Utils.getColor(R.color.color_E84A2A));
                break;
            case "5":
                orderStatus = "售后";
                mode.setTextColor(Utils.getColor(R.color.color_3797F0));
                break;
            case "6":
                orderStatus = "已取消";
                mode.setTextColor(Utils.getColor(R.color.black));
                break;
            case "7":
                orderStatus = "已删除";
                mode.setTextColor(Utils.getColor(R.color.color_3797F0));
                break;
            case "8":
                orderStatus = "已关闭";
                mode.setTextColor(Utils.getColor(R.color.black));
                break;
        }
        mode.setText(orderStatus);
    }
}
