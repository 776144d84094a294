/*
 * Renders each deposit payment option with its name and an icon chosen by matching the
 * payment_type text. A selected or unselected mark comes from the item's isSelect flag.
 */
package com.qualelix.one.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.DepositDescBean;
import com.qualelix.one.tool.Utils;

import java.util.List;

public class ChongZhiOneAdapter extends BaseQuickAdapter<DepositDescBean.PaymentListBean, BaseViewHolder> {
    public ChongZhiOneAdapter(int layoutResId, List<DepositDescBean.PaymentListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DepositDescBean.PaymentListBean item) {
        String type = item.getPayment_type();
        ImageView ivImg = helper.getView(R.id.iv_img);
        ImageView ivSelect = helper.getView(R.id.iv_select);
        helper.setText(R.id.tv_name, type);
        // Compares against the literal labels for Alipay and WeChat; any other type gets the
        // wallet icon. payment_type must be non-null.
        if (type.equals("支付宝")) {
            ivImg.setImageDrawable(Utils.getDrawable(R.drawable.alipay_black));
        } else if (type.equals("微信")) {
            ivImg.setImageDrawable(Utils.getDrawable(R.drawable.wx_black));
        } else {
            ivImg.setImageDrawable(Utils.getDrawable(R.drawable.wallet_black));
        }
        // Selection is read only from the bean, so whoever changes the chosen option must update
        // the flags and refresh the rows.
        if (item.isSelect()) {
            ivSelect.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
        } else {
            ivSelect.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
        }
    }
}
