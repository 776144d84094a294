/*
 * Checkout screen for a single order. initData asks the server for the order's payment info and
 * shows the total, the account balance and a notes text with coloured and clickable phrases. The
 * user then combines the balance with one of two external channels, "weixin" or "alipay";
 * selecting one always clears the other, and the amounts are recomputed from userMoney and
 * totalFee. On submit, a balance payment first passes a pay-password popup, then pay() sends
 * payment_check. The reply either settles the order at once or returns pay_info for the WeChat or
 * Alipay SDK. Results come back through mHandler or an RxBus "pay" event, and both paths end on
 * MyAllOrderActivity with a tab index.
 */
package com.qualelix.one.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.qualelix.one.R;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.CheckoutCounterBean;
import com.qualelix.one.bean.DepositDescBean;
import com.qualelix.one.bean.EventEntity;
import com.qualelix.one.bean.Pay2Bean;
import com.qualelix.one.bean.PayResult;
import com.qualelix.one.bean.WxPayBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.RxBus;
import com.qualelix.one.tool.Utils;
import com.qualelix.one.widget.Keyboard;
import com.qualelix.one.widget.PayEditText;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收银台
 */

public class CheckoutCounterActivity extends BaseActivity {


    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.iv_balance)
    ImageView ivBalance;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.tv_alipay)
    TextView tvAlipay;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_balance_money)
    TextView tvBalanceMoney;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_wx_pay)
    LinearLayout ll_wx_pay;

    /**
     * Holds whichever popup was created last. The popup button listeners dismiss through this
     * field, so they act on the most recently shown popup.
     */
    CustomPopWindow mCustomPopWindow;

    private String orderId;
    /**
     * Read from the intent extras, defaulting to 0. The value 1 lets both the back arrow and the
     * system back button simply finish; any other value makes the arrow show a confirm popup and
     * makes system back do nothing.
     */
    private int flag;
    /**
     * True while the balance is part of the payment. initData sets it whenever the balance is
     * above 0, and the ll_balance_pay click toggles it.
     */
    private boolean isUseBlance = false;

    /**
     * Sent as "pay_name" in pay(). setWx stores "weixin" and setAlipay stores "alipay";
     * deselecting a channel resets it to "".
     */
    private String payMode = "";//支付方式
    /**
     * 0 means no pay password is stored, which sends submit to SetPwdActivity instead of the
     * password popup.
     */
    private int pay_pass_status;//是否设置支付密码
    /**
     * Parsed from the server strings in initData. Both stay 0 until that response arrives, so
     * clicks made earlier compute with zeros.
     */
    private float userMoney;//余额
    private float totalFee;//需要付款额度
    /**
     * setWx and setAlipay each set their own flag and clear the other, so at most one of these two
     * is true after any setter call.
     */
    private boolean isUseWx = false;
    private boolean isUseAlipay = false;

    //支付宝
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Receives the Alipay result map posted from the background thread in alipay(). It is created
     * during activity construction, so it handles messages on the main thread, where showing
     * toasts and starting activities is allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the Map returned by PayTask.payV2; the cast is unchecked.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                //支付成功
                showToast("支付成功");
                // Closes the other tracked activities before opening the order list. Success
                // passes 2, which becomes flag 1 in startOrderActivity; failure passes 1, which
                // becomes flag 0.
                activitysManager.clearMainOther();
                startOrderActivity(2);
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                showToast("支付失败");
                activitysManager.clearMainOther();
                startOrderActivity(1);
            }
        }
    };
    /**
     * Created in initData with a null app id. wxPay registers the app id just before each request
     * is sent.
     */
    private IWXAPI wxAPI;
    /**
     * One PayReq is reused; wxPay overwrites all seven fields on every call.
     */
    private PayReq req;
    /**
     * Twelve labels for a 4x3 keypad. Index 9 is the blank key and index 11 is "<<" (delete), and
     * handleLogic tests exactly these positions.
     */
    private static final String[] KEY = {"1", "2", "3",
            "4", "5", "6",
            "7", "8", "9",
            "", "0", "<<"};
    /**
     * Owns the RxBus subscription made in initRxbus; onDestroy clears it.
     */
    private CompositeDisposable mCompositeDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_checkout_counter;
    }

    /**
     * Returns "" for null or empty input and otherwise returns the input unchanged, including the
     * literal text "null".
     */
    private String getString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            if (str.equals("null")) {
            }
            return str;
        }
    }

    @Override
    protected void initData() {
        // The null second argument means no app id is bound here; registerApp in wxPay supplies
        // it.
        wxAPI = WXAPIFactory.createWXAPI(this, null);
        req = new PayReq();
        tvTitle.setText("确认订单");
        String userId = PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "");
        // Only the row is hidden. The response handler below can still preselect WeChat through
        // setWx for this user.
        if (userId.equals("10004")) {
            ll_wx_pay.setVisibility(View.GONE);
        }
        // The launching intent must carry extras: "id" is the order id, and "flag" is optional
        // with a default of 0.
        Bundle extras = getIntent().getExtras();
        orderId = extras.getString("id", "");
        flag = extras.getInt("flag", 0);
        pay_pass_status = PrefLoginUtils.getInt(getApplicationContext(), "pay_pass_status", 0);
        // Action "payment" with order_id returns the order totals, the balance and the notes shown
        // below.
        Map<String, String> parameterss = Api.getParameterss();
        parameterss.put("action", "payment");
        parameterss.put("order_id", orderId);
        RequestManager.getInstance().mServiceStore.cart(parameterss).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
            @Override
            public void onSuccess(String string) {
                LogUtils.e(string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // An "error" of 0 marks success. Any other value only shows the server's
                    // "message".
                    if (jsonObject.getInt("error") == 0) {
                        Gson gson = new Gson();
                        CheckoutCounterBean checkoutCounterBean = gson.fromJson(string, CheckoutCounterBean.class);
                        CheckoutCounterBean.OrderInfoBean order_info = checkoutCounterBean.getOrder_info();
                        String total_fee = order_info.getTotal_fee();
                        String formated_total_fee = order_info.getFormated_total_fee();
                        tvMoney.setText(formated_total_fee);

                        String user_money = checkoutCounterBean.getUser_money();
                        tvBalanceMoney.setText("余额：¥" + user_money);

                        // Float.valueOf throws on non-numeric text. The catch below swallows that,
                        // and everything after it, including the notes and the preselection, is
                        // left unset.
                        userMoney = Float.valueOf(user_money);
                        totalFee = Float.valueOf(total_fee);

                        String notes = checkoutCounterBean.getNotes();

                        List<String> notes_arr_1 = checkoutCounterBean.getNotes_arr_1();
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(notes);
                        for (int i = 0; i < notes_arr_1.size(); i++) {
                            String s = notes_arr_1.get(i);
                            // indexOf styles only the first occurrence. Example: notes "Read the
                            // Terms now" with s "Terms" gives start 9 and end 14. A phrase that is
                            // absent gives start -1, and setSpan then throws into the catch.
                            int start = notes.indexOf(s);
                            int end = start + s.length();
                            setColor(spannableStringBuilder, Utils.getColor(R.color.color_333333), start, end);
                        }
                        List<CheckoutCounterBean.NotesArr2Bean> notesArr2Beans = checkoutCounterBean.getNotes_arr_2();
                        for (int i = 0; i < notesArr2Beans.size(); i++) {
                            CheckoutCounterBean.NotesArr2Bean notesArr2Bean = notesArr2Beans.get(i);
                            String title = notesArr2Bean.getTitle();
                            int start = notes.indexOf(title);
                            int end = start + title.length();
                            // The clickable span and the colour span cover the same range; the
                            // colour comes from the ForegroundColorSpan because setClick's span
                            // does not apply a link colour.
                            setClick(spannableStringBuilder, notesArr2Bean.getUrl(), start, end);
                            setColor(spannableStringBuilder, Utils.getColor(R.color.color_c05451), start, end);
                        }
                        // ClickableSpan taps are only delivered when the TextView uses
                        // LinkMovementMethod.
                        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
                        tvDescription.setText(spannableStringBuilder);

                        // Worked case: balance 30 and total 100 gives "支付¥30.0" on the balance row
                        // and WeChat preselected with 70.0. With balance 150 the balance covers
                        // everything and no channel is selected. With a balance equal to the
                        // total, the else branch runs and calls setWx(0.0).
                        if (userMoney > 0) {
                            if (userMoney > totalFee) {//余额足够支付全部金额
                                tvBalance.setText("支付¥" + totalFee);
                            } else {
                                tvBalance.setText("支付¥" + userMoney);
                                setWx(totalFee - userMoney);
                            }
                            ivBalance.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
                            isUseBlance = true;
                        } else {
                            // With no balance, WeChat is preselected for the full total and
                            // isUseBlance stays false.
                            setWx(totalFee);
                        }
                    } else {
                        showToast(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.e(error);
            }
        }));
        initRxbus();
    }


    /**
     * ButterKnife routes clicks on all seven listed views here.
     */
    @OnClick({R.id.iv_back, R.id.ll_balance_pay, R.id.ll_wx_pay, R.id.ll_alipay, R.id.tv_chongzhi, R.id.iv_tips, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (flag == 1) {
                    finish();
                } else {
                    showReturnPop();
                }
                break;
            case R.id.ll_balance_pay:
                // Turning the balance off gives the currently selected external channel the full
                // total again through its setter.
                if (isUseBlance) {//使用余额标志
                    ivBalance.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));//不使用余额
                    isUseBlance = false;
                    tvBalance.setText("");
                    //判断其他支付方式
                    if (isUseWx) {
                        setWx(totalFee);
                    }
                    if (isUseAlipay) {
                        setAlipay(totalFee);
                    }

                } else {//不使用余额
                    // Turning the balance on recomputes what the selected channel still owes.
                    // Example: balance 30 and total 100 with Alipay selected gives
                    // setAlipay(70.0). No channel is selected here if none was before.
                    if (userMoney > 0) {
                        if (userMoney > totalFee) {//可抵消
                            tvBalance.setText("支付¥" + totalFee);
                            if (isUseWx) {
                                setWx(0);
                            }
                            if (isUseAlipay) {
                                setAlipay(0);
                            }
                        } else {
                            tvBalance.setText("支付¥" + userMoney);
                            if (isUseWx) {
                                setWx(totalFee - userMoney);
                            }
                            if (isUseAlipay) {
                                setAlipay(totalFee - userMoney);
                            }
                        }
                    } else {
                        // A zero balance still marks the balance as used, showing ¥0. Submit then
                        // takes the pay("0") branch because userMoney is not above 0.
                        tvBalance.setText("支付¥0");
                        if (isUseWx) {
                            setWx(totalFee);
                        }
                        if (isUseAlipay) {
                            setAlipay(totalFee);
                        }
                    }
                    ivBalance.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
                    isUseBlance = true;
                }

                break;

            // Deselecting WeChat leaves no channel selected and clears payMode, so submit then
            // needs the balance alone to cover the total.
            case R.id.ll_wx_pay:
                if (isUseWx) {
                    payMode = "";
                    ivWx.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
                    tvWx.setText("");
                    isUseWx = false;
                } else {
                    //判断是否使用余额
                    if (isUseBlance) {
                        if (userMoney > 0) {
                            if (userMoney > totalFee) {//可抵消
                                setWx(0);
                            } else {
                                setWx(totalFee - userMoney);
                            }
                        } else {
                            setWx(totalFee);
                        }
                    } else {
                        setWx(totalFee);
                    }
                }

                break;
            case R.id.ll_alipay:

                if (isUseAlipay) {
                    payMode = "";
                    ivAlipay.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
                    tvAlipay.setText("");
                    isUseAlipay = false;
                } else {
                    //判断是否使用余额
                    if (isUseBlance) {
                        if (userMoney > 0) {
                            if (userMoney > totalFee) {//可抵消
                                setAlipay(0);
                            } else {
                                setAlipay(totalFee - userMoney);
                            }
                        } else {
                            setAlipay(totalFee);
                        }
                    } else {
                        setAlipay(totalFee);
                    }
                }
                break;
            case R.id.tv_chongzhi:
                Bundle bundle = new Bundle();
                // Passes the "money" value stored in preferences, not the userMoney parsed from
                // this order response.
                bundle.putString("balance", PrefLoginUtils.getString(this, "money", ""));
                startActivity(BalanceActivity.class, bundle, false);
                break;
            case R.id.iv_tips:
                // Loads the deposit description first; the tips popup opens only after a
                // successful reply.
                getData();
                break;
            case R.id.tv_submit:
                //判断支付方式
                if (isUseBlance) {//使用余额
                    if (isUseWx || isUseAlipay) {//选择使用微信或者支付宝
                    } else {
                        if (userMoney < totalFee) {//只用余额且余额不足
                            showToast("余额不足");
                            return;
                        }
                    }

                } else {//没有使用余额
                    if (isUseWx || isUseAlipay) {//选择使用微信或者支付宝
                    } else {//没有选择使用微信或者支付宝
                        // Without the balance, one external channel is required.
                        showToast("请选择支付方式");
                        return;
                    }
                }
                //判断是否使用余额
                if (isUseBlance) {//使用余额
                    if (userMoney > 0) {
                        // Re-read from preferences on every submit, so a password stored after
                        // this screen opened is seen.
                        pay_pass_status = PrefLoginUtils.getInt(getApplicationContext(), "pay_pass_status", 0);
                        if (pay_pass_status == 0) {
                            startActivity(SetPwdActivity.class, false);
                        } else {
                            showPop();
                        }
                    } else {
                        // "0" tells payment_check not to apply the balance. pay("1") is only
                        // reached after the password check succeeds.
                        pay("0");
                    }
                } else {//未使用余额
                    pay("0");
                }
                break;
        }
    }

    /**
     * Confirm-on-leave popup. Outside taps do not dismiss it, so one of its two buttons must be
     * used.
     */
    private void showReturnPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_return, null);
        handleLogic2(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)//显示的布局，还可以通过设置一个View
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .enableOutsideTouchableDissmiss(false)
                .setBgDarkAlpha(0.5f)
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void handleLogic2(View contentView) {

        // Both buttons clear the other activities, but only tv_sure opens the order list, at flag
        // 0.
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            mCustomPopWindow.dissmiss();
            activitysManager.clearMainOther();
        });
        contentView.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            mCustomPopWindow.dissmiss();
            activitysManager.clearMainOther();
            startOrderActivity(1);
        });
    }

    private void getData() {
        // Action "deposit_desc" returns the recharge description shown in the tips popup.
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "deposit_desc");
        RequestManager.getInstance().mServiceStore.deposit(parameters).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
            @Override
            public void onSuccess(String string) {
                LogUtils.e(string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.getInt("error") == 0) {
                        Gson gson = new Gson();
                        DepositDescBean depositDescBean = gson.fromJson(string, DepositDescBean.class);
                        // The raw response string is passed along, but handleLogicTips reads only
                        // the parsed bean.
                        showTipsPop(depositDescBean, string);
                    } else {
                        showToast(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.e(error);
            }
        }));
    }

    private void showTipsPop(DepositDescBean depositDescBean, String string) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_chongzhi_tips, null);
        handleLogicTips(contentView, depositDescBean, string);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(contentView).setClippingEnable(false).enableBackgroundDark(true).setBgDarkAlpha(0.5f).create().showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    /**
     * 充值说明提示弹框
     *
     * @param contentView
     */
    private void handleLogicTips(View contentView, DepositDescBean depositDescBean, String string) {
        // This local tvTips belongs to the popup layout and hides the activity field of the same
        // name.
        TextView tvTips = contentView.findViewById(R.id.tv_tips);
        tvTips.setText(depositDescBean.getPayment_per_desc());

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            mCustomPopWindow.dissmiss();
        });
        // Inside this popup the recharge button only dismisses the popup.
        contentView.findViewById(R.id.tv_chongzhi).setOnClickListener(v -> {
            mCustomPopWindow.dissmiss();
            Bundle bundle = new Bundle();
        });
    }

    /**
     * 输入密码弹框
     */
    private void showPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_psd, null);
        handleLogic(contentView);
        // Shown full-width at the bottom, and outside taps cannot dismiss it, so the keypad and
        // field stay until the password is checked.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(contentView).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setClippingEnable(false).enableBackgroundDark(true).enableOutsideTouchableDissmiss(false).setBgDarkAlpha(0.5f).create().showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void handleLogic(View contentView) {
        PayEditText payEditText = (PayEditText) contentView.findViewById(R.id.pet_pwd);
        Keyboard keyboard = (Keyboard) contentView.findViewById(R.id.kbd_key);
        keyboard.setKeyboardKeys(KEY);
        // Position 9, the blank key, is ignored. Positions 0 to 8 and 10 append their label, 11
        // deletes one character, and positions from 12 up do nothing.
        keyboard.setOnClickKeyboardListener((position, value) -> {
            if (position != 9) {
                if (position < 12 && position != 11) {
                    payEditText.add(value);
                } else if (position == 11) {
                    payEditText.remove();
                }
            } else {
                return;
            }
        });
        // Runs when PayEditText reports the input complete; the entered password is sent with
        // action "check_pay_pass".
        payEditText.setOnInputFinishedListener(password -> {
            Map<String, String> parameters = Api.getParameters();
            parameters.put("action", "check_pay_pass");
            parameters.put("pay_pass", password);

            RequestManager.getInstance().mServiceStore.account(parameters).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                @Override
                public void onSuccess(String string) {
                    LogUtils.e(string);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        if (jsonObject.getInt("error") == 0) {
                            int status = jsonObject.getInt("status");
                            // A status of 1 closes the popup and pays with the balance. Any other
                            // status clears the field for another try while the popup stays open.
                            if (status == 1) {
                                mCustomPopWindow.dissmiss();
                                pay("1");
                            } else {
                                showToast("密码错误.重新输入");
                                payEditText.clearPsd();
                            }
                        } else {
                            showToast(jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    LogUtils.e(error);
                }
            }));
        });
    }

    /**
     * Sends payment_check with the order id, use_surplus (str, "1" after a password check,
     * otherwise "0") and pay_name, which is payMode at the moment of the call.
     */
    final void pay(String str) {
        Map<String, String> parameterss = Api.getParameterss();
        parameterss.put("action", "payment_check");
        parameterss.put("order_id", orderId);
        parameterss.put("use_surplus", str);
        parameterss.put("pay_name", payMode);

        RequestManager.getInstance().mServiceStore.cart(parameterss).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
            @Override
            public void onSuccess(String string) {
                LogUtils.e(string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.getInt("error") == 0) {
                        Gson gson = new Gson();
                        Pay2Bean pay2Bean = gson.fromJson(string, Pay2Bean.class);
                        int isPayment = pay2Bean.getIs_payment();
                        // An is_payment of 0 means the server settled the order without an
                        // external channel, so the order list opens at flag 1 and no SDK is
                        // called.
                        if (isPayment == 0) {
                            startOrderActivity(2);
                        } else {
                            Pay2Bean.PaymentBean payment = pay2Bean.getPayment();
                            // For WeChat, pay_info is JSON parsed into WxPayBean; for Alipay it is
                            // passed as the raw order string. If neither flag is set here, nothing
                            // further happens after this reply.
                            if (isUseWx) {
                                WxPayBean wxPayBean = gson.fromJson(payment.getPay_info(), WxPayBean.class);
                                wxPay(wxPayBean);
                            }
                            if (isUseAlipay) {
                                alipay(payment.getPay_info());
                            }
                        }
                    } else {
                        showToast(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.e(error);
            }
        }));
    }

    private void initRxbus() {
        mCompositeDisposable = new CompositeDisposable();

        // Listens on the shared bus for the rest of the activity's life. Only EventEntity items
        // with key "pay" act: "success" opens the order list at flag 1 and "error" opens it at
        // flag 0. Other values and keys are ignored.
        Disposable disposable = RxBus.getInstance().toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            if (o instanceof EventEntity) {
                EventEntity eventEntity = (EventEntity) o;
                String key = eventEntity.getKey();
                if (key.equals("pay")) {
                    String value = eventEntity.getValue();
                    if (value.equals("success")) {
                        startOrderActivity(2);
                    } else if (value.equals("error")) {
                        startOrderActivity(1);
                    }
                } else {
                    return;
                }
            }
        });
        mCompositeDisposable.add(disposable);
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result is
     * handed to mHandler, which does not check msg.what.
     */
    private void alipay(final String yePay) {
        Runnable payRunnable = new Runnable() {


            @Override
            public void run() {
                // The activity is passed so the SDK can open its payment UI from it.
                PayTask alipay = new PayTask(CheckoutCounterActivity.this);
                Map<String, String> result = alipay.payV2(yePay, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Copies the server-signed fields into the shared PayReq, registers the app id, then sends.
     * The outcome does not come back to this method.
     */
    public void wxPay(WxPayBean wxPayBean) {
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

    //设置支付宝
    public void setAlipay(float money) {
        tvAlipay.setText("支付¥" + money);
        tvWx.setText("");
        payMode = "alipay";
        isUseAlipay = true;
        isUseWx = false;
        ivAlipay.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
        ivWx.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
    }

    //设置微信
    public void setWx(float money) {
        tvWx.setText("支付¥" + money);
        tvAlipay.setText("");
        payMode = "weixin";
        isUseWx = true;
        isUseAlipay = false;
        ivWx.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
        ivAlipay.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
    }


    @Override
    public void onBackPressed() {
        if (flag == 1) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes the RxBus subscription, so a late "pay" event cannot start an activity
        // from a destroyed screen.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    private void startOrderActivity(int currentItem) {
        Bundle bundle = new Bundle();
        // The caller's value minus one is stored as "flag". Example: success passes 2, giving flag
        // 1.
        bundle.putInt("flag", currentItem - 1);
        startActivity(MyAllOrderActivity.class, bundle, true);
    }

    /**
     * INCLUSIVE_EXCLUSIVE means text later inserted at start takes the colour and text inserted at
     * end does not. The same builder is returned for chaining.
     */
    public SpannableStringBuilder setColor(SpannableStringBuilder spannableStringBuilder, int color, int start, int end) {
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableStringBuilder.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public SpannableStringBuilder setSize(SpannableStringBuilder spannableStringBuilder, int size, int start, int end) {
        // AbsoluteSizeSpan with a single int treats the size as pixels.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(size);
        spannableStringBuilder.setSpan(absoluteSizeSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public SpannableStringBuilder setClick(SpannableStringBuilder spannableStringBuilder, String url, int start, int end) {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so the span adds no link colour. The colour comes from the
                // separate ForegroundColorSpan, and only the underline is turned off.
                ds.setUnderlineText(false);// 去除超链接的下划线
            }

            @Override
            public void onClick(View widget) {
                // An empty or null url makes the tap do nothing; otherwise WebActivity opens with
                // it under "url".
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    startActivity(WebActivity.class, bundle, false);
                }

            }
        };
        spannableStringBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

}
