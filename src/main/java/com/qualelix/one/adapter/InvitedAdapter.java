/*
 * Binds invited-user rows. Each InvitedBean.UserListBean becomes an avatar, a nickname and a
 * registration time line, and the avatar URL is chosen from one of two fields.
 */
package com.qualelix.one.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.InvitedBean;
import com.qualelix.one.tool.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class InvitedAdapter  extends BaseQuickAdapter<InvitedBean.UserListBean, BaseViewHolder> {

    public InvitedAdapter(int layoutResId, List<InvitedBean.UserListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, InvitedBean.UserListBean item) {
        CircleImageView circleImageView = holder.getView(R.id.civ_avatar);
        String face;
        // The face URL is used first. When it is null or empty, the getWeixin_avatarurl value is
        // used instead; that value may itself be empty and is passed to GlideUtils unchanged.
        if(!TextUtils.isEmpty(item.getFace())){
            face = item.getFace();
        }else{
            face = item.getWeixin_avatarurl();
        }
        GlideUtils.loadImAvatarImg(circleImageView.getContext(), face, circleImageView);
        holder.setText(R.id.tv_name, item.getNickname());
        // A fixed suffix meaning "registered successfully" is added after the formatted time, so a
        // format value X is shown as X注册成功.
        holder.setText(R.id.tv_time, item.getReg_time_format()+"注册成功");
    }
}
