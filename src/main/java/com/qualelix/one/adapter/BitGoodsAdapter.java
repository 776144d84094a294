/*
 * Binds each bid row of a list: the name, the size and price type, the bid price and a status
 * label. The status code then decides the action texts and the time line. While a bid is active, a
 * CountDownTimer rewrites the time line every second. Timers are kept in countDownCounters under
 * the hash code of the row's time TextView, so a recycled row can stop the timer left by its
 * previous item before a new one starts. cancelAllTimers stops every stored timer at once.
 */
package com.qualelix.one.adapter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.ShoperAskGoods;
import com.qualelix.one.tool.OATimeUtils;

/**
 * 出价列表
 */
public class BitGoodsAdapter extends BaseQuickAdapter<ShoperAskGoods, BaseViewHolder> {

    /**
     * Maps the hash code of a time TextView to the last timer started for it. A new timer replaces
     * the old entry for the same key and entries are never removed, so the map holds at most one
     * timer per distinct key.
     */
    private SparseArray<CountDownTimer> countDownCounters=new SparseArray<>();

    public BitGoodsAdapter() {
        super(R.layout.item_bit_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoperAskGoods item) {
        TextView tvAskGoodsName = helper.getView(R.id.tvAskGoodsName);
        TextView tvRfqAttrs = helper.getView(R.id.tvRfqAttrs);
        TextView tvQty = helper.getView(R.id.tvQty);
        TextView tvPrice = helper.getView(R.id.tvPrice);
        TextView tvCancelPrice = helper.getView(R.id.tvCancelPrice);
        TextView tvChangePrice = helper.getView(R.id.tvChangePrice);
        TextView tvTime = helper.getView(R.id.tvTime);
        TextView tvStatusLevel = helper.getView(R.id.tvStatusLevel);
        ImageView ivAskGoodsHead = helper.getView(R.id.ivAskGoodsHead);

        // The whole name is empty when brand_name is empty; otherwise rfq_name, if present, is
        // appended directly with no separator.
        tvAskGoodsName.setText(TextUtils.isEmpty(item.brand_name) ? "" : item.brand_name +
                (TextUtils.isEmpty(item.rfq_name) ? "" : item.rfq_name));
        // Size and price-type label are joined by three spaces; a missing side becomes empty, so
        // the text can be just the spaces.
        tvRfqAttrs.setText((TextUtils.isEmpty(item.size) ? "" : item.size) + "   "
                + (!TextUtils.isEmpty(item.price_type_label) ? item.price_type_label : ""));

        tvPrice.setText("我的出价：¥" + item.price);
        tvStatusLevel.setText(item.status_label);
        // Stops the countdown started for whatever item this recycled row showed before, so an old
        // timer cannot overwrite the new item's time line.
        CountDownTimer previousCounter = countDownCounters.get(tvTime.hashCode());
        if (previousCounter != null) {
            previousCounter.cancel();
        }
        // status must be non-null, because the codes are compared as strings with equals.
        if (item.status.equals("6")) {
            //已过期
            tvCancelPrice.setText("删除订单");
            tvChangePrice.setVisibility(View.GONE);
            tvTime.setText("过期时间：" + OATimeUtils.getTime(item.expire_time, "yyyy-MM-dd HH:mm:ss"));
            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
        } else if (item.status.equals("4")) {
            //已下单
            tvCancelPrice.setText("删除订单");
            tvChangePrice.setVisibility(View.GONE);
            tvTime.setText("订单号：" + item.order_sn);
            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
        } else if (item.status.equals("5")) {
            //已取消
            tvCancelPrice.setText("删除订单");
            tvChangePrice.setVisibility(View.GONE);
            tvTime.setText("取消时间：" + item.cancel_time_format);
            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
        } else if (item.status.equals("1")) {
            //求货中
            tvCancelPrice.setText("取消出价");
            tvChangePrice.setVisibility(View.VISIBLE);
            // expire_time is multiplied by 1000, so it is treated as seconds, giving the
            // milliseconds left. Zero or negative means the deadline has passed, and a fixed
            // all-zero text is shown without starting a timer.
            long times = item.expire_time * 1000L - System.currentTimeMillis();
            if (times <= 0) {
                tvTime.setText("距求货结束时间0天0小时0分钟0秒");
                tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            } else {
                CountDownTimer countDownCounter = countDownCounters.get(tvTime.hashCode());
                if (countDownCounter != null) {
                    countDownCounter.cancel();
                }
                // Ticks once per second until times runs out; the timer is tied only to the
                // TextView it writes to, not to the item.
                CountDownTimer countDownTimer = new CountDownTimer(times, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Splits the remaining milliseconds into days, hours, minutes and seconds
                        // by successive subtraction. For example, 90,061,000 ms gives 1 day
                        // (86,400,000), then the 3,661,000 left gives 1 hour, the 61,000 left
                        // gives 1 minute and the 1,000 left gives 1 second.
                        long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                        long hour = (millisUntilFinished - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                        long min = ((millisUntilFinished - day * (24 * 60 * 60 * 1000)) - hour * (60 * 60 * 1000)) / (60 * 1000);
                        long s = (((millisUntilFinished - day * (24 * 60 * 60 * 1000)) - hour * (60 * 60 * 1000)) - min * (60 * 1000)) / 1000;
                        if (tvTime != null) {
                            tvTime.setText("距求货结束时间：" + day + "天" + hour + "小时" + min + "分钟" + s + "秒");
                            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                        }
                    }

                    public void onFinish() {
                        if (tvTime != null) {
                            tvTime.setText("距求货结束时间0天0小时0分钟0秒");
                            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                        }
                    }

                }.start();
                // Stores the new timer under the same view key so the next bind or cancelAllTimers
                // can stop it.
                countDownCounters.put(tvTime.hashCode(), countDownTimer);
            }

            //剩余时间颜色
            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.red));

        } else {
            // For any other status only the change-price button is hidden; the cancel text and the
            // time line keep what they last held.
            tvChangePrice.setVisibility(View.GONE);
        }

        Glide.with(getContext()).load(item.rfq_image_thumb).centerCrop().into(ivAskGoodsHead);
    }

    public void cancelAllTimers() {
        if (countDownCounters == null)
            return;
        // Walks the map by index through keyAt so every stored timer is cancelled; the map itself
        // stays filled.
        for (int i = 0, length = countDownCounters.size(); i < length; i++) {
            int key = countDownCounters.keyAt(i);
            CountDownTimer cdt = countDownCounters.get(key);
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }
}
