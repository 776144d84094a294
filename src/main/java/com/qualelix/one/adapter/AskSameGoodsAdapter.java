/*
 * Lists similar requests, each with its current lowest price or a no-bid note, plus a countdown to
 * expire_time shown as hours:minutes:seconds in tvEndTime. While the countdown runs the tvHaggle
 * button is visible; when it ends or the request has already expired the button hides and the text
 * reads 已结束. Timers are kept in a SparseArray keyed by the hash code of tvEndTime so a recycled
 * view's previous timer is cancelled before a new one starts, and cancelAllTimers stops them all.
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
import com.qualelix.one.bean.AskGoodsInfo;

public class AskSameGoodsAdapter extends BaseQuickAdapter<AskGoodsInfo, BaseViewHolder> {
    /**
     * Maps tvEndTime.hashCode() to the timer last started on that view; entries are overwritten,
     * never removed.
     */
    private SparseArray<CountDownTimer> countDownCounters = new SparseArray<>();

    public AskSameGoodsAdapter() {
        super(R.layout.item_similar_ask_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, AskGoodsInfo item) {
        ImageView ivAskGoodsHead = helper.getView(R.id.ivAskGoodsHead);
        TextView tvCurrentPrice = helper.getView(R.id.tvCurrentPrice);
        TextView tvHaggle = helper.getView(R.id.tvHaggle);
        TextView tvEndTime = helper.getView(R.id.tvEndTime);
        TextView tvMinPrice = helper.getView(R.id.tvMinPrice);
        // Empty min_price and the zero strings "0", "0.0" and "0.00" all count as no bid;
        // INVISIBLE keeps tvMinPrice's space so the row layout does not shift.
        if (TextUtils.isEmpty(item.min_price)) {
            tvCurrentPrice.setVisibility(View.VISIBLE);
            tvMinPrice.setVisibility(View.INVISIBLE);
            tvCurrentPrice.setText("当前暂无出价");
        } else {
            if (!item.min_price.equals("0") && !item.min_price.equals("0.0") && !item.min_price.equals("0.00")) {
                String price = "¥" + item.min_price;
                tvCurrentPrice.setVisibility(View.VISIBLE);
                tvMinPrice.setVisibility(View.VISIBLE);
                tvMinPrice.setText(price);
                tvCurrentPrice.setText("当前最低");
            } else {
                tvCurrentPrice.setVisibility(View.VISIBLE);
                tvMinPrice.setVisibility(View.INVISIBLE);
                tvCurrentPrice.setText("当前暂无出价");
            }
        }
        //到期时间
        long endTime = item.expire_time * 1000L;
        //当前时间
        long currentTime = System.currentTimeMillis();
        //时间差
        long remainingTime = endTime - currentTime;
        // Only a negative remainder takes this branch; exactly zero goes to the timer branch.
        if (remainingTime < 0) {
            //复用的视图上可能还在运行上一条数据的倒计时
            CountDownTimer oldCounter = countDownCounters.get(tvEndTime.hashCode());
            if (oldCounter != null) {
                oldCounter.cancel();
            }
            tvHaggle.setVisibility(View.GONE);
            tvEndTime.setText("已结束");
        } else {
            tvHaggle.setVisibility(View.VISIBLE);
            remainingTime = endTime - currentTime;
            CountDownTimer countDownCounter = countDownCounters.get(tvEndTime.hashCode());
            if (countDownCounter != null) {
                countDownCounter.cancel();
            }

            // Ticks every 1000 ms over the full remainder and starts at once; the callbacks update
            // the views captured in this bind.
            countDownCounter = new CountDownTimer(remainingTime, 1000) {
                @Override
                public void onTick(long millsUntilFinished) {
                    //根据毫秒数去取出天，小时，分数
                    long day = millsUntilFinished / (1000 * 60 * 60 * 24);// 天
                    // Values are not zero-padded, e.g. 3,725,000 ms displays as 1:2:5.
                    long hr = (millsUntilFinished - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);// 时
                    long min = ((millsUntilFinished - day * (1000 * 60 * 60 * 24)) - hr * (1000 * 60 * 60)) / (1000 * 60);// 分
                    long second = (((millsUntilFinished - day * (1000 * 60 * 60 * 24)) - hr * (1000 * 60 * 60)) - min * (1000 * 60)) / 1000;//秒

                    if (tvEndTime != null) {
                        tvEndTime.setText(hr + ":" + min + ":" + second);
                        tvEndTime.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                        tvHaggle.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {
                    if (tvEndTime != null) {
                        // On finish the haggle button hides, as in the already-expired branch.
                        tvEndTime.setText("已结束");
                        tvHaggle.setVisibility(View.GONE);
                        tvEndTime.setTextColor(ContextCompat.getColor(getContext(), R.color.red));

                    }

                }
            }.start();//开始

            // Keyed by the same view hash so the next bind of this view, or cancelAllTimers, can
            // stop it.
            countDownCounters.put(tvEndTime.hashCode(), countDownCounter);
        }
        Glide.with(getContext()).load(item.rfq_image_thumb).centerCrop().into(ivAskGoodsHead);

        // Missing title or attributes are shown as empty text.
        helper.setText(R.id.tvAskGoodsTitle, (TextUtils.isEmpty(item.rfq_name) ? "" : item.rfq_name))
                .setText(R.id.tvSize, TextUtils.isEmpty(item.rfq_attrs) ? "" : item.rfq_attrs);
    }

    /**
     * Cancels every stored timer without clearing the map.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        int key;
        CountDownTimer value;
        for (int i = 0, length = countDownCounters.size(); i < length; i++) {
            key = countDownCounters.keyAt(i);
            value = countDownCounters.get(key);
            if (value != null)
                value.cancel();
        }
    }


}
