/*
 * Runs checkout for one goods item. It loads the item's price and fee list, shows a running total,
 * and collects an address, a remark and an optional identification add-on. It then creates an
 * order and opens a payment sheet. Control flows from initData to getData and getBalance, then to
 * submitOrder, which opens ShowPayPopupView; its pay button calls submitPayOrder, which goes
 * either straight to pay or through the password keypad (showPop, handleLogic) first. pay hands
 * the server's payment info to the WeChat or Alipay SDK, and startOrderActivity closes the screen
 * by opening the order list. The popups and request callbacks all read and write shared fields
 * such as totalMoney, balance, fee, orderId, payMode and the three isUse flags.
 */
package com.qualelix.one.activity.askgoods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.activity.Base2Activity;
import com.qualelix.one.activity.ChongZhiOneActivity;
import com.qualelix.one.activity.ChongZhiSuccessActivity;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.activity.MyAllOrderActivity;
import com.qualelix.one.activity.SetPwdActivity;
import com.qualelix.one.activity.ShippingAddressActivity;
import com.qualelix.one.bean.BuyInfo;
import com.qualelix.one.bean.CheckoutCounterBean;
import com.qualelix.one.bean.DepositDescBean;
import com.qualelix.one.bean.OrderInfo;
import com.qualelix.one.bean.Pay2Bean;
import com.qualelix.one.bean.PayResult;
import com.qualelix.one.bean.RegistBean;
import com.qualelix.one.bean.ShippingAddressBean;
import com.qualelix.one.bean.WxPayBean;
import com.qualelix.one.bean.chat.ChatOrderBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.Utils;
import com.qualelix.one.tool.helper.DisplayUtils;
import com.qualelix.one.widget.Keyboard;
import com.qualelix.one.widget.PayEditText;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

