/*
 * Lets the user pick one payment method for a deposit and pay it. `initData` parses the "msg"
 * extra into the tip text and the payment list, and subscribes to `RxBus` for WeChat results.
 * Tapping confirm finds the selected method and calls `pay`, which requests `deposit_pay`. The
 * reply either succeeds at once, launches WeChat Pay, or runs Alipay on a worker thread. Every
 * outcome ends in `payResult`, which closes the page on success, and the subscription lives until
 * `onDestroy`.
 */
package com.qualelix.one.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.qualelix.one.R;
import com.qualelix.one.adapter.ChongZhiOneAdapter;
import com.qualelix.one.bean.DepositDescBean;
import com.qualelix.one.bean.EventEntity;
import com.qualelix.one.bean.Pay2Bean;
import com.qualelix.one.bean.PayResult;
import com.qualelix.one.bean.WxPayBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.RxBus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 未充值准备充值：调用方把 deposit_desc 的整个回复放在 "msg" 里，这里列出其中的支付方式（单选）并付款。
 */
public class ChongZhiOneActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    private ChongZhiOneAdapter adapter;
    /**
     * This list is the adapter's backing data, so filling or changing it and then calling
     * `notifyDataSetChanged` updates the rows.
     */
    private List<DepositDescBean.PaymentListBean> paymentList = new ArrayList<>();
    private Disposable disposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chong_zhi_one;
    }

    @Override
    protected void initData() {
        tvTitle.setText("充值");
        rvData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChongZhiOneAdapter(R.layout.item_chong_zhi_one, paymentList);
        rvData.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // Keeps a single selection: tapping row 1 of three leaves the flags as false, true,
            // false.
            for (int j = 0; j < paymentList.size(); j++) {
                paymentList.get(j).setSelect(j == i);
            }
            adapter.notifyDataSetChanged();
        });
        Bundle bundle = getIntent().getExtras();
        // Without extras the JSON is empty. Any parse failure below is only printed and leaves the
        // tips unset and the list empty.
        String msg = bundle == null ? "" : bundle.getString("msg", "");
        try {
            DepositDescBean bean = new Gson().fromJson(msg, DepositDescBean.class);
            tvTips.setText(bean.getPayment_per_desc());
            // `payment_list` is parsed again from the raw JSON into a typed list. If this fails
            // after the tips were set, the tips stay but no methods appear.
            List<DepositDescBean.PaymentListBean> list = new Gson().fromJson(new JSONObject(msg).getJSONArray("payment_list").toString(), new TypeToken<List<DepositDescBean.PaymentListBean>>() {
            }.getType());
            paymentList.addAll(list);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 微信支付的结果经 RxBus 以 "pay" 事件送回
        disposable = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            // Only `EventEntity` objects keyed "pay" are handled. A value of "success" counts as
            // paid and anything else as failed.
            if (o instanceof EventEntity && ((EventEntity) o).getKey().equals("pay")) {
                payResult("success".equals(((EventEntity) o).getValue()));
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                String type = null;
                for (DepositDescBean.PaymentListBean item : paymentList) {
                    if (item.isSelect()) {
                        type = item.getPayment_type();
                    }
                }
                // With no row selected, no request is sent.
                if (type == null) {
                    showToast("请选择支付方式");
                    return;
                }
                pay(type);
                break;
        }
    }

    /**
     * pay_name 与收银台一致："alipay"、"weixin"，其它方式照原名发送。
     */
    private void pay(String type) {
        // For example, "支付宝" becomes "alipay" and "微信" becomes "weixin".
        String payName = type.equals("支付宝") ? "alipay" : type.equals("微信") ? "weixin" : type;
        Map<String, String> map = Api.getParameters();
        map.put("action", "deposit_pay");
        map.put("pay_name", payName);
        RequestManager.getInstance().mServiceStore.deposit(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.e(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("error") == 0) {
                                Gson gson = new Gson();
                                Pay2Bean pay2Bean = gson.fromJson(data, Pay2Bean.class);
                                // An `is_payment` of 0 means nothing has to be paid through a
                                // payment app, so it is treated as success straight away.
                                if (pay2Bean.getIs_payment() == 0) {
                                    payResult(true);
                                } else if (payName.equals("weixin")) {
                                    wxPay(gson.fromJson(pay2Bean.getPayment().getPay_info(), WxPayBean.class));
                                } else {
                                    alipay(pay2Bean.getPayment().getPay_info());
                                }
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Request errors are only logged; the user gets no message here.
                        LogUtils.e(msg);
                    }
                }));
    }

    private void alipay(final String payInfo) {
        // PayTask.payV2 会阻塞，必须异步调用
        new Thread(() -> {
            Map<String, String> result = new PayTask(ChongZhiOneActivity.this).payV2(payInfo, true);
            // resultStatus 为 9000 代表支付成功
            runOnUiThread(() -> payResult(TextUtils.equals(new PayResult(result).getResultStatus(), "9000")));
        }).start();
    }

    private void wxPay(WxPayBean wxPayBean) {
        // The outcome of this request does not return here; it arrives later as the "pay" event on
        // `RxBus` handled in `initData`.
        IWXAPI wxAPI = WXAPIFactory.createWXAPI(this, null);
        PayReq req = new PayReq();
        req.appId = "YOUR_WX_APP_ID";
        req.nonceStr = wxPayBean.getNoncestr();
        req.packageValue = wxPayBean.getPackageX();
        req.sign = wxPayBean.getSign();
        req.partnerId = wxPayBean.getPartnerid();
        req.prepayId = wxPayBean.getPrepayid();
        req.timeStamp = wxPayBean.getTimestamp();
        wxAPI.registerApp("YOUR_WX_APP_ID");
        wxAPI.sendReq(req);
    }

    /**
     * Success closes the page. Failure keeps it open, so the user can choose again and retry.
     */
    private void payResult(boolean success) {
        if (success) {
            showToast("充值成功");
            finish();
        } else {
            showToast("支付失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops late "pay" events from calling `payResult` on a destroyed activity.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
