/*
 * Binds home-page block items into a single-layout list that only loads each item's thumbnail
 * through the shared image helper. The first row also gets a left inset so the strip starts away
 * from the screen edge.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.HomeBlockBean;
import com.qualelix.one.tool.GlideUtils;
import com.qualelix.one.tool.Utils;

import java.util.List;

public class SpecialTopic5Adapter extends BaseQuickAdapter<HomeBlockBean.BlockListBean.ItemListBean, BaseViewHolder> {

    private Context context;

    public SpecialTopic5Adapter(Context context, int layoutResId, List<HomeBlockBean.BlockListBean.ItemListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBlockBean.BlockListBean.ItemListBean item) {
        ImageView ivImg = helper.getView(R.id.iv_img);
        // Only position 0 sets padding: 15dp on the left, converted to pixels for the screen
        // density, and no other side.
        if (helper.getPosition() == 0) {
            ivImg.setPadding(Utils.dip2px(15f), 0, 0, 0);
        }
        GlideUtils.loadImg(context, item.getThumb(), ivImg);
    }
}
