/*
 * Binds a cart product row for the chat screen: thumbnail, brand, name, tags, a color;size tip,
 * the formatted price, and the stock area's name and icon. Images load through GlideUtils with the
 * hosting fragment's activity as context.
 */
package com.qualelix.one.adapter;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.HKCartBean;
import com.qualelix.one.tool.GlideUtils;

import java.util.List;

public class ChatHKCartAdapter extends BaseQuickAdapter<HKCartBean.ProductListBean, BaseViewHolder> {
    /**
     * Host fragment; its getActivity() is passed to every image load, so binding assumes the
     * fragment is attached.
     */
    private Fragment context;
    private int invalidNum;

    public ChatHKCartAdapter(Fragment context, int layoutResId, List<HKCartBean.ProductListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HKCartBean.ProductListBean item) {
        ImageView ivImg = helper.getView(R.id.iv_img);
        ImageView ivMode = helper.getView(R.id.iv_mode);
        GlideUtils.loadImg(context.getActivity(), item.getGoods_thumb(), ivImg);
        helper.setText(R.id.tv_brand_name, item.getBrand_name());
        helper.setText(R.id.tv_name, item.getGoods_name());
        helper.setText(R.id.tv_tags, item.getTags());
        // Color and size are joined by a semicolon, for example "black;42".
        helper.setText(R.id.tv_tips, item.getProduct_color() + ";" + item.getProduct_size());
        helper.setText(R.id.tv_money, item.getGoods_price_format());
        helper.setText(R.id.tv_mode, item.getStock_area_name());
        GlideUtils.loadImg(context.getActivity(), item.getStock_area_icon(), ivMode);

    }

    public void setInvalidNum(int num) {
        this.invalidNum = num;
    }
}
