/*
 * Shows a grid of photos in which position 0 always holds the fixed drawable R.drawable.paizhao,
 * centred in its cell. Every later position loads its bean's path through GlideUtils and is
 * stretched with FIT_XY.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.PhotoListBean;
import com.qualelix.one.tool.GlideUtils;
import com.qualelix.one.tool.Utils;

import java.util.List;

public class PhotoListAdapter extends BaseQuickAdapter<PhotoListBean, BaseViewHolder> {

    /**
     * Kept only to pass to GlideUtils.loadImg.
     */
    private Context context;

    public PhotoListAdapter(Context context, int layoutResId, @Nullable List<PhotoListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoListBean item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        // Position 0 ignores its bean, so the data list needs a placeholder entry at index 0 for
        // the real photos to begin at position 1.
        if (helper.getAdapterPosition() == 0) {
            imageView.setImageDrawable(Utils.getDrawable(R.drawable.paizhao));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            GlideUtils.loadImg(context, item.getPath(), imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }
}
