/*
 * Builds the home page as a list of blocks, each drawn by a layout chosen from its view type: a
 * five-column icon grid, a scrolling text banner, an image carousel or a horizontal thumbnail
 * strip. Every block routes item taps to jump. jump reads the item's model key and param and opens
 * a brand, goods, topic or web screen. Grid and strip blocks get a fresh nested adapter over the
 * block's own item list on each bind, so a tapped position indexes that same list.
 */
package com.qualelix.one.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.activity.Brand2Activity;
import com.qualelix.one.activity.BrandGoodsActivity;
import com.qualelix.one.activity.SameParagraphActivity;
import com.qualelix.one.activity.WebActivity;
import com.qualelix.one.bean.NewHomeBean;
import com.qualelix.one.tool.GlideUtils;
import com.stx.xhb.androidx.XBanner;
import com.superluo.textbannerlibrary.TextBannerView;

import java.util.ArrayList;
import java.util.List;

//首页数据适配器
public class NewHomeAdapter extends BaseMultiItemQuickAdapter<NewHomeBean.BlockListBean, BaseViewHolder> {


    /**
     * The numbers are the view types that blocks report. Only these four are bound in convert.
     */
    public NewHomeAdapter() {
        super();
        addItemType(55, R.layout.item_new_home_55);
        addItemType(60, R.layout.item_new_home_60);
        addItemType(56, R.layout.item_new_home_56);
        addItemType(57, R.layout.item_new_home_57);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NewHomeBean.BlockListBean blockListBean) {
        switch (holder.getItemViewType()) {
            case 55:
                RecyclerView recyclerView = holder.getView(R.id.rv_data);
                // Five items per row in the icon grid.
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
                List<NewHomeBean.BlockListBean.ItemListBean> itemListBeanList = blockListBean.getItem_list();
                NewHome55Adapter newHome55Adapter = new NewHome55Adapter(itemListBeanList);
                recyclerView.setAdapter(newHome55Adapter);
                newHome55Adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                    jump(itemListBeanList.get(i));
                });
                break;
            case 60:
                // The text banner shows only the titles, in item order, so a tapped banner
                // position maps back to the same index in itemListBeans.
                List<String> strings = new ArrayList<>();
                TextBannerView tvBanner = holder.getView(R.id.tv_banner);
                List<NewHomeBean.BlockListBean.ItemListBean> itemListBeans = blockListBean.getItem_list();
                for (int i = 0; i < itemListBeans.size(); i++) {
                    strings.add(itemListBeans.get(i).getTitle());
                }
                tvBanner.setDatas(strings);
                tvBanner.setItemOnClickListener((datas, position) -> {
                    jump(itemListBeans.get(position));
                });
                break;
            case 56:
                XBanner xBanner = holder.getView(R.id.x_banner);
                List<NewHomeBean.BlockListBean.ItemListBean> itemListBeanList2 = blockListBean.getItem_list();
                xBanner.setBannerData(itemListBeanList2);
                // The carousel hands back each model as Object. It is cast to the item bean, and
                // the image is cropped to fill the slide before the thumb loads.
                xBanner.loadImage((banner, model, view, position) -> {
                    ImageView imageView = (ImageView) view;
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    GlideUtils.loadImg(getContext(), ((NewHomeBean.BlockListBean.ItemListBean) model).getThumb(), imageView);
                });
                xBanner.setOnItemClickListener((banner, model, view, position) -> {
                    // The position indexes itemListBeanList2, the same list given to
                    // setBannerData, so slide order and item order match.
                    jump(itemListBeanList2.get(position));
                });
                break;
            case 57:
                RecyclerView recyclerView1 = holder.getView(R.id.rv_data);
                // A horizontal, non-reversed strip.
                recyclerView1.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                List<NewHomeBean.BlockListBean.ItemListBean> itemListBeanList3 = blockListBean.getItem_list();
                NewHome57Adapter newHome57Adapter = new NewHome57Adapter(itemListBeanList3);
                recyclerView1.setAdapter(newHome57Adapter);
                newHome57Adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                    jump(itemListBeanList3.get(i));
                });
                break;
        }
    }

    /**
     * Maps an item's model key to a screen and passes model_param as that screen's key argument.
     * For example, key "topic" gives type 2, which opens BrandGoodsActivity with id set to
     * model_param and subject set to the item title.
     */
    public void jump(NewHomeBean.BlockListBean.ItemListBean itemListBean) {
        int type;
        // Keys are matched exactly and case-sensitively; any other key becomes -1.
        switch (itemListBean.getModel_key()) {
            case "brand":
                type = 0;
                break;
            case "goods":
                type = 1;
                break;
            case "topic":
                type = 2;
                break;
            case "activity":
                type = 3;
                break;
            default:
                type = -1;
        }
        Intent intent;
        Bundle bundle = new Bundle();
        switch (type) {
            case 0:
                intent = new Intent(getContext(), Brand2Activity.class);
                bundle.putString("id", itemListBean.getModel_param());
                // Brand2Activity receives an empty name and logo here; only the id comes from the
                // item.
                bundle.putString("name", "");
                bundle.putString("logo", "");
                break;
            case 1:
                intent = new Intent(getContext(), SameParagraphActivity.class);
                bundle.putSerializable("id", itemListBean.getModel_param());
                break;
            case 2:
                intent = new Intent(getContext(), BrandGoodsActivity.class);
                bundle.putString("id", itemListBean.getModel_param());
                bundle.putString("subject", itemListBean.getTitle());
                break;
            case 3:
                intent = new Intent(getContext(), WebActivity.class);
                // For activity items, model_param is treated as the page URL for WebActivity.
                bundle.putString("url", itemListBean.getModel_param());
                break;
            default:
                // unknown model key: nothing to open
                return;
        }
        // Extras are attached only after a known type has created the intent; the default branch
        // returns before reaching this point.
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }
}
