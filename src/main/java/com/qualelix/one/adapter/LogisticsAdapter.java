/*
 * Draws a vertical logistics timeline. Each ShippingInfoBean row has a dot, an upper and a lower
 * connecting line, a two-line timestamp, and title and status texts. convert picks the dot and the
 * line visibility from the holder position. It then formats the shipping time and calls setSize to
 * enlarge the date part.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.LogisticsBean;
import com.qualelix.one.tool.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LogisticsAdapter extends BaseQuickAdapter<LogisticsBean.ShippingInfoBean, BaseViewHolder> {
    private Context context;
    public LogisticsAdapter(Context context, int layoutResId, List<LogisticsBean.ShippingInfoBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, LogisticsBean.ShippingInfoBean item) {
        ImageView img = holder.getView(R.id.iv_img);//点
        ImageView line = holder.getView(R.id.iv_line);//线 上
        ImageView line2 = holder.getView(R.id.iv_line2);//线 下
        TextView time = holder.getView(R.id.tv_time);
        TextView subject = holder.getView(R.id.tv_subject);
        TextView desctiontion = holder.getView(R.id.tv_description);


        // Both lines are made visible first because holders are recycled. The position checks
        // below then hide one line, only for the two end rows.
        line.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);


        img.setBackground(Utils.getDrawable(R.drawable.shape_logistics_999999_point));
        // The row at position 1 gets the logistic drawable, loses its lower line and gets dark
        // text. The row whose position equals the data size loses its upper line and gets grey
        // text. With one item at position 1, only the first branch runs.
        if (holder.getPosition()==1){
            img.setBackground(Utils.getDrawable(R.drawable.logistic));
            line2.setVisibility(View.GONE);
            time.setTextColor(Utils.getColor(R.color.color_333333));
            subject.setTextColor(Utils.getColor(R.color.color_333333));
            desctiontion.setTextColor(Utils.getColor(R.color.color_333333));
        }else if (holder.getPosition()==getData().size()){
            line.setVisibility(View.GONE);
            time.setTextColor(Utils.getColor(R.color.color_999999));
            subject.setTextColor(Utils.getColor(R.color.color_999999));
            desctiontion.setTextColor(Utils.getColor(R.color.color_999999));
        }

        // The shipping date in seconds is scaled to milliseconds, and the 1000L literal keeps the
        // product in long arithmetic. For example, 1600000000 becomes 1600000000000 before
        // formatting.
        long l=item.getShipp_date()*1000L;
        SimpleDateFormat sdf=new SimpleDateFormat("MM-dd\nHH:mm");
        Date date=new Date(l);
        String formatTime=sdf.format(date);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(formatTime);
        // Characters 0 to 5 are the MM-dd part, for example "03-15" in "03-15\n09:30". Only the
        // date is resized; the time after the newline keeps the view's text size.
        spannableStringBuilder = setSize(spannableStringBuilder, Utils.dip2px(14), 0, 5);
        time.setText(spannableStringBuilder);


        subject.setText(item.getShipp_title());
        desctiontion.setText(item.getShipp_status());

    }

    /**
     * Applies an AbsoluteSizeSpan of size pixels over index up to, but not including, lengthSize,
     * and returns the same builder. lengthSize must not exceed the builder's length.
     */
    public SpannableStringBuilder setSize(SpannableStringBuilder spannableStringBuilder,
                                                 int size,int index,int lengthSize) {
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(size);
        spannableStringBuilder.setSpan(absoluteSizeSpan, index, lengthSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
}
