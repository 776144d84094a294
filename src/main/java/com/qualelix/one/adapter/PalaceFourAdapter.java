/*
 * Fills each cell on this layer of the palace screen with an image loaded from the item's thumb
 * URL through GlideUtils. The layout and the context both come from the caller.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.ImgBean;
import com.qualelix.one.tool.GlideUtils;

import java.util.List;

/**
 * 殿堂界面  第4层
 */

public class PalaceFourAdapter extends BaseQuickAdapter<ImgBean, BaseViewHolder> {

    /**
     * Context kept for GlideUtils, used instead of the adapter's own.
     */
    private Context context;

    public PalaceFourAdapter(Context context, int layoutResId, @Nullable List<ImgBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ImgBean item) {
        ImageView ivImg=holder.getView(R.id.iv_img);
        GlideUtils.loadImg(context, item.getThumb_url(), ivImg);

    }
}
