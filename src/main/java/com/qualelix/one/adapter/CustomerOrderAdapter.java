/*
 * Binds an order row in a customer list: product thumbnail, buyer name, finish time, goods name,
 * paid amount, size, status text and the rebate amount. The status string decides both the status
 * color and whether the rebate is labelled as expected or as paid.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.CustomerOrderBean;
import com.qualelix.one.tool.GlideUtils;
import com.qualelix.one.tool.PrefLoginUtils;

import java.util.List;

public class CustomerOrderAdapter extends BaseQuickAdapter<CustomerOrderBean.OrderListBean, BaseViewHolder> {
    private Context context;

    public CustomerOrderAdapter(Context context, int layoutResId, List<CustomerOrderBean.OrderListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerOrderBean.OrderListBean item) {
        ImageView ivImg = helper.getView(R.id.iv_img);
        GlideUtils.loadImg(context, item.getGoods_thumb(), ivImg);
        // When the order has no WeChat nickname, the name falls back to the phone stored in login
        // preferences under "phone", or to an empty string if none was saved.
        String nickname = item.getWeixin_nickname();
        if (TextUtils.isEmpty(nickname)) {
            helper.setText(R.id.tv_name, PrefLoginUtils.getString(MyApplication.getAppContext(), "phone", ""));
        } else {
            helper.setText(R.id.tv_name, nickname);
        }
        helper.setText(R.id.tv_time, "订单时间: " + item.getFinish_time());
        helper.setText(R.id.tv_goods_name, item.getGoods_name());
        helper.setText(R.id.tv_money, "实付款：" + item.getGoods_amount());
        helper.setText(R.id.tv_attrs, "尺码: " + item.getGoods_attr_size());
        helper.setText(R.id.tv_type, item.getStatus());
        // Status is compared as display text, so it must be non-null. Exactly "待结算" gives the red
        // color and the expected-rebate label; anything else gives the grey color and the
        // paid-rebate label.
        if (item.getStatus().equals("待结算")) {
            helper.setTextColor(R.id.tv_type, context.getResources().getColor(R.color.color_F85251));
            helper.setText(R.id.tv_invite_money, "预返金额" + item.getInvite_money());
        } else {
            helper.setTextColor(R.id.tv_type, context.getResources().getColor(R.color.color_333333));
            helper.setText(R.id.tv_invite_money, "返现金额" + item.getInvite_money());
        }
    }
}
