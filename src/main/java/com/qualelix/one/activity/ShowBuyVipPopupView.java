/*
 * Bottom popup that lets a user buy a membership, paying with Alipay or WeChat Pay. onCreate fills
 * in the user's name and avatar from saved preferences and records the chosen payment method in
 * pay_name. On Pay it sends a buy_vip request, and the reply carries the payment data. For WeChat
 * that data is parsed and handed to the WeChat SDK. For Alipay it is passed to PayTask on a
 * background thread, and the result comes back through mHandler to be shown as a toast.
 */
package com.qualelix.one.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.qualelix.one.R;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.Pay2Bean;
import com.qualelix.one.bean.PayResult;
import com.qualelix.one.bean.WxPayBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
 *
 * 购买会员
 *
 * */

public class ShowBuyVipPopupView extends BottomPopupView {

    private ImageView ivClose = null;
    private ImageView ivUserHead = null;
    private TextView tvPay = null;
    private TextView tvUserName = null;
    private RadioGroup radioGroup = null;
    private LinearLayout llAgree = null;
    private CheckBox cbAgree = null;

    private Context context;
    /**
     * Message code that marks an Alipay result posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Holds "alipay", "weixin" or empty; empty means no method has been chosen yet, and the Pay
     * button then sends nothing.
     */
    private String pay_name = "";

    public ShowBuyVipPopupView(@NonNull Context context) {
        super(context);

        this.context = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        ivClose = findViewById(R.id.ivClose);
        ivUserHead = findViewById(R.id.ivHead);
        radioGroup = findViewById(R.id.radioGroup);
        cbAgree = findViewById(R.id.cbAgree);
        llAgree = findViewById(R.id.llAgree);
        tvPay = findViewById(R.id.tvPay);
        tvUserName = findViewById(R.id.tvName);

        //初始化数据
        pay_name = "";

        String weixin_nickname = PrefLoginUtils.getString(MyApplication.getAppContext(), "weixin_nickname", "");
        String name = "";
        // The WeChat nickname is preferred. Without one the saved phone number is shown, and an
        // empty string if neither is saved.
        if (TextUtils.isEmpty(weixin_nickname)) {
            name = PrefLoginUtils.getString(MyApplication.getAppContext(), "phone", "");
        } else {
            name = weixin_nickname;
        }
        tvUserName.setText(name);

        String user_img = PrefLoginUtils.getString(context, "user_img", "");
        // Loads the avatar from the saved user_img address and crops it to a circle.
        Glide.with(context).load(user_img).circleCrop().into(ivUserHead);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves pay_name unchanged.
                switch (checkedId) {
                    case R.id.rbAliPay:
                        pay_name = "alipay";
                        break;
                    case R.id.rbWePay:
                        pay_name = "weixin";
                        break;
                    default:
                        break;
                }
            }
        });

        tvPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextUtils.isEmpty(pay_name)) {
                    ToastUtils.show("请选择支付方式");
                    return;
                }

                HashMap<String, String> p = Api.getParameters();
                p.put("action", "buy_vip");
                p.put("pay_name", pay_name);

                RequestManager.getInstance().mServiceStore.apiClub(p)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver<>((AppCompatActivity) context, true, new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                LogUtils.e(result);
                                try {
                                    JSONObject object = new JSONObject(result);
                                    if (object.getInt("error") == 0) {

                                        // The popup is dismissed before payment starts, so the
                                        // payment app opens over the screen underneath.
                                        dismiss();
                                        Gson gson = new Gson();
                                        Pay2Bean pay2Bean = gson.fromJson(result, Pay2Bean.class);

                                        Pay2Bean.PaymentBean payment = pay2Bean.getPayment();

                                        // For WeChat, pay_info is a JSON string that is parsed
                                        // into WxPayBean. For Alipay it is the order string and is
                                        // passed through unchanged.
                                        if (pay_name.equals("weixin")) {
                                            WxPayBean wxPayBean = gson.fromJson(payment.getPay_info(), WxPayBean.class);

                                            wxPay(wxPayBean);

                                        } else if (pay_name.equals("alipay")) {
                                            alipay(payment.getPay_info());
                                        }
                                    } else {
                                        ToastUtils.show(object.getString("message"));
                                    }
                                } catch (Exception e) {
                                    // Malformed replies end up here and are only logged, including
                                    // a reply with no payment object, which fails on getPay_info.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String error) {
                                LogUtils.e(error);
                            }
                        }));
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the popup. The Alipay thread posts here to get back to that thread for the
     * toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtils.show("支付成功");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.show("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map travels
     * to mHandler in a SDK_PAY_FLAG message.
     */
    private void alipay(String orderInfo) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask((Activity) context);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Copies the server-signed fields from wxPayBean into a PayReq and sends it to WeChat.
     */
    public void wxPay(WxPayBean wxPayBean) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        PayReq req = new PayReq();
        req.appId = "WX_APP_ID_PLACEHOLDER";
        req.nonceStr = wxPayBean.getNoncestr();
        req.packageValue = wxPayBean.getPackageX();
        req.sign = wxPayBean.getSign();
        req.partnerId = wxPayBean.getPartnerid(); // 微信支付分配的商户号
        req.prepayId = wxPayBean.getPrepayid(); // 微信返回的支付交易会话ID
        req.timeStamp = wxPayBean.getTimestamp();// 时间戳
        // The app id is registered before sendReq, because WeChat accepts requests only from a
        // registered app.
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        api.sendReq(req);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_buy_vip;
    }
}
