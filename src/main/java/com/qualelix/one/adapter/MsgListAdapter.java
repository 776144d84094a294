/*
 * Builds a notice-category list. Each NoticeListBean is mapped by notice_id to a fixed icon and
 * title. Each row shows its formatted time, a count badge from new_num, and the last message text
 * after it passes through isEmpty.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.MsgListBean;
import com.qualelix.one.bean.chat.DrawableBean;
import com.qualelix.one.tool.EmojiUtils;
import com.qualelix.one.tool.Utils;

import java.util.List;

public class MsgListAdapter extends BaseQuickAdapter<MsgListBean.NoticeListBean, BaseViewHolder> {

    private final List<DrawableBean> emDrawables;
    private Context context;
    public MsgListAdapter(Context context, int layoutResId, List<MsgListBean.NoticeListBean> data) {
        super(layoutResId, data);
        this.context = context;
        emDrawables = EmojiUtils.getInstance().getEmDrawables();
    }

    @Override
    protected void convert(BaseViewHolder holder, MsgListBean.NoticeListBean item) {

        int id = item.getNotice_id();
        ImageView img = (ImageView) holder.getView(R.id.iv_img);
        TextView subject = holder.getView(R.id.tv_subject);
        holder.setText(R.id.tv_time, item.getNotice_time_format());

        String content = isEmpty(item.getLast_msg());
        TextView num = (TextView) holder.getView(R.id.tv_num);
        TextView desctiontion = holder.getView(R.id.tv_description);

        // Zero hides the badge; any other value, including a negative one, is shown as its number.
        if (item.getNew_num() == 0) {
            num.setVisibility(View.GONE);
        } else {
            num.setVisibility(View.VISIBLE);
            num.setText(item.getNew_num()+"");
        }

        // Only ids 1 to 3 are handled. For any other id, the icon, subject and description are
        // left unset in this bind.
        switch (id) {
            case 1://通知
                img.setImageDrawable(Utils.getDrawable(R.drawable.inform_icon_systematic_notification));
                subject.setText("通知消息");
                desctiontion.setText(content);
                break;
            case 2://活动
                img.setImageDrawable(Utils.getDrawable(R.drawable.inform_icon_offcial_activity));
                subject.setText("活动消息");
                desctiontion.setText(content);
                break;
            case 3://订单
                subject.setText("订单提醒");
                img.setImageDrawable(Utils.getDrawable(R.drawable.infrom_icon_transaction));
                desctiontion.setText(content);
                break;
        }
    }

    /**
     * Normalizes the last message text. Null or empty gives a single space, the literal string
     * "null" gives an empty string, and anything else is returned unchanged.
     */
    private String isEmpty(String content){
        if(TextUtils.isEmpty(content)){
            return " ";
        }
        return content.equals("null") ? "" : content;
    }

}
