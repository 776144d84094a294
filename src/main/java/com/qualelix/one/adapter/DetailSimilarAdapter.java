/*
 * Binds a recommended-goods row on a product detail page: the stock area's name and icon, a
 * lowest-price tag, a buy area shown only when stock exists, a horizontal size strip and the price
 * block. The size strip is rebuilt on every bind from the item's size_list, with the item's
 * selected size marked. Promotion data switches the price block between layouts, and the price
 * turns bold once a size is selected.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.GoodSizeFilterBean;
import com.qualelix.one.bean.RecommendBean;
import com.qualelix.one.tool.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailSimilarAdapter extends BaseQuickAdapter<RecommendBean.GoodsListBean, BaseViewHolder> {

    private List<RecommendBean.GoodsListBean> goodsListBeans = new ArrayList<>();
    private Context context;
    private String textAttrs;


    public DetailSimilarAdapter(Context context, int layoutResId, List<RecommendBean.GoodsListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendBean.GoodsListBean item) {
        // Text is set before visibility, so the tag always holds the area name plus the suffix but
        // appears only when is_lowest is 1.
        TextView tvMin = helper.getView(R.id.tv_min);
        String mode = item.getStock_area_name();
        tvMin.setText(mode + "价格最低");
        if (item.getIs_lowest() == 1) {
            tvMin.setVisibility(View.VISIBLE);
        } else {
            tvMin.setVisibility(View.GONE);
        }
        LinearLayout llBuy = helper.getView(R.id.ll_buy);
        // goods_number is a string; the buy area hides when it is null, empty or exactly "0", and
        // shows for any other value.
        String buyAll = item.getGoods_number();
        if (!TextUtils.isEmpty(buyAll)) {
            if (buyAll.equals("0")) {
                llBuy.setVisibility(View.GONE);
            } else {
                llBuy.setVisibility(View.VISIBLE);
            }
        } else {
            llBuy.setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_mode, item.getStock_area_name());

        // size_list must be non-null. Each size becomes a GoodSizeFilterBean holding its size and
        // stock count.
        List<RecommendBean.GoodsListBean.SizeListBean> sizeListBeans = item.getSize_list();
        String selectSize = item.getSelectSize();
        List<GoodSizeFilterBean> goodSizeListBeans = new ArrayList<>();
        for (int i = 0; i < sizeListBeans.size(); i++) {
            RecommendBean.GoodsListBean.SizeListBean bean = sizeListBeans.get(i);
            GoodSizeFilterBean filterBean = new GoodSizeFilterBean(bean.getProduct_size(), bean.getProduct_number());
            goodSizeListBeans.add(filterBean);
        }
        // Finding the selected size relies on GoodSizeFilterBean.equals, since contains and
        // indexOf use it. Only the first matching entry is marked; with no selection or no match
        // nothing is marked.
        GoodSizeFilterBean goodSizeFilterBean = new GoodSizeFilterBean(selectSize);
        if (goodSizeListBeans.contains(goodSizeFilterBean)) {
            int i = goodSizeListBeans.indexOf(goodSizeFilterBean);
            goodSizeListBeans.get(i).setSelect(true);
        }
        RecyclerView rvData = helper.getView(R.id.rv_data);
        // A fresh layout manager and GoodSizeFilterAdapter are attached on each bind, so the strip
        // always reflects the current item.
        rvData.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvData.setAdapter(new GoodSizeFilterAdapter(R.layout.item_goods_size_filter, goodSizeListBeans));

        ImageView ivMode = helper.getView(R.id.iv_mode);
        TextView tvMoney = helper.getView(R.id.tv_money);
        GlideUtils.loadImg(context, item.getStock_area_icon(), ivMode);
        tvMoney.setText(item.getShop_price_format());

        LinearLayout llMoney = helper.getView(R.id.ll_money);
        LinearLayout llWarmUp = helper.getView(R.id.ll_warm_up);
        LinearLayout llWarmUpMoney = helper.getView(R.id.ll_warm_up_money);
        TextView tvTips = helper.getView(R.id.tv_tips);
        // Tips start hidden on each bind and are shown only by the two promotion layouts.
        tvTips.setVisibility(View.GONE);
        // activity_status 1 requires activity_info to be non-null. act_type 2 keeps the normal
        // price and adds a warm-up line with the promotion price and its start–end period.
        // act_type 1 hides the normal price and shows the promotion price beside the
        // struck-through shop price and the end date. Any other act_type leaves the three blocks
        // as the recycled row had them.
        if (item.getActivity_status() == 1) {
            RecommendBean.ActivityInfoBean infoBean = item.getActivity_info();
            if (infoBean.getAct_type() == 2) {
                llWarmUp.setVisibility(View.VISIBLE);
                llWarmUpMoney.setVisibility(View.GONE);
                llMoney.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                ImageView ivWarmUp = helper.getView(R.id.iv_warm_up);
                GlideUtils.loadImg(context, infoBean.getAct_icon_2(), ivWarmUp);
                helper.setText(R.id.tv_warm_up, infoBean.getAct_price_label() + infoBean.getPromote_price_format());
                tvTips.setText("活动时间" + infoBean.getPromote_start_format() + "—" + infoBean.getPromote_end_format());
            } else if (infoBean.getAct_type() == 1) {
                llWarmUpMoney.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                llWarmUp.setVisibility(View.GONE);
                llMoney.setVisibility(View.GONE);
                ImageView ivWarmUp2 = helper.getView(R.id.iv_warm_up2);
                GlideUtils.loadImg(context, item.getActivity_info().getAct_icon_1(), ivWarmUp2);
                helper.setText(R.id.tv_warm_up_money, infoBean.getPromote_price_format());
                TextView tvWarmUpMoney2 = helper.getView(R.id.tv_warm_up_money2);
                // setFlags replaces all of the paint's flags with strike-through alone.
                tvWarmUpMoney2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvWarmUpMoney2.setText(item.getShop_price_format());
                tvTips.setText("活动截止日期" + infoBean.getPromote_end_format());
            }
        } else {
            llWarmUp.setVisibility(View.GONE);
            llWarmUpMoney.setVisibility(View.GONE);
            llMoney.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.GONE);
        }
        // A non-empty selected size makes the price bold; otherwise it is set back to normal, so
        // recycled rows are reset.
        if (!TextUtils.isEmpty(selectSize)) {
            tvMoney.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tvMoney.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Maps null or empty input to "" and returns anything else unchanged.
     */
    private String getString(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        } else {
            return data;
        }
    }
}
