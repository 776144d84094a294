/*
 * Binds one recommended-goods card: brand header, favourite and follow icons, stock-area tag, a
 * rich-text title, price rows that depend on any running promotion, and an image gallery. Stock
 * count decides between buy controls and a sold-out icon. The activity type decides between a
 * warm-up price row and a promotion price row with a struck-through original price. The gallery
 * part works like the ask-goods adapter: its size picks the layout, and the original width is kept
 * in a view tag. Each image tap refills the shared URL list and opens a Diooto viewer.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.ImgBean;
import com.qualelix.one.bean.RecommendBean;
import com.qualelix.one.tool.GlideUtils;
import com.qualelix.one.tool.MyOnLoadPhotoBeforeShowBigImageListener;
import com.qualelix.one.tool.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.moyokoo.diooto.Diooto;
import net.moyokoo.diooto.config.DiootoConfig;

public class HotRecommendAdapter extends BaseQuickAdapter<RecommendBean.GoodsListBean, BaseViewHolder> {

    /**
     * Shared across all rows; each image click clears it and refills it from the tapped card's
     * gallery before building the viewer's URL array.
     */
    private List<String> arrayList = new ArrayList<>();
    private Diooto diooto;
    private Context context;
    private int pos = 0;

    /**
     * The item layout is fixed here; the Context is kept for Glide loads, child adapters and the
     * image viewer.
     */
    public HotRecommendAdapter(Context context, List<RecommendBean.GoodsListBean> data) {
        super(R.layout.item_shop_hot, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommendBean.GoodsListBean item) {
        CircleImageView image = holder.getView(R.id.civ_avatar);
        LinearLayout llDown = holder.getView(R.id.ll_down);
        LinearLayout llBuy = holder.getView(R.id.ll_buy);
        ImageView mCollectIv = holder.getView(R.id.iv_favorite);
        ImageView ivShouqin = holder.getView(R.id.iv_shouqin);
        ImageView mMoreIv = holder.getView(R.id.iv_tips);
        TextView shopTips = holder.getView(R.id.tv_shop_tips);
        String shopDesc = item.getStock_desc();
        // Null or empty stock description hides the tips view entirely; otherwise the text is set
        // and the view shown.
        if (TextUtils.isEmpty(shopDesc)) {
            shopTips.setVisibility(View.GONE);
        } else {
            shopTips.setText(shopDesc);
            shopTips.setVisibility(View.VISIBLE);
        }

        // Only 0 shows the unselected favourite icon; any other value shows the selected one.
        if (item.getIs_favorite() == 0) {
            mCollectIv.setImageDrawable(Utils.getDrawable(R.drawable.shoucang_nor));
        } else {
            mCollectIv.setImageDrawable(Utils.getDrawable(R.drawable.shoucang_sel));
        }
        String goods_number = item.getGoods_number();
        // A count of exactly "0", as well as a null or empty count, hides the down and buy rows
        // and shows the sold-out icon; any other string, such as "5" or "0.0", shows the buy
        // controls.
        if (!TextUtils.isEmpty(goods_number)) {
            if (goods_number.equals("0")) {
                llDown.setVisibility(View.GONE);
                llBuy.setVisibility(View.GONE);
                ivShouqin.setVisibility(View.VISIBLE);
            } else {
                llDown.setVisibility(View.VISIBLE);
                llBuy.setVisibility(View.VISIBLE);
                ivShouqin.setVisibility(View.GONE);
            }
        } else {
            llDown.setVisibility(View.GONE);
            llBuy.setVisibility(View.GONE);
            ivShouqin.setVisibility(View.VISIBLE);
        }


        Glide.with(context).load(item.getBrand_logo()).into(image);
        holder.setText(R.id.tv_name, item.getBrand_name());
        // Only 1 shows the more icon; any other value shows the follow icon.
        if (item.getIs_like() == 1) {
            mMoreIv.setImageDrawable(Utils.getDrawable(R.drawable.detail_more));
        } else {
            mMoreIv.setImageDrawable(Utils.getDrawable(R.drawable.detail_guanzhu));
        }
        holder.setText(R.id.tv_mode, item.getStock_area_name());
        ImageView ivMode = holder.getView(R.id.iv_mode);
        GlideUtils.loadImg(context, item.getStock_area_icon(), ivMode);
        // The name is drawn in dark grey and the attributes plus description in light grey after
        // four spaces; getString blanks null, empty or "null" parts, so attr "42" and desc null
        // give "    42".
        holder.setText(R.id.tv_goods_name, Html.fromHtml("<font color=#333333>" + item.getGoods_name() + "</font>" + "<font color=#999999>" + "    " + getString(item.getGoods_attr()) + getString(item.getGoods_desc()) + "</font>"));

        // The formatted shop price is parsed as HTML, so any markup it carries is rendered rather
        // than shown literally.
        holder.setText(R.id.tv_money, Html.fromHtml(item.getShop_price_format()));
        TextView moneyTv2 = holder.getView(R.id.tv_money2);
        LinearLayout llMoney = holder.getView(R.id.ll_money);
        LinearLayout llWarmUp = holder.getView(R.id.ll_warm_up);
        LinearLayout llWarmUpMoney = holder.getView(R.id.ll_warm_up_money);
        TextView tvTips = holder.getView(R.id.tv_tips);
        String activity_price;
        // Each of the two handled act_type values sets all four price-area views; for any other
        // type none of them are touched, so they keep the state from the previous item in this
        // holder.
        if (item.getActivity_status() == 1) {

            RecommendBean.ActivityInfoBean activityInfo = item.getActivity_info();
            // Type 2 shows the warm-up row alongside the normal price row, and the warm-up text is
            // the price label followed by the promotion price.
            if (activityInfo.getAct_type() == 2) {
                llWarmUp.setVisibility(View.VISIBLE);
                llWarmUpMoney.setVisibility(View.GONE);
                llMoney.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                ImageView ivWarmUp = holder.getView(R.id.iv_warm_up);
                GlideUtils.loadImg(context, activityInfo.getAct_icon_2(), ivWarmUp);
                // A series count of 0 or less shows the plain price; 1 or more appends a small "
                // 起" suffix in the HTML.
                if (item.getSeries_goods_count() < 1) {
                    activity_price = activityInfo.getAct_price_label() + activityInfo.getPromote_price_format() + "";
                    holder.setText(R.id.tv_warm_up, Html.fromHtml(activity_price));
                } else {
                    activity_price = activityInfo.getAct_price_label() + activityInfo.getPromote_price_format() + "<font><small> 起</small></font>";
                    holder.setText(R.id.tv_warm_up, Html.fromHtml(activity_price));
                }

                tvTips.setText("活动时间" + activityInfo.getPromote_start_format() + "—" + activityInfo.getPromote_end_format());
            } else if (activityInfo.getAct_type() == 1) {
                llWarmUpMoney.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                llWarmUp.setVisibility(View.GONE);
                llMoney.setVisibility(View.GONE);
                ImageView ivWarmUp2 = holder.getView(R.id.iv_warm_up2);
                GlideUtils.loadImg(context, item.getActivity_info().getAct_icon_1(), ivWarmUp2);
                if (item.getSeries_goods_count() < 1) {
                    activity_price = activityInfo.getPromote_price_format() + "";
                    holder.setText(R.id.tv_warm_up_money, Html.fromHtml(activity_price));
                } else {
                    activity_price = activityInfo.getPromote_price_format() + "<font><small> 起</small></font>";
                    holder.setText(R.id.tv_warm_up_money, Html.fromHtml(activity_price));
                }
                TextView tvMoney2 = holder.getView(R.id.tv_warm_up_money2);
                // setFlags overwrites the paint's flag set with the strike-through flag.
                tvMoney2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvMoney2.setText(item.getShop_price_format());
                tvTips.setText("活动截止日期" + activityInfo.getPromote_end_format());

            }
        } else {
            // With no active promotion only the normal price row is left, and both promotion rows
            // and the time tips are hidden.
            llWarmUp.setVisibility(View.GONE);
            llWarmUpMoney.setVisibility(View.GONE);
            llMoney.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.GONE);
        }


        holder.setText(R.id.tv_before, item.getLast_time());
        RecyclerView rvData = holder.getView(R.id.rv_data);
        ViewGroup.LayoutParams layoutParams = rvData.getLayoutParams();
        // The width is stored only on the first bind of this view, before any case below changes
        // it, so case 1 can later restore it; for example, a holder first bound with 4 images
        // changes to 600, and a later 1-image item gets the original width back.
        if (rvData.getTag(R.id.rv_data) == null) {
            rvData.setTag(R.id.rv_data, layoutParams.width);
        }
        List<ImgBean> gallery = item.getGallery();
        // A null gallery clears the adapter of the recycled RecyclerView.
        if (gallery != null) {

            // Size 1 uses a vertical list at the stored width, 4 a 2-column grid, and all other
            // sizes, including 0, 2, 3 and 5 or more, a 3-column grid.
            switch (gallery.size()) {
                case 1:
                    layoutParams.width = (Integer) rvData.getTag(R.id.rv_data);
                    rvData.setLayoutParams(layoutParams);
                    rvData.setLayoutManager(new LinearLayoutManager(context));
                    PalaceOneAdapter adapter1 = new PalaceOneAdapter(context, R.layout.item_palace_one, gallery);
                    rvData.setAdapter(adapter1);
                    adapter1.setOnItemClickListener((adapter, view, position) -> {
                        // The gallery captured by this lambda belongs to the tapped row, so the
                        // viewer opens that card's original-size images at the tapped position.
                        arrayList.clear();
                        for (int i = 0; i < gallery.size(); i++) {
                            arrayList.add(gallery.get(i).getImg_original());
                        }
                        String[] strings = arrayList.toArray(new String[arrayList.size()]);
                        diooto = new Diooto(context)
                                .indicatorVisibility(View.VISIBLE)
                                .urls(strings)
                                .type(DiootoConfig.PHOTO).immersive(false)
                                .position(position, 0)
                                .views(rvData, R.id.iv_img)
                                .loadPhotoBeforeShowBigImage(new MyOnLoadPhotoBeforeShowBigImageListener(context))
                                .start();
                    });
                    break;
                case 4:
                    // Fixed width in pixels for the 2×2 grid.
                    layoutParams.width = 600;
                    rvData.setLayoutParams(layoutParams);
                    rvData.setLayoutManager(new GridLayoutManager(context, 2));
                    PalaceFourAdapter adapter = new PalaceFourAdapter(context, R.layout.item_palace_other, gallery);
                    rvData.setAdapter(adapter);
                    adapter.setOnItemClickListener((adapter2, view, position) -> {
                        arrayList.clear();
                        for (int i = 0; i < gallery.size(); i++) {
                            arrayList.add(gallery.get(i).getImg_original());
                        }
                        String[] strings = arrayList.toArray(new String[arrayList.size()]);
                        diooto = new Diooto(context)
                                .indicatorVisibility(View.VISIBLE)
                                .urls(strings)
                                .type(DiootoConfig.PHOTO).immersive(false)
                                .position(position, 0)
                                .views(rvData, R.id.iv_img)
                                .loadPhotoBeforeShowBigImage(new MyOnLoadPhotoBeforeShowBigImageListener(context))
                                .start();
                    });
                    break;
                default:
                    // Fixed width in pixels for the three-column grid; it differs from the 840
                    // used by the ask-goods adapter.
                    layoutParams.width = 945;
                    rvData.setLayoutParams(layoutParams);
                    rvData.setLayoutManager(new GridLayoutManager(context, 3));
                    PalaceOtherAdapter adapter2 = new PalaceOtherAdapter(context, R.layout.item_palace_other, gallery);
                    rvData.setAdapter(adapter2);
                    adapter2.setOnItemClickListener((adapter3, view, position) -> {
                        arrayList.clear();
                        for (int i = 0; i < gallery.size(); i++) {
                            arrayList.add(gallery.get(i).getImg_original());
                        }
                        String[] strings = arrayList.toArray(new String[arrayList.size()]);
                        diooto = new Diooto(context)
                                .indicatorVisibility(View.VISIBLE)
                                .urls(strings)
                                .type(DiootoConfig.PHOTO).immersive(false)
                                .position(position, 0)
                                .views(rvData, R.id.iv_img)
                                .loadPhotoBeforeShowBigImage(new MyOnLoadPhotoBeforeShowBigImageListener(context))
                                .start();
                    });
                    break;
            }
        } else {
            rvData.setAdapter(null);
        }

    }

    /**
     * Normalises optional title parts: null, empty and the literal text "null" all become "", and
     * any other string is returned unchanged, so "L" stays "L".
     */
    private String getString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            if (str.equals("null")) {
                return "";
            }
        }
        return str;
    }

    private void setPos(int pos) {
        this.pos = pos;
    }


}
