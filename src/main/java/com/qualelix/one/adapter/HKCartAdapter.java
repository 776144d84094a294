/*
 * Binds cart products into swipeable rows with image, brand, name, tags, formatted amount and
 * stock area. rec_type 1 marks a normal row, which shows the spec text, quantity, minus-button
 * state and select icon. Any other rec_type is drawn as an unavailable row, and only the item
 * flagged as first unavailable shows the group header. Both the select state and the delete state
 * come from the item, so the caller updates the items and refreshes.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.HKCartBean;
import com.qualelix.one.tool.GlideUtils;
import com.qualelix.one.tool.Utils;
import com.hjq.toast.ToastUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class HKCartAdapter extends BaseQuickAdapter<HKCartBean.ProductListBean, BaseViewHolder> {

    private Context context;

    public void setInvalidNum(int invalidNum) {
        this.invalidNum = invalidNum;
    }

    private int invalidNum;

    public HKCartAdapter(Context context, int layoutResId, List<HKCartBean.ProductListBean> data) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, HKCartBean.ProductListBean item) {
        LinearLayout ll_invalid = (LinearLayout) helper.getView(R.id.ll_invalid);
        ImageView iv_img = (ImageView) helper.getView(R.id.iv_img);
        ImageView iv_select = (ImageView) helper.getView(R.id.iv_select);
        TextView tv_invalid = (TextView) helper.getView(R.id.tv_invalid);
        LinearLayout ll_nor = (LinearLayout) helper.getView(R.id.ll_nor);
        TextView tv_tips2 = (TextView) helper.getView(R.id.tv_tips2);
        ImageView iv_mode = (ImageView) helper.getView(R.id.iv_mode);

        GlideUtils.loadImg(context, item.getGoods_thumb(), iv_img);
        helper.setText(R.id.tv_brand_name, item.getBrand_name()).
                setText(R.id.tv_name, item.getGoods_name());
        helper.setText(R.id.tv_tags, item.getTags());
        helper.setText(R.id.tv_money, item.getGoods_amount_format());
        helper.setText(R.id.tv_mode, item.getStock_area_name());
        GlideUtils.loadImg(context, item.getStock_area_icon(), iv_mode);

        SwipeMenuLayout sml_item = helper.getView(R.id.sml_item);

        // The delete button here only shows a toast with the row's adapter position and closes the
        // swipe menu.
        helper.getView(R.id.tv_del).setOnClickListener(view -> {
            ToastUtils.show("adapter 删除====" + helper.getAdapterPosition());
            sml_item.quickClose();
        });
        // The visibility of every section is set in both branches, so a recycled holder never
        // mixes normal and unavailable layouts.
        if (item.getRec_type() == 1) {
            ll_invalid.setVisibility(View.GONE);
            tv_invalid.setVisibility(View.GONE);
            iv_select.setVisibility(View.VISIBLE);
            ll_nor.setVisibility(View.VISIBLE);
            tv_tips2.setVisibility(View.GONE);
            helper.setText(R.id.tv_tips, item.getProduct_color() + ";" + item.getProduct_size());

            int goods_number = item.getGoods_number();
            helper.setText(R.id.tv_num, goods_number + "");

            String product_number = item.getProduct_number();
            TextView tv_minus = (TextView) helper.getView(R.id.tv_minus);
            TextView tv_add = (TextView) helper.getView(R.id.tv_add);
            // product_number has to be a numeric string, because Integer.valueOf throws on null or
            // non-digits. With stock 5 and quantity 3 the minus button is active; with stock 5 and
            // quantity 1, or with stock 1 at any quantity, it is greyed and not clickable.
            if (Integer.valueOf(product_number) > 1) {
                if (goods_number > 1) {
                    tv_minus.setClickable(true);
                    tv_minus.setTextColor(Utils.getColor(R.color.color_333333));
                } else {
                    tv_minus.setClickable(false);
                    tv_minus.setTextColor(Utils.getColor(R.color.color_999999));
                }
            } else {
                tv_minus.setClickable(false);
                tv_minus.setTextColor(Utils.getColor(R.color.color_999999));
            }

            if (item.isSelect()) {
                iv_select.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
            } else {
                iv_select.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
            }

            LinearLayout ll_num = (LinearLayout) helper.getView(R.id.ll_num);
            // Items flagged isDel hide the quantity controls.
            if (item.isDel()) {
                ll_num.setVisibility(View.GONE);
            } else {
                ll_num.setVisibility(View.VISIBLE);
            }
        } else {
            // Only the item flagged as first unavailable shows the header above the unavailable
            // group.
            if (item.isFirstInvalid()) {
                ll_invalid.setVisibility(View.VISIBLE);
            } else {
                ll_invalid.setVisibility(View.GONE);
            }
            tv_invalid.setVisibility(View.VISIBLE);
            iv_select.setVisibility(View.GONE);
            ll_nor.setVisibility(View.GONE);
            tv_tips2.setVisibility(View.VISIBLE);
        }
    }
}
