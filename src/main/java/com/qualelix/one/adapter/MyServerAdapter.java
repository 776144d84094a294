/*
 * Shows service entries from MyServiceBean, each with an icon, a name and a count badge that
 * appears only when needed.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.MyServiceBean;

import java.util.List;

public class MyServerAdapter extends BaseQuickAdapter<MyServiceBean, BaseViewHolder> {

    private Context context;

    public MyServerAdapter(Context context,int layoutResId, List<MyServiceBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MyServiceBean item) {
        ImageView img = holder.getView(R.id.iv_image);
        // getId is used directly as a drawable resource id, so it must refer to an existing image
        // resource.
        img.setImageResource(item.getId());
        holder.setText(R.id.tv_name, item.getName());
        TextView num = holder.getView(R.id.tv_num);
        // A count of zero hides the badge; other values show their number. Both branches set
        // visibility, so a recycled badge is always reset.
        if (item.getNum() == 0) {
            num.setVisibility(View.GONE);
        } else {
            num.setVisibility(View.VISIBLE);
            num.setText(item.getNum() +"");
        }

    }
}