public class BuyGoodsActivity extends Base2Activity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tvLevel)
    TextView tvLevel;
    @BindView(R.id.tvFee)
    TextView tvFee;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvTotal)
    TextView tvTotal;
    @BindView(R.id.ivGoodsHead)
    ImageView ivGoodsHead;
    @BindView(R.id.tvIdentifyLevel)
    TextView tvIdentifyLevel;
    @BindView(R.id.tvIdentifyFee)
    TextView tvIdentifyFee;
    @BindView(R.id.tvIdentifyDesc)
    TextView tvIdentifyDesc;
    @BindView(R.id.ivIdentify)
    ImageView ivIdentify;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvRemark)
    TextView tvRemark;
    /**
     * The password popup built in showPop. The keypad listeners attached in handleLogic dismiss
     * through this field, so it must point at the current popup before the user can tap.
     */
    protected CustomPopWindow mCustomPopWindow;
    private String goods_id = "";
    /**
     * Written to msg.what by alipay(). mHandler does not look at what, so it treats every message
     * it receives as an Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI wxAPI;
    /**
     * Set only when the checkout request in submitOrder succeeds, and null before that.
     * submitPayOrder, pay and startOrderActivity all send or store this value.
     */
    private String orderId;//订单id
    /**
     * Stays "" until getBalance succeeds, and holds the server's user_money text after that. The
     * payment sheet parses it with Double.valueOf each time it decides how much to take from the
     * balance.
     */
    private String balance = "";//余额
    private PayReq req;
    /**
     * Decimal text of the order total, built by adding the parsed doubles and appending "". For
     * example, shop_price "100" and fee "5" give 105.0, which is stored as "105.0". submitOrder
     * parses it back to a double for the payment sheet.
     */
    private String totalMoney = "";
    private String address = "";
    private int selectArea = 1;
    private String shop_price;//商城原价
    private String fee;//手续费
    private String goods_thumb;
    private String goods_price;
    private String goods_name;
    /**
     * The three payment-choice flags are written by the payment sheet. setWx and setAlipay keep
     * isUseWx and isUseAlipay from both being true, and isUseBlance can be combined with either
     * one.
     */
    private boolean isUseBlance = false;//使用余额
    private boolean isUseWx = false;//使用微信
    private boolean isUseAlipay = false;//使用支付宝
    /**
     * Sent as pay_name in pay(). setWx stores "weixin", setAlipay stores "alipay", and deselecting
     * either one resets it to "".
     */
    private String payMode = "";
    /**
     * Amount taken off the sheet's totalFee, both for display and when pay is pressed. Each toggle
     * handler resets it to 0 first, and it is set to the service fee only when the balance is
     * larger than the whole total.
     */
    private double tempMoney = 0;
    /**
     * Flipped between 0 and 1 by the ivIdentify tap, and sent as "0" or "1" in the checkout
     * request.
     */
    private int identify = 0;//0不鉴定1鉴定
    private String identifyFee;//鉴定
    /**
     * Pre-fills the remark sheet and is sent with the checkout. It changes only when the remark
     * sheet's confirm button is tapped.
     */
    private String remarks = "";//订单备注

    /**
     * A Handler created without a Looper binds to the thread that builds it, which is the main
     * thread here because it is a field initializer of the activity. Alipay results posted from
     * the worker thread in alipay() therefore show their toast and navigate on the UI thread.
     */
    private Handler mHandler = new Handler() {

        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // msg.obj is the map returned by PayTask.payV2, which PayResult wraps so its status
            // code can be read.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                showToast("支付成功");
                // Clears the other activities and then opens the order list, on tab 2 after a
                // success and tab 1 after a failure.
                activitysManager.clearMainOther();
                startOrderActivity(2);
            } else {
                showToast("支付失败");
                activitysManager.clearMainOther();
                startOrderActivity(1);
            }
        }

    };
    /**
     * The address fields are filled by onActivityResult and stay null until the user picks an
     * address. submitOrder sends them as they are.
     */
    private String consignee;
    private String mobile;
    private String country_code;
    private String province;
    private String city;
    private String region;
    private String district;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_goods;
    }

    /**
     * Creates the WeChat API and the PayReq that wxPay reuses, then reads goods_id. The launching
     * intent must carry extras, because getExtras() returns null otherwise and the getString call
     * would then throw.
     */
    @Override
    protected void initData() {
        wxAPI = WXAPIFactory.createWXAPI(this, null);
        req = new PayReq();
        Bundle bundle = getIntent().getExtras();
        goods_id = bundle.getString("goods_id", "");
        tv_title.setText("购买商品");
        // The two requests run on their own. The balance may arrive before or after the goods
        // data, and the payment sheet reads whatever balance holds when it opens.
        getData();
        getBalance();
    }

    /**
     * Sends action "buy" with the goods id. When error is 0, it parses a BuyInfo, fills the fee
     * rows and the goods card, computes the total and shows the confirmation popup.
     */
    private void getData() {
        Map<String, Object> params = Api.getParameters();
        params.put("action", "buy");
        params.put("goods_id", goods_id);
        RequestManager.getInstance().mServiceStore
                .apiClub(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int erroNo = jsonObject.getInt("error");
                            if (erroNo == 0) {
                                BuyInfo buyInfo = new Gson().fromJson(response, BuyInfo.class);
                                // Each fee entry is matched by its type: "service" fills the
                                // service-fee row and sets fee, and "identify" fills the
                                // identification row and sets identifyFee. If a type appears more
                                // than once, the last entry wins.
                                if (buyInfo.fee_list != null && buyInfo.fee_list.size() != 0) {
                                    for (int i = 0; i < buyInfo.fee_list.size(); i++) {
                                        if (buyInfo.fee_list.get(i).type.equals("service")) {
                                            tvLevel.setText(buyInfo.fee_list.get(i).label);
                                            tvFee.setText("¥" + buyInfo.fee_list.get(i).fee);
                                            tvDesc.setText(buyInfo.fee_list.get(i).desc);
                                            fee = buyInfo.fee_list.get(i).fee;
                                        }
                                        if (buyInfo.fee_list.get(i).type.equals("identify")) {
                                            tvIdentifyLevel.setText(buyInfo.fee_list.get(i).label);
                                            tvIdentifyFee.setText("-¥" + buyInfo.fee_list.get(i).fee);
                                            tvIdentifyDesc.setText(buyInfo.fee_list.get(i).desc);
                                            identifyFee = buyInfo.fee_list.get(i).fee;
                                        }
                                    }
                                }
                                // The goods description is used both as the visible content text
                                // and as the goods_name later put into the chat order in
                                // startOrderActivity.
                                tvContent.setText(buyInfo.goods.goods_desc);
                                tvPrice.setText(buyInfo.goods.shop_price_format);
                                shop_price = buyInfo.goods.shop_price;
                                // Adds the raw shop price and the service fee. Without a "service"
                                // entry, fee stays null, so parsing throws and the catch below
                                // skips the image and the popup.
                                totalMoney = Double.valueOf(shop_price) + Double.valueOf(fee) + "";
                                tvTotal.setText(totalMoney);
                                Glide.with(BuyGoodsActivity.this)
                                        .load(buyInfo.goods.goods_thumb)
                                        .transform(new CenterCrop(), new RoundedCorners(DisplayUtils.dp2px(5)))
                                        .into(ivGoodsHead);
                                goods_thumb = buyInfo.goods.goods_thumb;
                                goods_price = buyInfo.goods.shop_price_format;
                                goods_name = buyInfo.goods.goods_desc;
                                // A centered notice pops up each time the goods data loads
                                // successfully.
                                XPopup.Builder builder = new XPopup.Builder(BuyGoodsActivity.this);
                                ShowSureGoodsNumPopupView showSureGoodsNumPopupView = new ShowSureGoodsNumPopupView(BuyGoodsActivity.this);
                                builder.asCustom(showSureGoodsNumPopupView)
                                        .show();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Centered notice using the pop_sure_goods_num layout. Both its confirm button and its close
     * icon only dismiss it, and it changes no state.
     */
    class ShowSureGoodsNumPopupView extends CenterPopupView {
        public ShowSureGoodsNumPopupView(Context context) {
            super(context);
        }

        private ImageView ivClose = null;
        private TextView tvSure = null;

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_sure_goods_num;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            ivClose = findViewById(R.id.ivClose);
            tvSure = findViewById(R.id.tvSure);
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Bottom sheet for editing the order remark, pre-filled from remarks. Confirming saves the
     * text to remarks and tvRemark but leaves the sheet open; only the close icon dismisses it.
     */
    class ShowOrderRemarkPopupView extends BottomPopupView {
        public ShowOrderRemarkPopupView(Context context) {
            super(context);
        }

        private ImageView ivClose = null;
        private EditText etRemark = null;
        private TextView tvSure = null;
        private TextView tvNum = null;

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_order_remark;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            ivClose = findViewById(R.id.ivClose);
            etRemark = findViewById(R.id.etRemark);
            tvSure = findViewById(R.id.tvSure);
            tvNum = findViewById(R.id.tvNum);
            etRemark.setText(remarks);
            // Only afterTextChanged does any work. It refreshes the counter with the current
            // character count, for example "12/100".
            etRemark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s)) {
                        tvNum.setText("0/100");
                    } else {
                        tvNum.setText(s.toString().length() + "/100");
                    }
                }
            });
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is stored here, and submitOrder reads it when the checkout request
                    // is sent.
                    remarks = etRemark.getText().toString();
                    tvRemark.setText(remarks);
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

    }

    @OnClick({R.id.ivIdentify, R.id.iv_back, R.id.tvRemark, R.id.tvSubmit, R.id.tvAddress})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivIdentify:
                // The tap is ignored until getData has loaded the shop price, the service fee and
                // the identification fee.
                if (TextUtils.isEmpty(shop_price) || TextUtils.isEmpty(fee) || TextUtils.isEmpty(identifyFee)) {
                    break;
                }
                // Flips the flag and then rebuilds the total from the raw prices, so repeated taps
                // never add up. For example, with price 100, fee 5 and identification 20, the
                // total reads "125.0" when selected and "105.0" when cleared.
                if (identify == 0) {
                    identify = 1;
                } else {
                    identify = 0;
                }
                if (identify == 0) {
                    ivIdentify.setImageResource(R.drawable.submit_order_btn_nor);
                    totalMoney = Double.valueOf(shop_price) + Double.valueOf(fee) + "";
                } else {
                    ivIdentify.setImageResource(R.drawable.submit_order_btn_sel);
                    totalMoney = Double.valueOf(shop_price) + Double.valueOf(fee) + Double.valueOf(identifyFee) + "";
                }
                tvTotal.setText(totalMoney);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvSubmit:
                // The submit button needs a non-empty address label. onActivityResult fills that
                // label when an address comes back.
                if (TextUtils.isEmpty(tvAddress.getText().toString())) {
                    showToast("请选择收货地址");
                    return;
                }
                submitOrder();
                break;
            case R.id.tvAddress:
                // Opens the address list with flag 1. The chosen address comes back through
                // onActivityResult, which checks the result code 100 rather than this request
                // code.
                Intent intent5 = new Intent(getApplicationContext(), ShippingAddressActivity.class);
                intent5.putExtra("flag", 1);
                startActivityForResult(intent5, 100);
                break;
            case R.id.tvRemark:
                // Builds a new remark sheet on each tap, so it always opens showing the latest
                // saved remarks.
                XPopup.Builder builder = new XPopup.Builder(BuyGoodsActivity.this);
                ShowOrderRemarkPopupView showOrderRemarkPopupView = new ShowOrderRemarkPopupView(BuyGoodsActivity.this);
                builder.asCustom(showOrderRemarkPopupView)
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Sends action "member_info" and keeps only the member's user_money as the balance text. A
     * failed request leaves balance at "".
     */
    private void getBalance() {
        Map<String, Object> params = Api.getParameters();
        params.put("action", "member_info");
        RequestManager.getInstance().mServiceStore
                .member(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int erroNo = jsonObject.getInt("error");
                            if (erroNo == 0) {
                                RegistBean user = new Gson().fromJson(response, RegistBean.class);
                                RegistBean.MemberInfoBean memberInfoBean = user.getMember_info();
                                balance = memberInfoBean.getUser_money();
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

    /**
     * Sends the checkout with the goods id, the address parts, the remarks and the identification
     * choice. On success it stores the new order id and opens the payment sheet with the current
     * totalMoney converted to a double. Toggling identification after this point does not change
     * an open sheet's total.
     */
    private void submitOrder() {
        Map<String, Object> params = Api.getParameters();
        params.put("action", "checkout");
        params.put("goods_id", goods_id);
        params.put("consignee", consignee);
        params.put("mobile", mobile);
        params.put("country_code", country_code);
        params.put("region", region);
        params.put("province", province);
        params.put("city", city);
        params.put("remarks", remarks);
        params.put("identify", identify + "");
        params.put("district", district);
        params.put("address", address);
        RequestManager.getInstance().mServiceStore
                .apiClub(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int erroNo = jsonObject.getInt("error");
                            if (erroNo == 0) {
                                OrderInfo orderInfo = new Gson().fromJson(response, OrderInfo.class);
                                orderId = orderInfo.order_id;
                                XPopup.Builder builder = new XPopup.Builder(BuyGoodsActivity.this);
                                ShowPayPopupView showPayPopupView = new ShowPayPopupView(BuyGoodsActivity.this, Double.valueOf(totalMoney));
                                builder.asCustom(showPayPopupView)
                                        .show();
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

    /**
     * Sends action "payment" for the stored order. On success it picks the next step: if balance
     * is selected and positive, it shows the password keypad; otherwise it calls pay("0") so the
     * balance is not used.
     */
    private void submitPayOrder() {
        Map<String, Object> params = Api.getParameterss();
        params.put("action", "payment");
        params.put("order_id", orderId);
        RequestManager.getInstance().mServiceStore
                .cart(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int erroNo = jsonObject.getInt("error");
                            if (erroNo == 0) {
                                CheckoutCounterBean checkoutCounterBean = new Gson().fromJson(response, CheckoutCounterBean.class);
                                checkoutCounterBean.getOrder_info().getTotal_fee();
                                checkoutCounterBean.getUser_money();
                                if (isUseBlance) {//是否用了余额 余额必须是0以上才可以选择余额支付
                                    if (Double.valueOf(BuyGoodsActivity.this.balance) > 0) {
                                        // If the stored pay_pass_status is 0, the password-setup
                                        // screen is started first. The keypad popup is then shown
                                        // here in either case.
                                        int status = PrefLoginUtils.getInt(getApplicationContext(), "pay_pass_status", 0);
                                        if (status == 0) {
                                            startActivity(SetPwdActivity.class, false);
                                        }
                                        showPop();
                                    } else {
                                        pay("0");
                                    }
                                } else {
                                    pay("0");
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


    /**
     * Copies the server's prepay fields into the shared PayReq, registers the app id with the
     * WeChat API and sends the request to the WeChat app.
     */
    public void wxPay(WxPayBean bean) {
        req.appId = "YOUR_WECHAT_APP_ID";
        req.nonceStr = bean.getNoncestr();
        req.packageValue = bean.getPackageX();
        req.sign = bean.getSign();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.timeStamp = bean.getTimestamp();
        wxAPI.registerApp("YOUR_WECHAT_APP_ID");
        wxAPI.sendReq(req);
    }

    /**
     * The twelve keypad labels, in position order 0 to 11: digits 1 to 9 at positions 0 to 8, a
     * blank at 9, 0 at 10 and delete at 11. The listener in handleLogic relies on these positions.
     */
    private static final String[] KEY = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "<<"};

    /**
     * Inflates the password layout and wires its keypad before the popup is built. The popup opens
     * at the bottom with the background dimmed to 0.5, and outside touches do not close it, so
     * only the close icon or a correct password dismisses it.
     */
    private void showPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_psd, null);
        handleLogic(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                .setClippingEnable(false)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .enableOutsideTouchableDissmiss(false)
                .setBgDarkAlpha(0.5f) // 控制亮度
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Connects the on-screen keypad to the password field and checks the finished password with
     * the server before any balance payment is made.
     */
    private void handleLogic(View contentView) {
        PayEditText ppetPwd = contentView.findViewById(R.id.pet_pwd);
        Keyboard kvKeyboard = contentView.findViewById(R.id.kbd_key);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomPopWindow.dissmiss();
            }
        });
        kvKeyboard.setKeyboardKeys(KEY);

        kvKeyboard.setOnClickKeyboardListener((position, value) -> {
            // Position 9 is the blank key, so taps on it do nothing.
            if (position == 9) {
                //点击空格键
                return;
            }
            // Positions 0 to 10 add their label; position 10 adds "0". Position 11 deletes the
            // last character.
            if (position < 12 && position != 11) {
                //点击0~9按键
                ppetPwd.add(value);
            } else if (position == 11) {
                //点击删除键
                ppetPwd.remove();
            }
        });

        //设置ppetPwd输入结果的监听，当密码输入完成时，该方法会回调
        ppetPwd.setOnInputFinishedListener(psd -> {
            // Runs once the password field reports a complete entry. The password is sent as
            // check_pay_pass, and a response status of 1 closes the popup and calls pay("1"). Any
            // other status shows a wrong-password toast and clears the field for another try.
            Map<String, Object> params = Api.getParameters();

            params.put("action", "check_pay_pass");
            params.put("pay_pass", psd);
            RequestManager.getInstance().mServiceStore
                    .account(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                        @Override
                        public void onSuccess(String response) {
                            LogUtils.e(response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int erroNo = jsonObject.getInt("error");
                                if (erroNo == 0) {
                                    if (jsonObject.getInt("status") == 1) {
                                        mCustomPopWindow.dissmiss();
                                        pay("1");
                                    } else {
                                        showToast("密码错误.重新输入");
                                        ppetPwd.clearPsd();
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
     * 支付
     */
    final void pay(String b) {
        // b is sent as use_surplus: "1" only after the password check succeeds, and "0" from the
        // other paths. payMode goes out as pay_name.
        Map<String, Object> params = Api.getParameterss();
        params.put("action", "payment_check");
        params.put("order_id", orderId);
        params.put("use_surplus", b);
        params.put("pay_name", payMode);
        RequestManager.getInstance().mServiceStore
                .cart(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int erroNo = jsonObject.getInt("error");
                            if (erroNo == 0) {
                                Gson gson = new Gson();
                                Pay2Bean pay2Bean = gson.fromJson(response, Pay2Bean.class);

                                // When is_payment is 0, the order is treated as paid and the order
                                // list opens on tab 2. Otherwise pay_info is handed to whichever
                                // third-party method is selected.
                                if (pay2Bean.getIs_payment() == 0) {
                                    startOrderActivity(2);
                                } else {
                                    Pay2Bean.PaymentBean paymentBean = pay2Bean.getPayment();
                                    // Because setWx and setAlipay keep the two flags from both
                                    // being true, at most one SDK starts. If neither is selected,
                                    // nothing further happens.
                                    if (isUseWx) {
                                        // For WeChat, pay_info is parsed as JSON into the prepay
                                        // fields. For Alipay, the same string is passed through
                                        // unchanged as the order info.
                                        WxPayBean wxPayBean = gson.fromJson(paymentBean.getPay_info(), WxPayBean.class);
                                        wxPay(wxPayBean);
                                    }
                                    if (isUseAlipay) {
                                        alipay(paymentBean.getPay_info());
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
                        // A request error sends the user to the order list on tab 1, the same tab
                        // used after a failed Alipay payment.
                        startOrderActivity(1);
                    }
                }));
    }

    /**
     * 支付宝
     */
    private void alipay(String info) {
        // PayTask.payV2 blocks while the Alipay flow runs, so it runs on a new thread. Its result
        // map is posted to mHandler, which returns to the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(BuyGoodsActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(info, true);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on result code 100 and needs the "result" extra to hold an address item.
        // Cancelling with a null intent leaves the earlier address as it was.
        if (resultCode == 100) {
            //返回的数据
            if (data != null) {
                ShippingAddressBean.AddressListBean addressListBean = (ShippingAddressBean.AddressListBean) data.getSerializableExtra("result");
                consignee = addressListBean.getConsignee();
                mobile = addressListBean.getMobile();
                country_code = addressListBean.getCountry_code();
                region = addressListBean.getRegion();
                province = addressListBean.getProvince();
                city = addressListBean.getCity();
                district = addressListBean.getDistrict();
                address = addressListBean.getAddress();
                // The label puts the consignee and phone on the first line and the region parts
                // joined with no separators on the second, for example "Name
                // 123\nProvinceCityDistrictStreet 1".
                tvAddress.setText(consignee + "  " + mobile + "\n" + province + city + district + address);
            }
        }
    }

    /**
     * Bottom payment sheet. It keeps its own totalFee copy, recomputes the amount each method
     * would pay when a choice is toggled, and checks the choices before starting payment.
     */
    class ShowPayPopupView extends BottomPopupView {
        private TextView tvPay = null;
        private TextView tvTotalMoney = null;
        private TextView tvIdentifyDescPop = null;
        private TextView tvWx = null;
        private TextView tvAlipay = null;
        private TextView tvBalance = null;
        private ImageView ivCancel = null;
        private ImageView iv_balance = null;
        private ImageView ivWx = null;
        private ImageView ivAlipay = null;
        private LinearLayout ll_balance_pay = null;
        private LinearLayout ll_wx_pay = null;
        private LinearLayout ll_alipay = null;
        /**
         * Starts as the order total passed in, and the pay button reduces it by tempMoney before
         * the checks run.
         */
        private double totalFee;
        private int pay_pass_status;

        public ShowPayPopupView(Context context, double totalFee) {
            super(context);
            this.totalFee = totalFee;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_pay_ask_goods;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            tvPay = findViewById(R.id.tvPay);
            tvWx = findViewById(R.id.tv_wx);
            tvTotalMoney = findViewById(R.id.tvTotalMoney);
            tvIdentifyDescPop = findViewById(R.id.tvIdentifyDescPop);
            tvAlipay = findViewById(R.id.tv_alipay);
            tvBalance = findViewById(R.id.tv_balance);
            ivCancel = findViewById(R.id.ivCancel);
            iv_balance = findViewById(R.id.iv_balance);
            ivWx = findViewById(R.id.iv_wx);
            ivAlipay = findViewById(R.id.iv_alipay);
            ll_balance_pay = findViewById(R.id.ll_balance_pay);
            ll_wx_pay = findViewById(R.id.ll_wx_pay);
            ll_alipay = findViewById(R.id.ll_alipay);
            // Shows the balance text as it was when the sheet opened. A balance loaded later does
            // not update this label.
            tvBalance.setText("¥" + balance);
            // Built from the service-fee row's description and amount text. It is made visible
            // only when that combined text is non-empty.
            tvIdentifyDescPop.setText(tvDesc.getText().toString() + tvFee.getText().toString());
            if (!TextUtils.isEmpty(tvIdentifyDescPop.getText().toString())) {
                tvIdentifyDescPop.setVisibility(View.VISIBLE);
            }
            // The recharge link asks the server for deposit info and then opens the matching
            // recharge screen.
            findViewById(R.id.tv_chongzhi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getRechargeData();
                }
            });
            tvTotalMoney.setText(totalFee + "");
            // Tapping again deselects WeChat. Otherwise WeChat is selected with the amount it must
            // cover: the full total, or the total minus a positive balance when balance is also
            // selected. For example, a total of 105.0 with a balance of 30 gives WeChat ¥75.0.
            // With a balance of 200, WeChat gets ¥0.0 and tempMoney takes the service fee.
            ivWx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tempMoney = 0;
                    if (isUseWx) {
                        tvTotalMoney.setText(totalMoney);
                        payMode = "";
                        ivWx.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
                        tvWx.setText("");
                        isUseWx = false;
                    } else {
                        if (isUseBlance) {
                            if (Double.valueOf(balance) > 0) {
                                if (Double.valueOf(balance) > totalFee) {
                                    tempMoney = Double.valueOf(fee);
                                    setWx(0.00);
                                } else {
                                    setWx(totalFee - Double.valueOf(balance));
                                }
                            } else {
                                setWx(totalFee);
                            }
                        } else {
                            setWx(totalFee);
                        }
                    }
                    // The shown total is totalFee minus tempMoney. For example, 105.0 minus a fee
                    // of 5.0 shows 100.0 when the balance covers everything.
                    tvTotalMoney.setText(totalFee - tempMoney + "");
                }
            });

            // Turning balance off gives any selected third-party method the full total again.
            // Turning it on splits the total: the third-party method pays whatever the balance
            // leaves, or 0.0 when the balance is larger than the total.
            iv_balance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    tempMoney = 0;
                    if (isUseBlance) {
                        iv_balance.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
                        isUseBlance = false;
                        if (isUseWx) {
                            setWx(totalFee);
                        }
                        if (isUseAlipay) {
                            setAlipay(totalFee);
                        }
                    } else {
                        // A balance that is still empty, because getBalance has not succeeded,
                        // blocks selecting balance. The flag then stays false.
                        if (TextUtils.isEmpty(balance)) {
                            return;
                        }
                        if (Double.valueOf(balance) > 0) {
                            if (Double.valueOf(balance) > totalFee) {
                                tempMoney = Double.valueOf(fee);
                                tvTotalMoney.setText(totalFee + "");
                                tvTotalMoney.setText(totalMoney);
                                if (isUseWx) {
                                    setWx(0.00);
                                }
                                if (isUseAlipay) {
                                    setAlipay(0.00);
                                }
                            } else {
                                if (isUseWx) {
                                    setWx(totalFee - Double.valueOf(balance));
                                }
                                if (isUseAlipay) {
                                    setAlipay(totalFee - Double.valueOf(balance));
                                }
                            }
                        } else {//设置微信和支付宝支付
                            if (isUseWx) {
                                setWx(totalFee);
                            }
                            if (isUseAlipay) {
                                setAlipay(totalFee);
                            }
                        }
                        iv_balance.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
                        isUseBlance = true;
                    }
                    tvTotalMoney.setText(totalFee - tempMoney + "");
                }
            });
            // Works the same way as the WeChat handler, but for Alipay. Selecting Alipay here
            // clears a WeChat choice through setAlipay.
            ivAlipay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tempMoney = 0;
                    if (isUseAlipay) {
                        payMode = "";
                        ivAlipay.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
                        tvAlipay.setText("");
                        isUseAlipay = false;
                    } else {
                        if (isUseBlance) {
                            if (Double.valueOf(balance) > 0) {
                                if (Double.valueOf(balance) > totalFee) {
                                    tempMoney = Double.valueOf(fee);
                                    setAlipay(0.00);
                                } else {
                                    setAlipay(totalFee - Double.valueOf(balance));
                                }
                            } else {
                                setAlipay(totalFee);
                            }
                        } else {
                            setAlipay(totalFee);
                        }
                    }

                    tvTotalMoney.setText(totalFee - tempMoney + "");
                }
            });
            // First applies tempMoney, then checks the choices. Balance alone must cover the
            // reduced total. A positive balance needs a payment password set in preferences, and
            // otherwise the password-setup screen opens instead. Without balance, WeChat or Alipay
            // must be selected. Only after these checks does submitPayOrder run and the sheet
            // close.
            tvPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    totalFee = totalFee - tempMoney;
                    if (isUseBlance) {
                        // For example, with a balance of 50, a total of 105.0 and no other method
                        // selected, a balance-too-low toast appears and the sheet stays open.
                        if (!isUseWx && !isUseAlipay && Double.valueOf(balance) < totalFee) {
                            showToast("余额不足");
                            return;
                        }
                        if (Double.valueOf(balance) > 0) {
                            pay_pass_status = PrefLoginUtils.getInt(getApplicationContext(), "pay_pass_status", 0);
                            if (pay_pass_status == 0) {
                                showToast("请设置支付密码");
                                startActivity(SetPwdActivity.class, false);
                                return;
                            }
                        }
                    } else {

                        if (!isUseWx && !isUseAlipay) {
                            showToast("请选择支付方式");
                            return;
                        }
                    }
                    submitPayOrder();
                    dismiss();
                }
            });
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        /**
         * Selects Alipay with the given amount and clears WeChat's label, flag and icon, which
         * keeps the two third-party choices exclusive.
         */
        public void setAlipay(double d) {
            tvAlipay.setText("支付" + "¥" + d);
            tvWx.setText("");
            payMode = "alipay";
            isUseAlipay = true;
            isUseWx = false;
            ivAlipay.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
            ivWx.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
        }

        /**
         * Selects WeChat with the given amount and clears Alipay's label, flag and icon, the same
         * way setAlipay does in reverse.
         */
        public void setWx(double d) {
            tvWx.setText("支付" + "¥" + d);
            tvAlipay.setText("");
            payMode = "weixin";
            isUseWx = true;
            isUseAlipay = false;
            ivWx.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
            ivAlipay.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
        }

        /**
         * Refreshes the labels for the current choices. With balance selected, the balance label
         * shows what the balance pays: all of totalFee when the balance is larger, the whole
         * balance when it is smaller, or 0 when it is not positive. The selected third-party
         * method gets the remainder.
         */
        public void setPayMoney() {

            if (isUseBlance) {
                if (Double.valueOf(balance) > 0) {
                    if (Double.valueOf(balance) > totalFee) {
                        tvBalance.setText("支付" + "¥" + totalFee);
                        if (isUseWx) {
                            setWx(0.00);
                        }
                        if (isUseAlipay) {
                            setAlipay(0.00);
                        }
                    } else {
                        tvBalance.setText("支付" + "¥" + Double.valueOf(balance));
                        if (isUseWx) {
                            setWx(totalFee - Double.valueOf(balance));
                        }
                        if (isUseAlipay) {
                            setAlipay(totalFee - Double.valueOf(balance));
                        }
                    }
                } else {
                    tvBalance.setText("支付" + "¥" + 0);
                    if (isUseWx) {
                        setWx(totalFee);
                    }
                    if (isUseAlipay) {
                        setAlipay(totalFee);
                    }
                }
            } else {
                if (isUseWx) {
                    if (isUseBlance) {
                        if (Double.valueOf(balance) > 0) {
                            if (Double.valueOf(balance) > totalFee) {
                                setWx(0.00);
                            } else {
                                setWx(totalFee - Double.valueOf(balance));
                            }
                        } else {
                            setWx(totalFee);
                        }
                    } else {
                        setWx(totalFee);
                    }
                }
                if (isUseAlipay) {
                    if (isUseBlance) {
                        if (Double.valueOf(balance) > 0) {
                            if (Double.valueOf(balance) > totalFee) {
                                setAlipay(0.00);
                            } else {
                                setAlipay(totalFee - Double.valueOf(balance));
                            }
                        } else {
                            setAlipay(totalFee);
                        }
                    } else {
                        setAlipay(totalFee);
                    }
                }
            }
        }
    }

    //充值信息
    private void getRechargeData() {
        // Sends action "deposit_desc". If is_deposit is 0, it opens the first recharge screen;
        // otherwise it opens the recharge-success screen with flag 1. Both receive the raw
        // response under "msg".
        Map<String, Object> params = Api.getParameters();
        params.put("action", "deposit_desc");
        RequestManager.getInstance().mServiceStore
                .deposit(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int erroNo = jsonObject.getInt("error");
                            if (erroNo == 0) {
                                Gson gson = new Gson();
                                DepositDescBean depositDescBean = gson.fromJson(response, DepositDescBean.class);
                                Bundle bundle = new Bundle();
                                if (depositDescBean.getIs_deposit() == 0) {
                                    bundle.putString("msg", response);
                                    startActivity(ChongZhiOneActivity.class, bundle, false);
                                } else {
                                    bundle.putString("msg", response);
                                    bundle.putInt("flag", 1);
                                    startActivity(ChongZhiSuccessActivity.class, bundle, false);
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

    /**
     * 支付界面跳转
     */
    private void startOrderActivity(int index) {
        // The index chooses the order-list tab. For index 2, an order summary is also serialized
        // as JSON and set as this activity's result, so a chat screen that started checkout
        // receives it when this screen finishes.
        if (index == 2) {
            ChatOrderBean chatOrderBean = new ChatOrderBean();
            chatOrderBean.setOrder_id(orderId);
            chatOrderBean.setOrder_type(1);
            chatOrderBean.setOrder_status(2);
            chatOrderBean.setGoods_id(goods_id);
            chatOrderBean.setGoods_thumb(goods_thumb);
            chatOrderBean.setGoods_name(goods_name);
            chatOrderBean.setGoods_price(goods_price);
            String json = new Gson().toJson(chatOrderBean);
            Intent intent = new Intent();
            intent.putExtra("content", json);
            setResult(CommunicationActivity.COMMUN_ORDERS_RESULTCODE, intent);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("currentItem", index);
        bundle.putInt("flag", 2);
        // The order list opens with flag 2 and the chosen currentItem, and then this screen
        // finishes, which also delivers any result set above.
        startActivity(MyAllOrderActivity.class, bundle, true);
        finish();
    }

    /**
     * List adapter for fee entries. Each row shows the entry's label and its fee as "-¥" followed
     * by the amount.
     */
    public class BuyGoodsAdapter extends BaseQuickAdapter<BuyInfo.FeeList, BaseViewHolder> {
        public BuyGoodsAdapter() {
            super(R.layout.item_buy_goods);
        }

        @Override
        protected void convert(BaseViewHolder helper, BuyInfo.FeeList item) {
            helper.setText(R.id.tvLevel, item.label)
                    .setText(R.id.tvFee, "-¥" + item.fee);
        }
    }
}
