/*
 * Renders a conversation list. For each ContactBean, it compares go_id with the stored my_im_id to
 * decide which side is the other person, then shows that person's avatar and name. It also shows a
 * badge equal to the size of the list that ChatRecordBeanOperate.getAllStatus returns, a date or
 * time label, and the content text.
 */
package com.qualelix.one.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.chat.ContactBean;
import com.qualelix.one.helper.ChatRecordBeanOperate;
import com.qualelix.one.tool.OATimeUtils;
import com.qualelix.one.tool.PrefLoginUtils;

public class MsgChatAdapter extends BaseQuickAdapter<ContactBean, BaseViewHolder> {

    public MsgChatAdapter() {
        super(R.layout.item_notice);
    }
    @Override
    protected void convert(BaseViewHolder holder, ContactBean item) {
        ImageView img = holder.getView(R.id.iv_img);
        TextView num = holder.getView(R.id.tv_num);
        TextView subject = holder.getView(R.id.tv_subject);
        TextView time = holder.getView(R.id.tv_time);
        // The current user's id is read from preferences and defaults to empty. An empty id can
        // never equal the non-empty go_id checked below, so every row then takes the other-sender
        // branch.
        String imId = PrefLoginUtils.getString(getContext(), "my_im_id", "");
        if(!TextUtils.isEmpty(item.getGo_id()) && !TextUtils.isEmpty(item.getTo_id())){
            if(item.getGo_id().equals(imId)){//自己发的对方作为icon和昵称
                Glide.with(getContext()).load(item.getTo_avatar())
                        .placeholder(R.drawable.home_one)
                        .error(R.drawable.home_one)
                        .circleCrop()
                        .into(img);
                subject.setText(item.getTo_username());
                // The other person's id is passed first: to_id here, go_id in the other branch.
                // getAllStatus may be called up to three times per row. A null or empty result
                // hides the badge; otherwise the list size is shown.
                if(ChatRecordBeanOperate.getInstance().getAllStatus(item.getTo_id(), item.getGo_id()) == null
                        || ChatRecordBeanOperate.getInstance().getAllStatus(item.getTo_id(), item.getGo_id()).size() == 0){
                    num.setVisibility(View.GONE);
                }else{
                    num.setText(ChatRecordBeanOperate.getInstance().getAllStatus(item.getTo_id(), item.getGo_id()).size()+"");
                    num.setVisibility(View.VISIBLE);
                }
            }else{//对方发给我的对方作为ico和昵称
                if(ChatRecordBeanOperate.getInstance().getAllStatus(item.getGo_id(), item.getTo_id()) == null
                        || ChatRecordBeanOperate.getInstance().getAllStatus(item.getGo_id(), item.getTo_id()).size() == 0){
                    num.setVisibility(View.GONE);
                }else{
                    num.setText(ChatRecordBeanOperate.getInstance().getAllStatus(item.getGo_id(), item.getTo_id()).size()+"");
                    num.setVisibility(View.VISIBLE);
                }
                Glide.with(getContext()).load(item.getAvatar())
                        .placeholder(R.drawable.home_one)
                        .error(R.drawable.home_one)
                        .circleCrop()
                        .into(img);
                subject.setText(item.getUsername());
            }
        }else{
            // When either id is missing, only the badge is handled. Avatar and name are not set in
            // this bind.
            num.setVisibility(View.GONE);
        }


        // A null add_time hides the time view. Its text is still set to the date for 0L, but it is
        // not visible.
        if (item.getAdd_time() == null) {
            time.setVisibility(View.GONE);
            holder.setText(R.id.tv_time, OATimeUtils.getTime(0L, "yyyy-MM-dd"));
        } else {
            // The widened value is written back into the bean, so on later binds it already has 13
            // digits and is left alone. For example, 1700000000 becomes 1700000000000.
            if(item.getAdd_time().toString().length() == 10){//秒是10位，需要变成毫秒13位
                item.setAdd_time(item.getAdd_time()*1000L);
            }
            // Both sides are formatted as yyyy-MM-dd and compared as strings. A message dated
            // today shows only HH:mm; any other day shows the full date.
            if(OATimeUtils.getTime(item.getAdd_time(), "yyyy-MM-dd").equals(OATimeUtils.getTime(System.currentTimeMillis(), "yyyy-MM-dd"))){
                time.setText(OATimeUtils.getTime(item.getAdd_time(), "HH:mm"));
                time.setVisibility(View.VISIBLE);
            }else{
                time.setText(OATimeUtils.getTime(item.getAdd_time(), "yyyy-MM-dd"));
                time.setVisibility(View.VISIBLE);
            }

        }
        holder.setText(R.id.tv_description, item.getContent());
    }
}
