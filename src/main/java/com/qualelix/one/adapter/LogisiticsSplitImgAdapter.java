/*
 * Binds the goods of one shipment for the nested horizontal list. Each MoveListBean shows its
 * thumbnail, its attribute text and its quantity.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.MyOrderBean;
import com.qualelix.one.tool.GlideUtils;

import java.util.List;

public class LogisiticsSplitImgAdapter extends BaseQuickAdapter<MyOrderBean.OrderListBean.PickingListBean.MoveListBean,BaseViewHolder> {
    /**
     * Context used only for loading thumbnails through GlideUtils. LogisiticsSplitAdapter supplies
     * its own Context here.
     */
    private Context context;
    public LogisiticsSplitImgAdapter(Context context,int res, List<MyOrderBean.OrderListBean.PickingListBean.MoveListBean> list) {
        super(res,list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MyOrderBean.OrderListBean.PickingListBean.MoveListBean item) {
        ImageView img = holder.getView(R.id.iv_img);
        GlideUtils.loadImg(context,item.getGoods_thumb(),img);
        holder.setText(R.id.tv_attr,item.getGoods_attr());
        holder.setText(R.id.tv_number,item.getGoods_number());

    }
}
