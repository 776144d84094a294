/*
 * Binds each recommended goods entry to a row: thumbnail, brand name, favorite icon, stock-area
 * label and icon, a horizontal nested list of size attributes, a sold-out marker, and the price
 * views. Pricing takes one of two paths. When activity_status is 1 and the activity has a nonzero
 * act_id, a promotional price is shown above the struck-through shop price, and a price-and-date
 * overlay is placed from frames in the activity data. Otherwise only the plain shop price is
 * shown, in the neutral color. Rows are recycled, so each path sets the visibility of the warm-up
 * icon and the struck price itself.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.RecommendBean;
import com.qualelix.one.tool.GlideUtils;
import com.qualelix.one.tool.Utils;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<RecommendBean.GoodsListBean, BaseViewHolder> {
    /**
     * Context passed to GlideUtils for the image loads in convert.
     */
    private Context context;
    private int flag;

    public RecommendAdapter(Context context, int layoutResId, @Nullable List<RecommendBean.GoodsListBean> data, int flag) {
        super(layoutResId, data);
        this.context = context;
        this.flag = flag;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendBean.GoodsListBean item) {

        ImageView iv_img = helper.getView(R.id.iv_img);
        iv_img.setTag(null);
        GlideUtils.loadImg(context, item.getGoods_thumb(), iv_img);
        helper.setText(R.id.tv_name, item.getBrand_name());

        LinearLayout ll_view = helper.getView(R.id.ll_view);
        TextView tv_price_range = helper.getView(R.id.tv_price_range);
        ImageView iv_favorite = helper.getView(R.id.iv_favorite);
        // Only an is_favorite of exactly 1 shows the selected icon; 0 or any other value shows the
        // unselected one.
        if (item.getIs_favorite() == 1) {
            iv_favorite.setImageDrawable(Utils.getDrawable(R.drawable.shoucang_sel));
        } else {
            iv_favorite.setImageDrawable(Utils.getDrawable(R.drawable.shoucang_nor));
        }
        TextView tv_money = helper.getView(R.id.tv_money);
        TextView tv_money_zk = helper.getView(R.id.tv_money_zk);
        ImageView iv_warm_up = helper.getView(R.id.iv_warm_up);

        // For this adapter the price-range text is always hidden and the ll_view block is always
        // shown, whatever the item holds.
        tv_price_range.setVisibility(View.GONE);
        ll_view.setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_mode, item.getStock_area_name());
        ImageView iv_mode = helper.getView(R.id.iv_mode);
        GlideUtils.loadImg(context, item.getStock_area_icon(), iv_mode);
        RecyclerView rv_data = helper.getView(R.id.rv_data);
        // A new layout manager and GoodsSizeAdapter are made on every bind, so a recycled row's
        // nested list always holds this item's attributes and never the previous item's.
        rv_data.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rv_data.setAdapter(new GoodsSizeAdapter(R.layout.item_goods_size, item.getGoods_attr_arr()));
        String goods_number = item.getGoods_number();
        ImageView iv_shouqin = helper.getView(R.id.iv_shouqin);
        // The sold-out marker shows when goods_number is null, empty, or exactly "0". For example,
        // "3" hides it and "" shows it; the check compares strings and does not parse the number.
        if (!TextUtils.isEmpty(goods_number)) {
            if (goods_number.equals("0")) {
                iv_shouqin.setVisibility(View.VISIBLE);
            } else {
                iv_shouqin.setVisibility(View.GONE);
            }
        } else {
            iv_shouqin.setVisibility(View.VISIBLE);
        }



        RecommendBean.ActivityInfoBean activity_info = item.getActivity_info();
        FrameLayout fl_actiivty = helper.getView(R.id.fl_actiivty);
        // An activity_status of 1 enters the promotional path; any other value falls to the
        // plain-price branch below.
        if (item.getActivity_status() == 1) {
            fl_actiivty.setVisibility(View.GONE);
            // An act_id of 0 shows the plain price, as when there is no promotion, and returns early.
            if (activity_info.getAct_id() == 0) {
                fl_actiivty.setVisibility(View.GONE);
                iv_warm_up.setVisibility(View.GONE);
                tv_money.setText(item.getShop_price_format());
                tv_money.setTextColor(Utils.getColor(R.color.color_333333));
                tv_money_zk.setVisibility(View.GONE);
                return;
            }
            // From here on the activity has a real act_id, so the warm-up icon is made visible
            // again, undoing a recycled row that hid it.
            iv_warm_up.setVisibility(View.VISIBLE);
            GlideUtils.loadImg(context, activity_info.getAct_icon_1(), iv_warm_up);

            // Html.fromHtml renders the small suffix tag after the promotional price only when
            // series_goods_count is at least 2. A count of 3 appends it; a count of 1 shows the
            // bare price.
            tv_money.setText(Html.fromHtml(activity_info.getPromote_price_format() + ((item.getSeries_goods_count()>=2)?"<font><small> 起</small></font>" : "")));
            tv_money.setTextColor(Utils.getColor(R.color.color_F85251));
            tv_money_zk.setText(item.getShop_price_format());
            tv_money_zk.setVisibility(View.VISIBLE);
            // OR-ing keeps the view's existing paint flags and adds strike-through, so the shop
            // price reads as the crossed-out original.
            tv_money_zk.setPaintFlags(tv_money_zk.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            ImageView iv_actiivty = helper.getView(R.id.iv_actiivty);
            GlideUtils.loadImg2(context, activity_info.getAct_goods_bg(), iv_actiivty);
            TextView tv_actiivty_money = helper.getView(R.id.tv_actiivty_money);
            TextView tv_text2 = helper.getView(R.id.tv_text2);
            tv_actiivty_money.setText("¥" + activity_info.getPromote_price()+"起");
            RecommendBean.ActivityInfoBean.AriceFrame price_frame = activity_info.getPrice_frame();
            // The frame values are dp and are converted to pixels. The 15 added to x comes after
            // conversion, so it is a pixel offset, not dp.
            tv_actiivty_money.setWidth(Utils.dpToPx(price_frame.getWidth()));
            tv_actiivty_money.setHeight(Utils.dpToPx(price_frame.getHeight()));
            tv_actiivty_money.setX(Utils.dpToPx(price_frame.getX())+15);
            tv_actiivty_money.setY(Utils.dpToPx(price_frame.getY()));
            // The color arrives without a leading '#', which is prepended here. Color.parseColor
            // throws IllegalArgumentException if the result is not a valid color string.
            tv_actiivty_money.setTextColor(Color.parseColor("#"+activity_info.getPrice_color()));
            // The date text is the start and end formats joined by a hyphen. It is positioned and
            // sized from date_frame in the same dp-to-pixel way as the price text.
            tv_text2.setText(activity_info.getPromote_start_format()+"-" +activity_info.getPromote_end_format());
            RecommendBean.ActivityInfoBean.DateFrame date_frame = activity_info.getDate_frame();
            tv_text2.setX(Utils.dpToPx(date_frame.getX()));
            tv_text2.setY(Utils.dpToPx(date_frame.getY()));
            tv_text2.setTextColor(Color.parseColor("#"+activity_info.getDate_color()));
            tv_text2.setWidth(Utils.dpToPx(date_frame.getWidth()));
            tv_text2.setHeight(Utils.dpToPx(date_frame.getHeight()));

        } else {
            // This is the non-promotional path. It mirrors the act_id == 0 case: overlay and
            // warm-up icon hidden, shop price in the neutral color, and the struck price hidden.
            fl_actiivty.setVisibility(View.GONE);
            iv_warm_up.setVisibility(View.GONE);
            tv_money.setText(item.getShop_price_format());
            tv_money.setTextColor(Utils.getColor(R.color.color_333333));
            tv_money_zk.setVisibility(View.GONE);
        }

    }


}
