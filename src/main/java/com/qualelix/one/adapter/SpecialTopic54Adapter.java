/*
 * Binds home-page block goods into a two-type list, where each item's own item type picks the
 * layout. Type 0 rows show the brand title, goods name, price, favorite icon and a rounded
 * thumbnail. Type 1 rows inflate a footer layout and get no binding here. Tapping the favorite
 * icon reports to the owning fragment, then flips the item's local flag and redraws that row, so
 * the icon changes without waiting for a reload.
 */
package com.qualelix.one.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.HomeBlockBean;
import com.qualelix.one.fragment.RecommendFragment;
import com.qualelix.one.tool.Utils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 首页品牌新品通栏导购
 */

public class SpecialTopic54Adapter extends BaseMultiItemQuickAdapter<HomeBlockBean.BlockListBean.ItemListBean, BaseViewHolder> {

    /**
     * Owning fragment: it receives favorite taps and supplies the activity that scopes Glide
     * loads.
     */
    private RecommendFragment context;

    public SpecialTopic54Adapter(RecommendFragment context, List<HomeBlockBean.BlockListBean.ItemListBean> data) {
        super(data);
        this.context = context;
        // View type 0 is a goods card and type 1 is the footer; any other type has no layout
        // registered.
        addItemType(0, R.layout.item_goods_new);
        addItemType(1, R.layout.footer_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBlockBean.BlockListBean.ItemListBean item) {

        // Only goods rows are bound; footer rows keep their static layout.
        if (helper.getItemViewType() == 0) {
            helper.setText(R.id.tv_brand_name, item.getTitle());
            helper.setText(R.id.tv_name, item.getGoodsName());
            TextView tvMoney = helper.getView(R.id.tv_money);
            // A null or empty promotional price falls back to the shop price in the plain text
            // color, otherwise the promotional price is shown in the highlight color.
            if (TextUtils.isEmpty(item.getPromotePriceFormat())) {
                tvMoney.setText(item.getShopPriceFormat());
                tvMoney.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                tvMoney.setText(item.getPromotePriceFormat());
                tvMoney.setTextColor(Utils.getColor(R.color.color_BF0218));
            }
            ImageView ivFavorite = helper.getView(R.id.iv_favorite);
            if (item.getIsFavorite() == 1) {
                ivFavorite.setImageDrawable(Utils.getDrawable(R.drawable.shoucang_sel));
            } else {
                ivFavorite.setImageDrawable(Utils.getDrawable(R.drawable.shoucang_nor));
            }
            ivFavorite.setOnClickListener((View v) -> {
                // The fragment gets the flag from before the tap (1 means already a favorite)
                // before the local flip below.
                context.favorite2(item.getModelParam(), item.getIsFavorite());
                item.setIsFavorite(item.getIsFavorite() == 1 ? 0 : 1);
                notifyItemChanged(helper.getPosition());
            });
            ImageView iv_image = helper.getView(R.id.iv_image);
            iv_image.setTag(null);
            // Center crop runs before corner rounding, so the 10-pixel radius with zero margin is
            // cut on the cropped frame.
            Glide.with(context.getActivity()).load(item.getThumb()).transform(new CenterCrop(),
                    new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL)).into(iv_image);
        }
    }
}
