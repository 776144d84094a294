package com.qualelix.one.adapter.chat;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.activity.BaseActivity;
import com.qualelix.one.bean.RecommendBean;
import com.qualelix.one.tool.GlideUtils;

import java.util.List;

/**
 * Grid cell of a goods that can be sent into the chat: thumbnail, name, price and the send button.
 */
public class ChatSendGoodsAdapter extends BaseQuickAdapter<RecommendBean.GoodsListBean, BaseViewHolder> {

    private BaseActivity activity;

    /**
     * The activity is kept for the adapter's lifetime so that every cell can load its thumbnail.
     */
    public ChatSendGoodsAdapter(BaseActivity activity, int layoutResId, List<RecommendBean.GoodsListBean> data) {
        super(layoutResId, data);
        this.activity = activity;
        // ChatSendPhotoGoodsActivity listens for the send button without registering it itself.
        addChildClickViewIds(R.id.tv_send);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommendBean.GoodsListBean item) {
        ImageView image = holder.getView(R.id.iv_img);
        GlideUtils.loadImg(activity, item.getGoods_thumb(), image);
        holder.setText(R.id.tv_name, item.getGoods_name());
        // The price is the server's formatted text and is shown without any client formatting.
        holder.setText(R.id.tv_money, item.getShop_price_format());
    }
}
