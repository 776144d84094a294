/*
 * Builds two kinds of home-page blocks for RecommendFragment. Type 53 is a titled image banner.
 * Type 54 is a titled horizontal list that can be cut short with a trailing extra entry. Clicks in
 * either kind open a brand, goods, search-result or web page, chosen from the tapped entry's data.
 * All navigation goes through the fragment's activity and startActivity.
 */
package com.qualelix.one.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.activity.Brand2Activity;
import com.qualelix.one.activity.PhotoSearchResultActivity;
import com.qualelix.one.activity.SameParagraphActivity;
import com.qualelix.one.activity.WebActivity;
import com.qualelix.one.bean.HomeBlockBean;
import com.qualelix.one.fragment.RecommendFragment;
import com.qualelix.one.tool.GlideUtils;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;
import java.util.List;

public class SpeciaTopic2Adapter extends BaseMultiItemQuickAdapter<HomeBlockBean.BlockListBean, BaseViewHolder> {


    /**
     * Reassigned on each bind of a type 54 row, so it holds the inner adapter of the most recently
     * bound block.
     */
    public SpecialTopic54Adapter specialTopic54Adapter;
    private RecommendFragment context;

    public SpeciaTopic2Adapter(RecommendFragment context, List<HomeBlockBean.BlockListBean> data) {
        super(data);
        this.context = context;
        // Only types 53 and 54 have layouts, and convert handles only those two.
        addItemType(53, R.layout.header_item_special_topic_5);
        addItemType(54, R.layout.header_item_special_topic_6);
    }


    @Override
    protected void convert(BaseViewHolder holder, HomeBlockBean.BlockListBean item) {
        switch (holder.getItemViewType()) {
            case 53:
                holder.setText(R.id.tv_title, item.getBlockName());
                XBanner xBanner = holder.getView(R.id.x_banner);
                xBanner.setBannerData(item.getItemList());

                // Each banner page loads its item's thumb center-cropped through GlideUtils, using
                // the fragment's activity as context.
                xBanner.loadImage((banner, model, view, position) -> {
                    ImageView imageView = (ImageView) view;
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    GlideUtils.loadImg(context.getActivity(), (((HomeBlockBean.BlockListBean.ItemListBean) model).getThumb()), imageView);
                });
                xBanner.setOnItemClickListener((banner1, model, view, position) -> {
                    HomeBlockBean.BlockListBean.ItemListBean mItemListBean = (HomeBlockBean.BlockListBean.ItemListBean) model;
                    Intent intent;
                    Bundle bundle = new Bundle();
                    // The modelKey picks the page and modelParam is passed as its id or url. A key
                    // that matches none of the four cases makes the tap do nothing.
                    switch (mItemListBean.getModelKey()) {
                        case "brand":
                            intent = new Intent(context.getActivity(), Brand2Activity.class);
                            bundle.putString("id", mItemListBean.getModelParam());
                            // Brand2Activity receives empty name and logo, leaving those fields
                            // for that page to fill.
                            bundle.putString("name", "");
                            bundle.putString("logo", "");
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            break;
                        case "goods":
                            intent = new Intent(context.getActivity(), SameParagraphActivity.class);
                            bundle.putSerializable("id", mItemListBean.getModelParam());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            break;
                        case "topic":
                            intent = new Intent(context.getActivity(), PhotoSearchResultActivity.class);
                            bundle.putString("id", mItemListBean.getModelParam());
                            bundle.putString("subject", mItemListBean.getTitle());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            break;
                        // For "activity" entries modelParam is treated as a web address and opened
                        // in WebActivity.
                        case "activity":
                            intent = new Intent(context.getActivity(), WebActivity.class);
                            bundle.putString("url", mItemListBean.getModelParam());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            break;
                    }
                });
                break;
            case 54:
                RecyclerView rvData = holder.getView(R.id.rv_data);
                holder.setText(R.id.tv_title, item.getBlockName());
                holder.setText(R.id.tv_description, item.getBlockDesc());
                // The count text comes from the block itself, not from the size of the list shown.
                holder.setText(R.id.tv_num, item.getItemCount());

                List<HomeBlockBean.BlockListBean.ItemListBean> itemList = item.getItemList();

                int itemMore = item.getItemMore();
                List<HomeBlockBean.BlockListBean.ItemListBean> itemList2 = new ArrayList<>();

                // show only the first itemMore entries followed by a "more" entry
                if (itemMore != 0) {
                    // itemMore must not exceed the size of itemList, or get(i) throws. With
                    // itemMore 4 the list holds 4 items plus the entry built with 1, 5 in all.
                    for (int i = 0; i < itemMore; i++) {
                        itemList2.add(itemList.get(i));
                    }
                    itemList2.add(new HomeBlockBean.BlockListBean.ItemListBean(1));
                } else {
                    itemList2.addAll(itemList);
                }

                rvData.setLayoutManager(new LinearLayoutManager(context.getActivity(), LinearLayoutManager.HORIZONTAL, false));
                // The inner adapter and the click lambda share itemList2, so click positions index
                // the same list the row shows.
                rvData.setAdapter(specialTopic54Adapter = new SpecialTopic54Adapter(context, itemList2));
                specialTopic54Adapter.setOnItemClickListener((adapter, view, position) -> {
                    HomeBlockBean.BlockListBean.ItemListBean   item1  = itemList2.get(position);
                    Intent intent;
                    Bundle bundle = new Bundle();
                    // An entry whose getType() is 1 opens PhotoSearchResultActivity with the
                    // block's own modelParam and name, not the entry's. Every other entry opens
                    // SameParagraphActivity with its own modelParam.
                    if (item1.getType() == 1) {
                        intent = new Intent(context.getActivity(), PhotoSearchResultActivity.class);
                        bundle.putString("id", item.getModelParam());
                        bundle.putString("subject", item.getBlockName());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        intent = new Intent(context.getActivity(), SameParagraphActivity.class);
                        bundle.putString("id", itemList2.get(position).getModelParam());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                break;
        }
    }
}
