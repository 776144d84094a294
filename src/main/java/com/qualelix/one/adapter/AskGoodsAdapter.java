/*
 * Binds each AskGoodsInfo to an item row, chooses which action buttons appear from the status
 * string code, and for status "2" runs a once-per-second countdown to expire_time in tvTime.
 * Timers live in a SparseArray keyed by the hash code of the tvTime view, so when a recycled view
 * is bound again its previous timer can be found and cancelled; cancelAllTimers stops every stored
 * timer. Each row also builds a nested AlreadyBidAskGoodsAdapter over price_list; tapping tvPay on
 * a bid without an order_sn calls getData, which sends an "rfq_pay" request and, when the
 * response's error code is 0, opens SubmitOrder2Activity with the raw response.
 */
package com.qualelix.one.adapter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.activity.SubmitOrder2Activity;
import com.qualelix.one.bean.AskGoodsInfo;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.OATimeUtils;
import com.hjq.toast.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

public class AskGoodsAdapter extends BaseQuickAdapter<AskGoodsInfo, BaseViewHolder> {
    /**
     * Maps tvTime.hashCode() to the timer that last drove that view; entries are overwritten on
     * rebind and never removed.
     */
    private SparseArray<CountDownTimer> countDownCounters = new SparseArray<>();

    public AskGoodsAdapter() {
        super(R.layout.item_ask_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, AskGoodsInfo item) {
        TextView tvTime = helper.getView(R.id.tvTime);
        TextView tvRepublish = helper.getView(R.id.tvRepublish);
        TextView tvPayed = helper.getView(R.id.tvPayed);
        TextView tvEdit = helper.getView(R.id.tvEdit);
        TextView tvCancel = helper.getView(R.id.tvCancel);
        TextView tvForward = helper.getView(R.id.tvForward);
        TextView tvDel = helper.getView(R.id.tvDel);
        //复用的视图上可能还在运行上一条数据的倒计时
        CountDownTimer oldCounter = countDownCounters.get(tvTime.hashCode());
        // Cancelling before any status check matters: without it a timer started for a status "2"
        // row would keep rewriting tvTime after the view is rebound to a row of another status.
        if (oldCounter != null) {
            oldCounter.cancel();
        }
        // Status is compared with equals on the item's value, so a null status throws; unknown
        // codes fall to the last branch, which hides every action.
        if (item.status.equals("1")) {
            tvTime.setText("发布时间：" + OATimeUtils.getTime(item.add_time,"yyyy-MM-dd HH:mm:ss"));
            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
            tvEdit.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
            tvDel.setVisibility(View.GONE);
            tvRepublish.setVisibility(View.GONE);
            tvPayed.setVisibility(View.GONE);
            tvForward.setVisibility(View.GONE);
        } else if (item.status.equals("2")) {
            //到期时间
            long endTime = item.expire_time*1000L;
            //当前时间
            long currentTime = System.currentTimeMillis();
            //时间差
            long remainingTime = endTime - currentTime;
            // remainingTime is in milliseconds because expire_time is multiplied by 1000, e.g. an
            // expiry 3,725 seconds from now gives 3,725,000 ms; when it is zero or negative no
            // timer is created and the zero text is shown once.
            if (remainingTime <= 0) {
                //说明倒计时已经结束了
                tvTime.setText("距求货结束时间0天" + 0 + "小时" + 0 + "分钟" + 0 + "秒");
            } else {
                CountDownTimer countDownCounter = countDownCounters.get(tvTime.hashCode());
                if (countDownCounter != null) {
                    countDownCounter.cancel();
                }

                // The timer counts down the whole remainingTime and ticks every 1000 ms; it is
                // started at once, and its callbacks write into the tvTime captured from this
                // bind.
                countDownCounter = new CountDownTimer(remainingTime, 1000) {
                    @Override
                    public void onTick(long millsUntilFinished) {
                        //根据毫秒数去取出天，小时，分数
                        long day = millsUntilFinished / (1000 * 60 * 60 * 24);// 天
                        // Each unit is the remainder after the larger ones, e.g. 90,061,000 ms
                        // gives 1 day (86,400,000), 1 hour (3,600,000), 1 minute (60,000) and 1
                        // second.
                        long hr = (millsUntilFinished - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);// 时
                        long min = ((millsUntilFinished - day * (1000 * 60 * 60 * 24)) - hr * (1000 * 60 * 60)) / (1000 * 60);// 分
                        long second = (((millsUntilFinished - day * (1000 * 60 * 60 * 24)) - hr * (1000 * 60 * 60)) - min * (1000 * 60)) / 1000;//秒

                        if (tvTime != null) {
                            tvTime.setText("距求货结束时间：" + day + "天" + hr + "小时" + min + "分钟" + second + "秒");
                            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (tvTime != null) {
                            // On finish the text drops to all zeros, matching the already-expired
                            // branch but in red.
                            tvTime.setText("距求货结束时间0天" + 0 + "小时" + 0 + "分钟" + 0 + "秒");
                            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                        }
                    }
                }.start();//开始

                // Storing under the same key lets the next bind of this view, or cancelAllTimers,
                // reach and cancel the running timer.
                countDownCounters.put(tvTime.hashCode(), countDownCounter);
            }
            tvForward.setVisibility(View.VISIBLE);
            tvDel.setVisibility(View.GONE);
            tvRepublish.setVisibility(View.GONE);
            tvPayed.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
            // Cancel is offered only while nobody has bid, that is when price_list is null or
            // empty.
            if (item.price_list == null || item.price_list.size()==0){
                tvCancel.setVisibility(View.VISIBLE);
            }else {
                tvCancel.setVisibility(View.GONE);
            }
        } else if (item.status.equals("6")) {
            tvTime.setText("订单号：" + item.order_sn);
            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
            tvPayed.setVisibility(View.VISIBLE);
            tvForward.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
            tvDel.setVisibility(View.GONE);
            tvRepublish.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
        } else if (item.status.equals("7") || item.status.equals("8") || item.status.equals("9")) {
            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
            // Status 7 shows the cancel time, 8 the expiry time, and 9 no time at all.
            if (item.status.equals("7")) {
                tvTime.setText("取消时间：" + OATimeUtils.getTime(item.cancel_time, "yyyy-MM-dd HH:mm:ss"));
            } else if (item.status.equals("8")) {
                tvTime.setText("过期时间：" + OATimeUtils.getTime(item.expire_time, "yyyy-MM-dd HH:mm:ss"));
            } else {
                tvTime.setText("");
            }
            // Closed requests (7, 8, 9) offer republish, delete and edit.
            tvRepublish.setVisibility(View.VISIBLE);
            tvDel.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.VISIBLE);
            tvForward.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
            tvPayed.setVisibility(View.GONE);
        } else {
            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
            tvTime.setText("");
            tvRepublish.setVisibility(View.GONE);
            tvDel.setVisibility(View.GONE);
            tvForward.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
            tvPayed.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
        }
        RecyclerView mRecycleView = helper.getView(R.id.recyclerView);
        TextView tvFailRemark = helper.getView(R.id.tvFailRemark);
        ImageButton ibCloseRemark = helper.getView(R.id.ibCloseRemark);
        LinearLayout llRemark = helper.getView(R.id.llRemark);
        TextView tvStatus = helper.getView(R.id.tvStatus);
        TextView tvRfqAttrs = helper.getView(R.id.tvRfqAttrs);
        ImageView ivAskGoodsHead = helper.getView(R.id.ivAskGoodsHead);
        TextView tvAskGoodsName = helper.getView(R.id.tvAskGoodsName);
        // The name stays empty whenever brand_name is empty, even if rfq_name is set; otherwise
        // brand_name and rfq_name are joined with no separator.
        tvAskGoodsName.setText(TextUtils.isEmpty(item.brand_name) ? "" : ""+item.brand_name + (TextUtils.isEmpty(item.rfq_name) ? "" : item.rfq_name));
        tvRfqAttrs.setText(TextUtils.isEmpty(item.rfq_attrs) ? "" : item.rfq_attrs);
        tvStatus.setText(item.status_label);
        Glide.with(getContext()).load(item.rfq_image_thumb).centerCrop().into(ivAskGoodsHead);

        // The close button only hides the remark until the next bind, when check_msg decides again
        // below.
        ibCloseRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llRemark.setVisibility(View.GONE);
            }
        });

        if (TextUtils.isEmpty(item.check_msg)) {
            llRemark.setVisibility(View.GONE);
            tvFailRemark.setText("");
        } else {
            llRemark.setVisibility(View.VISIBLE);
            tvFailRemark.setText(item.check_msg);
        }
        // The bid list shows only for status "2", though the nested adapter below is built for
        // every row.
        if (item.status.equals("2")) {
            mRecycleView.setVisibility(View.VISIBLE);
        } else {
            mRecycleView.setVisibility(View.GONE);
        }
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A fresh nested adapter replaces the old one on every bind, so nothing from a previous
        // row's bids carries over to the reused RecyclerView.
        AlreadyBidAskGoodsAdapter alreadyBidAskGoodsAdapter = new AlreadyBidAskGoodsAdapter();
        mRecycleView.setAdapter(alreadyBidAskGoodsAdapter);
        alreadyBidAskGoodsAdapter.setList(item.price_list);
        alreadyBidAskGoodsAdapter.addChildClickViewIds(R.id.tvPay);
        alreadyBidAskGoodsAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                int id = view.getId();
                if (id == R.id.tvPay) {
                    // Pay acts only on bids that have no order_sn yet; the bid's price_1 must be
                    // non-null or this throws.
                    if (TextUtils.isEmpty(alreadyBidAskGoodsAdapter.getData().get(position).order_sn)) {
                        getData(alreadyBidAskGoodsAdapter.getData().get(position).price_1.rfq_price_id);
                    }

                }
            }
        });

    }

    /**
     * Cancels every stored timer but leaves them in the map; reading each value through keyAt then
     * get covers every entry.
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

    /**
     * Starts from the shared parameter map of Api.getParameters() and adds the action and bid id;
     * the call runs on the io scheduler and its result is handled on the main thread.
     */
    private void getData(String rfq_price_id) {
        final Map<String, String> paramsMap = Api.getParameters();
        paramsMap.put("action", "rfq_pay");
        paramsMap.put("rfq_price_id", rfq_price_id);

        RequestManager.getInstance().mServiceStore.apiRfq(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // An "error" value of 0 means success; any other value shows the
                            // server's "message" as a toast, and a parse failure is only printed.
                            int isSuccess = jsonObject.getInt("error");

                            if (isSuccess == 0) {
                                Intent intent = new Intent(getContext(), SubmitOrder2Activity.class);
                                // The whole response string goes to the next screen as the "msg"
                                // extra for it to parse.
                                intent.putExtra("msg", result);
                                getContext().startActivity(intent);
                            } else {
                                String error = jsonObject.getString("message");
                                ToastUtils.show(error);

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Request failures reach this empty callback, so the user sees nothing.
                    @Override
                    public void onError(String error) {

                    }
                }));
    }


}
