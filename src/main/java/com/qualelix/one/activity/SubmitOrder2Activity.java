/*
 * An Android order confirmation screen. It parses a BuyBean JSON from the launching intent and
 * shows the products, three delivery regions with their fees, coupon and cash coupon choices, and
 * a payment split between the account balance and either WeChat or Alipay. initData feeds
 * initView, which seeds the discounts and calls setFee; setFee picks the region's fee and address,
 * computes totalFee, and setPayMoney divides it across the chosen methods. Submitting runs a chain
 * of requests: checkout (submit), then "payment" (submitOrder), then an optional pay-password
 * popup, then "payment_check" (pay), which may hand off to the WeChat or Alipay SDK. Payment
 * outcomes return through mHandler or RxBus "pay" events, and each outcome opens the order list.
 */
package com.qualelix.one.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.qualelix.one.R;
import com.qualelix.one.adapter.OrderAdapter;
import com.qualelix.one.adapter.OrderCouponAdapter;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.AddressBean;
import com.qualelix.one.bean.BuyBean;
import com.qualelix.one.bean.CheckoutCounterBean;
import com.qualelix.one.bean.EventEntity;
import com.qualelix.one.bean.Pay2Bean;
import com.qualelix.one.bean.PayResult;
import com.qualelix.one.bean.ShippingAddressBean;
import com.qualelix.one.bean.WxPayBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefDataUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.RxBus;
import com.qualelix.one.tool.ScreenUtil;
import com.qualelix.one.tool.Utils;
import com.qualelix.one.widget.Keyboard;
import com.qualelix.one.widget.PayEditText;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Overrides the getLayoutId and initData hooks of BaseActivity; toasts, activity launching and
 * activitysManager are also used from there.
 */
public class SubmitOrder2Activity extends BaseActivity {
    /**
     * ButterKnife injects these annotated views from activity_submit_order2. The hk/china/hw
     * triples (row label, radio image, fee label) are the three region rows that setArea
     * highlights.
     */
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_add_address)
    TextView tvAddAddress;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.tv_hk)
    TextView tvHk;
    @BindView(R.id.iv_hk)
    ImageView ivHk;
    @BindView(R.id.tv_hk_yf)
    TextView tvHkYf;
    @BindView(R.id.tv_china)
    TextView tvChina;
    @BindView(R.id.iv_china)
    ImageView ivChina;
    @BindView(R.id.tv_china_yf)
    TextView tvChinaYf;
    @BindView(R.id.tv_hw)
    TextView tvHw;
    @BindView(R.id.iv_hw)
    ImageView ivHw;
    @BindView(R.id.tv_hw_yf)
    TextView tvHwYf;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_line)
    View vLine;


    @BindView(R.id.tv_description)
    TextView tvDescription;
    /**
     * These three are display-only TextViews. setFee fills them from the selected region's stored
     * address, and tv_submit reads them back for validation and as consignee and mobile.
     */
    @BindView(R.id.et_name)
    TextView etName;
    @BindView(R.id.et_phone)
    TextView etPhone;
    @BindView(R.id.et_address)
    TextView etAddress;
    @BindView(R.id.tv_freight)
    TextView tvFreight;

    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_coupon_money)
    TextView tvCouponMoney;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;

    @BindView(R.id.tv_cash_coupon_money)
    TextView tvCashCouponMoney;
    @BindView(R.id.tv_cash_coupon)
    TextView tvCashCoupon;
    /**
     * The orderer's own name and phone are typed by the user and sent as shipper_name and
     * shipper_mobile without validation.
     */
    @BindView(R.id.et_name2)
    EditText etName2;
    @BindView(R.id.et_phone2)
    EditText etPhone2;

    @BindView(R.id.tv_all_money)
    TextView tvAllMoney;
    @BindView(R.id.ll_wx_pay)
    LinearLayout ll_wx_pay;

    /**
     * goodsAmount comes from total.getGoods_amount in initView, and goods_shipping_fee is replaced
     * by setFee with the selected region's fee.
     */
    private float goodsAmount;//商品价格
    private float goods_shipping_fee;//运费

    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.tv_alipay)
    TextView tvAlipay;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.tv_balance_money)
    TextView tvBalanceMoney;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.iv_balance)
    ImageView ivBalance;
    /**
     * Both lists come from the server with a zero-amount "don't use" entry appended at the end.
     * Each item's select flag is the single source for what submit sends as bonus_id and cash_id.
     */
    private List<BuyBean.BonusListBean> bonusList;
    private List<BuyBean.BonusListBean> cash_list;
    /**
     * Holds the goods amount, its formatted text and the three per-region shipping fees.
     */
    private BuyBean.TotalBean total;
    private AddressBean addressBean;
    private List<BuyBean.ProductListBean> product_list;
    /**
     * Amounts parsed from the selected coupon and cash coupon entries and subtracted when totalFee
     * is computed.
     */
    private float coupon;//优惠券
    private float cashCoupon;//现金券
    private OrderAdapter adapter;
    private OrderCouponAdapter orderCouponAdapter;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Shared by the coupon popup and the password popup; whichever was shown last is the one a
     * later dissmiss() closes.
     */
    CustomPopWindow mCustomPopWindow;
    /**
     * Set from the checkout response in submit and then sent by submitOrder and pay.
     */
    private String orderId;
    /**
     * Created once in initData and reused by every wxPay call.
     */
    private IWXAPI wxAPI;
    private PayReq req;
    /**
     * Its pay_points_money is subtracted from the total only while isUseIntegral is true.
     */
    private BuyBean.PayPoints pay_points;
    /**
     * The amount owed after shipping and discounts. setFee and the coupon click handler recompute
     * it, and setPayMoney splits it across the chosen methods.
     */
    private float totalFee;//总价格
    /**
     * setWx and setAlipay set it to "weixin" or "alipay", deselecting a method resets it to "",
     * and it is sent as pay_name by submit and pay.
     */
    private String payMode = "";//alipay 支付宝支付，weixin 微信支付
    private String goods_id = "";
    private boolean isUseIntegral = false;//使用金币
    private BuyBean.OrderAlertBean order_alert;

    /**
     * Values 1, 2 and 3 select the hk, china and hw rows, shipping_fee_1 to _3, and the matching
     * stored address fields. It starts at 1.
     */
    private int selectArea = 1;//选择的地区
    /**
     * Read from login preferences; 0 means no payment password has been set.
     */
    private int pay_pass_status;
    /**
     * The province, city, district and detail address currently shown, copied by setFee from the
     * selected region's fields and sent by submit.
     */
    private String temp_opt1tx;
    private String temp_opt2tx;
    private String temp_opt3tx;
    private String temp_opt4tx;

    /**
     * Per-region saved addresses filled by onActivityResult, so switching regions restores each
     * region's own choice.
     */
    private String temp_opt1txHw;
    private String temp_opt2txHw;
    private String temp_opt3txHw;
    private String temp_opt4txHw;
    private String temp_opt1txCh;
    private String temp_opt2txCh;
    private String temp_opt3txCh;
    private String temp_opt4txCh;
    private String temp_opt1txHk;
    private String temp_opt2txHk;
    private String temp_opt3txHk;
    private String temp_opt4txHk;

    private String temp_name, temp_phone;
    private String temp_nameHk, temp_nameCh, temp_nameHw;
    private String temp_phoneHk, temp_phoneCh, temp_phoneHw;

    /**
     * The what value on Alipay result messages; handleMessage does not check it.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The account balance parsed from user_money in initData and compared with totalFee in every
     * split.
     */
    private float userMoney;

    /**
     * A no-argument Handler binds to the looper of the thread that creates it, which is the main
     * thread for an activity field. Alipay results posted from the background thread are therefore
     * handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // msg.obj is the result map returned by PayTask.payV2 in alipay().
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();//同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                showToast("支付成功");
                activitysManager.clearMainOther();
                // startOrderActivity subtracts one, so success opens order tab index 1 and failure
                // below opens index 0.
                startOrderActivity(2);
            } else {
                showToast("支付失败");
                activitysManager.clearMainOther();
                startOrderActivity(1);
            }
        }
    };
    /**
     * Goods amount plus shipping fee before any discount, cached so the coupon click handler can
     * recompute totalFee without re-reading the region.
     */
    private float all;
    /**
     * A flag of 0 reads goods_id and checks out with buy_one_checkout_15; any other value uses
     * buy_one_checkout_new_15. A flag of 1 also sends rec_id and decrements the stored shopNum
     * after success.
     */
    private int flag;
    /**
     * The balance can combine with one external method. setWx and setAlipay keep WeChat and Alipay
     * mutually exclusive.
     */
    private boolean isUseBlance = false;
    private boolean isUseWx = false;
    private boolean isUseAlipay = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_order2;
    }

    @Override
    protected void initData() {
        // Uses vLine as the status bar spacer with light status bar text.
        ImmersionBar.with(this).statusBarView(vLine).statusBarDarkFont(false).init();
        // Created with a null app id; wxPay registers the app id before each request.
        wxAPI = WXAPIFactory.createWXAPI(this, null);
        req = new PayReq();
        // Hides the WeChat payment row when the stored user_id equals this literal.
        if (PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "").equals("10004")) {
            ll_wx_pay.setVisibility(View.GONE);
        }
        // The launching code must supply extras with BuyBean JSON under "msg". A missing bundle,
        // or JSON that parses to null, fails at the first getter outside the try below.
        Bundle extras = getIntent().getExtras();
        flag = extras.getInt("flag", 0);
        String msg = extras.getString("msg", "");
        BuyBean buyBean = new Gson().fromJson(msg, BuyBean.class);

        if (flag == 0) {
            goods_id = buyBean.getGoods().getGoods_id();
        }
        // Any exception while reading order_alert is swallowed, and the field stays null.
        try {
            this.order_alert = buyBean.getOrder_alert();
        } catch (Exception e) {

        }
        String user_money = buyBean.getUser_money();
        tvBalanceMoney.setText("余额：¥" + user_money);
        // user_money must be a numeric string; for example "12.50" gives 12.5. Float.valueOf
        // throws on anything else.
        userMoney = Float.valueOf(user_money);
        String notes = buyBean.getNotes();
        List<String> notes_arr_1 = buyBean.getNotes_arr_1();
        // Each phrase in notes_arr_1 is coloured at its first occurrence in notes. A phrase that
        // is absent makes indexOf return -1, which setSpan rejects. For example, "terms" in "Read
        // terms" spans 5 to 10.
        SpannableStringBuilder style = new SpannableStringBuilder(notes);
        for (int i = 0; i < notes_arr_1.size(); i++) {
            String s = notes_arr_1.get(i);
            int indexStart = notes.indexOf(s);
            int endIndex = indexStart + s.length();
            style = setColor(style, Utils.getColor(R.color.color_333333), indexStart, endIndex);
        }
        // Titles in notes_arr_2 become clickable spans opening their url and are recoloured. The
        // same first-occurrence rule applies.
        List<BuyBean.NotesArr2Bean> notes_arr_2 = buyBean.getNotes_arr_2();
        for (int i = 0; i < notes_arr_2.size(); i++) {
            BuyBean.NotesArr2Bean notesArr2Bean = notes_arr_2.get(i);
            String title = notesArr2Bean.getTitle();
            int indexStart = notes.indexOf(title);
            int endIndex = indexStart + title.length();
            String url = notesArr2Bean.getUrl();
            style = setClick(style, url, indexStart, endIndex);
            style = setColor(style, Utils.getColor(R.color.color_c05451), indexStart, endIndex);
        }
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
        tvDescription.setText(style);


        product_list = buyBean.getProduct_list();
        addressBean = buyBean.getAddress();
        total = buyBean.getTotal();
        tvHkYf.setText("运税费¥" + total.getShipping_fee_1());
        tvChinaYf.setText("运税费¥" + total.getShipping_fee_2());
        tvHwYf.setText("运税费¥" + total.getShipping_fee_3());
        bonusList = buyBean.getBonus_list();
        cash_list = buyBean.getCash_list();

        // A "don't use" entry with amount "0" and an empty id is appended last, and index 0 is
        // then preselected. With server coupons, the first real coupon starts selected; with none,
        // the only entry is the "don't use" one.
        BuyBean.BonusListBean temp1 = new BuyBean.BonusListBean();
        temp1.setBonus_amount("0");
        temp1.setBonus_name("不使用优惠券");
        temp1.setBonus_id("");
        temp1.setSelect(false);
        if (bonusList != null) {
            bonusList.add(bonusList.size(), temp1);
        } else {
            bonusList = new ArrayList<>();
            bonusList.add(temp1);
        }
        bonusList.get(0).setSelect(true);

        // Same treatment for cash coupons, so both lists always have at least one entry and
        // exactly one selected at start.
        BuyBean.BonusListBean temp2 = new BuyBean.BonusListBean();
        temp2.setBonus_amount("0");
        temp2.setBonus_name("不使用现金券");
        temp2.setBonus_id("");
        temp2.setSelect(false);
        if (cash_list != null) {
            cash_list.add(cash_list.size(), temp2);
        } else {
            cash_list = new ArrayList<>();
            cash_list.add(temp2);
        }
        cash_list.get(0).setSelect(true);
        tvTitle.setText("确认订单");


        rvData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderAdapter(this, R.layout.item_order, product_list);
        pay_points = buyBean.getPay_points();//金币

        // initView must run after both lists are prepared, because it reads index 0 of each and
        // then calls setFee to show the first totals.
        initView(addressBean, total, bonusList);
        rvData.setAdapter(adapter);
        initRxbus();
    }

    /**
     * Handles EventEntity objects with key "pay" on the main thread. The value "success" opens
     * order tab 1, "error" opens tab 0, and other values are ignored. The disposable is cleared in
     * onDestroy so the subscription ends with the activity.
     */
    private void initRxbus() {
        mCompositeDisposable = new CompositeDisposable();
        Disposable disposable = RxBus.getInstance()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                    if (o instanceof EventEntity) {
                        EventEntity eventEntiry = (EventEntity) o;
                        if (eventEntiry.getKey().equals("pay")) {
                            String value = eventEntiry.getValue();
                            if (value.equals("success")) {
                                startOrderActivity(2);
                            } else if (value.equals("error")) {
                                startOrderActivity(1);
                            }
                        }
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Resets all three rows to the unselected drawable and grey text, then highlights the given
     * row. Callers must set selectArea first, because setFee at the end reads it to choose the fee
     * and address.
     */
    public void setArea(ImageView iv, TextView tv, TextView tvYf) {
        ivHk.setImageDrawable(getResources().getDrawable(R.drawable.submit_order_btn_nor));
        ivChina.setImageDrawable(getResources().getDrawable(R.drawable.submit_order_btn_nor));
        ivHw.setImageDrawable(getResources().getDrawable(R.drawable.submit_order_btn_nor));

        tvHk.setTextColor(getResources().getColor(R.color.color_999999));
        tvChina.setTextColor(getResources().getColor(R.color.color_999999));
        tvHw.setTextColor(getResources().getColor(R.color.color_999999));

        tvHkYf.setTextColor(getResources().getColor(R.color.color_999999));
        tvChinaYf.setTextColor(getResources().getColor(R.color.color_999999));
        tvHwYf.setTextColor(getResources().getColor(R.color.color_999999));

        iv.setImageDrawable(getResources().getDrawable(R.drawable.submit_order_btn_sel));
        tv.setTextColor(getResources().getColor(R.color.color_333333));
        tvYf.setTextColor(getResources().getColor(R.color.color_FF5733));

        setFee();
    }

    /**
     * 设置地址和费用
     */
    private void setFee() {
        // Copies the chosen region's fee and saved address into the shown fields. A selectArea
        // outside 1 to 3 would leave the previous values in place.
        switch (selectArea) {
            case 1:
                goods_shipping_fee = total.getShipping_fee_1();
                temp_name = temp_nameHk;
                temp_phone = temp_phoneHk;

                temp_opt1tx = temp_opt1txHk;
                temp_opt2tx = temp_opt2txHk;
                temp_opt3tx = temp_opt3txHk;
                temp_opt4tx = temp_opt4txHk;
                break;
            case 2:
                goods_shipping_fee = total.getShipping_fee_2();
                temp_name = temp_nameCh;
                temp_phone = temp_phoneCh;
                temp_opt1tx = temp_opt1txCh;
                temp_opt2tx = temp_opt2txCh;
                temp_opt3tx = temp_opt3txCh;
                temp_opt4tx = temp_opt4txCh;
                break;
            case 3:
                goods_shipping_fee = total.getShipping_fee_3();
                temp_name = temp_nameHw;
                temp_phone = temp_phoneHw;
                temp_opt1tx = temp_opt1txHw;
                temp_opt2tx = temp_opt2txHw;
                temp_opt3tx = temp_opt3txHw;
                temp_opt4tx = temp_opt4txHw;
                break;
        }
        etName.setText(temp_name);
        etPhone.setText(temp_phone);
        // getString(String) turns null or empty parts into "", so an unset region shows an empty
        // address instead of "null" text.
        etAddress.setText(getString(temp_opt1tx) + getString(temp_opt2tx) + getString(temp_opt3tx) + getString(temp_opt4tx));
        // The address block appears only once a province is known; otherwise the add-address
        // prompt is shown.
        if (!TextUtils.isEmpty(temp_opt1tx)) {
            tvAddAddress.setVisibility(View.GONE);
            llAddress.setVisibility(View.VISIBLE);
        } else {
            tvAddAddress.setVisibility(View.VISIBLE);
            llAddress.setVisibility(View.GONE);
        }
        tvFreight.setText("¥" + goods_shipping_fee);
        // Example: goods 100, fee 12, coupon 10, cash coupon 5 gives all 112 and totalFee 97 when
        // points are not used.
        all = goodsAmount + goods_shipping_fee;
        if (isUseIntegral) {
            totalFee = (all - coupon - cashCoupon - pay_points.getPay_points_money());//扣除 金币折 & 现金券
        } else {
            totalFee = (all - coupon - cashCoupon);//扣除不抵扣  & 现金券
        }
        tvAllMoney.setText("¥" + totalFee);
        // The payment split must be redone after every total change, or the balance and external
        // amounts would show stale figures.
        setPayMoney();

    }

    /**
     * 设置数据
     *
     * @param addressBean 收货地址
     * @param total       总额
     * @param bonuses     优惠券
     */
    private void initView(AddressBean addressBean, BuyBean.TotalBean total, List<BuyBean.BonusListBean> bonuses) {
        // Reads the preselected first entries. The labels change only if that entry is selected,
        // and the amount is parsed regardless, so bonus_amount must be numeric.
        goodsAmount = total.getGoods_amount();//商品价格
        BuyBean.BonusListBean bonusListBean = bonuses.get(0);
        if (bonusListBean.isSelect()) {
            if (bonusListBean.getBonus_amount().equals("0")) {
                tvCouponMoney.setText("- ¥ 0");
                tvCoupon.setText("不使用优惠卷");
            } else {
                tvCouponMoney.setText("- ¥ " + bonusListBean.getBonus_amount());
                tvCoupon.setText("优惠¥ " + bonusListBean.getBonus_amount());
            }
        }
        coupon = Float.valueOf(bonusListBean.getBonus_amount());
        tvMoney.setText(total.getFormated_goods_amount());
        // Reads the cash_list field rather than a parameter, so initData must have filled it
        // before this call.
        BuyBean.BonusListBean cash = cash_list.get(0);
        if (cash.isSelect()) {
            if (cash.getBonus_amount().equals("0")) {
                tvCashCouponMoney.setText("- ¥ 0");
                tvCashCoupon.setText("不使用现金券");
            } else {
                tvCashCouponMoney.setText("- ¥ " + cash.getBonus_amount());
                tvCashCoupon.setText("优惠¥ " + cash.getBonus_amount());
            }
        }
        cashCoupon = Float.valueOf(cash.getBonus_amount());
        // setFee completes the first total and payment split.
        setFee();
    }

    /**
     * Inflates the coupon sheet, wires the list and click handling through handleLogic, and shows
     * it at the bottom with a dimmed background. mFlag 0 edits the coupon and any other value
     * edits the cash coupon.
     */
    private void showCoupon(List<BuyBean.BonusListBean> list, int flag) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_coupon, null);
        //处理popWindow 显示内容
        handleLogic(contentView, list, flag);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)//显示的布局
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setClippingEnable(false)//是否PopupWindow 超出屏幕范围，默认为true
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗，默认为false
                .setBgDarkAlpha(0.5f)
                .create()//创建PopupWindow
                .showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 处理弹出显示内容、点击事件等逻辑
     *
     * @param contentView
     * @param cash_list
     */
    private void handleLogic(View contentView, List<BuyBean.BonusListBean> cash_list, int mFlag) {
        // Resizes the sheet to two thirds of screen height, using integer division first; for
        // example, 1920 gives 640 times 2, so 1280. Width is set to the full screen.
        LinearLayout ll_pop = contentView.findViewById(R.id.ll_pop);
        ViewGroup.LayoutParams layoutParams = ll_pop.getLayoutParams();
        layoutParams.height = (ScreenUtil.getScreenHeight(this) / 3) * 2;
        layoutParams.width = ScreenUtil.getScreenWidth(this);
        ll_pop.setLayoutParams(layoutParams);
        RecyclerView rv_data = contentView.findViewById(R.id.rv_data);
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        orderCouponAdapter = new OrderCouponAdapter(R.layout.item_order_coupon, cash_list);
        // Clears every select flag, marks the tapped item and closes the sheet. The last position
        // is the appended "don't use" entry, which gets its own label.
        orderCouponAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < cash_list.size(); i++) {
                cash_list.get(i).setSelect(false);
            }
            BuyBean.BonusListBean bonusListBean = cash_list.get(position);
            bonusListBean.setSelect(true);
            adapter.notifyDataSetChanged();
            mCustomPopWindow.dissmiss();
            if (mFlag == 0) {//优惠券
                if (position == cash_list.size() - 1) {
                    tvCoupon.setText("不使用优惠卷");
                } else {
                    tvCoupon.setText("优惠¥ " + bonusListBean.getBonus_amount());
                }
                tvCouponMoney.setText("- ¥ " + bonusListBean.getBonus_amount());
                coupon = Float.valueOf(bonusListBean.getBonus_amount());
            } else {//现金券
                if (position == cash_list.size() - 1) {
                    tvCashCoupon.setText("不使用现金券");
                } else {
                    tvCashCoupon.setText("优惠¥ " + bonusListBean.getBonus_amount());
                }
                tvCashCouponMoney.setText("- ¥ " + bonusListBean.getBonus_amount());
                cashCoupon = Float.valueOf(bonusListBean.getBonus_amount());
            }
            // Recomputes from the cached all instead of calling setFee, then re-splits the payment
            // so the balance and external labels match the new total.
            if (isUseIntegral) {
                totalFee = (all - coupon - cashCoupon - pay_points.getPay_points_money());//扣除 金币折 & 现金券
            } else {
                totalFee = (all - coupon - cashCoupon);//扣除不抵扣  & 现金券
            }
            tvAllMoney.setText("¥" + (totalFee));
            setPayMoney();
        });
        rv_data.setAdapter(orderCouponAdapter);
    }

    //设置支付金额
    public void setPayMoney() {
        if (isUseBlance) {
            if (userMoney > 0) {
                if (userMoney > totalFee) {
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
            } else {//余额为0
                tvBalance.setText("支付¥" + 0);
                if (isUseWx) {
                    setWx(totalFee);
                }
                if (isUseAlipay) {
                    setAlipay(totalFee);
                }
            }
        } else {//不使用余额
            if (isUseWx) {
                if (isUseBlance) {//使用余额，有余额  且有余额
                    if (userMoney > 0) {
                        if (userMoney > totalFee) {
                            setWx(0);
                        } else {
                            setWx(totalFee - userMoney);
                        }
                    } else {//余额为0
                        setWx(totalFee);
                    }
                } else {//不使用余额
                    setWx(totalFee);
                }
            }
            if (isUseAlipay) {
                if (isUseBlance) {//使用余额，有余额  且有余额
                    if (userMoney > 0) {
                        if (userMoney > totalFee) {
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
        }
    }

    @OnClick({R.id.iv_back, R.id.cl_hk, R.id.cl_china, R.id.cl_hw, R.id.ll_address_book, R.id.tv_submit,
            R.id.tv_coupon_money, R.id.tv_chongzhi, R.id.ll_wx_pay, R.id.ll_alipay, R.id.ll_balance_pay})
    public void onViewClicked(View view) {
        // Each region row sets selectArea before calling setArea, which depends on that order.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cl_china:
                selectArea = 2;
                setArea(ivChina, tvChina, tvChinaYf);
                break;
            case R.id.cl_hk:
                selectArea = 1;
                setArea(ivHk, tvHk, tvHkYf);
                break;
            case R.id.cl_hw:
                selectArea = 3;
                setArea(ivHw, tvHw, tvHwYf);
                break;
            case R.id.ll_address_book:
                // Passes flag 3, 4 or 5 for the current region. onActivityResult accepts the
                // returned address only when the result code is 100.
                Intent intent = new Intent(getApplicationContext(), ShippingAddressActivity.class);
                if (selectArea == 1) {
                    intent.putExtra("flag", 3);
                } else if (selectArea == 2) {
                    intent.putExtra("flag", 4);
                } else {
                    intent.putExtra("flag", 5);
                }
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_coupon_money:
                this.showCoupon(bonusList, 0);
                break;
            // Tapping the selected method deselects it; otherwise it is selected with the same
            // split rules as setPayMoney, and setWx also deselects Alipay.
            case R.id.ll_wx_pay:
                if (isUseWx) {
                    payMode = "";
                    ivWx.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
                    tvWx.setText("");
                    isUseWx = false;
                } else {
                    if (isUseBlance) {
                        if (userMoney > 0) {
                            if (userMoney > totalFee) {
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
                    if (isUseBlance) {
                        if (userMoney > 0) {
                            if (userMoney > totalFee) {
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
            // Turning the balance off puts the full totalFee back on the external method. Turning
            // it on applies the split from setPayMoney before the flag is set.
            case R.id.ll_balance_pay:
                if (isUseBlance) {//取消使用余额
                    ivBalance.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
                    isUseBlance = false;
                    tvBalance.setText("");
                    if (isUseWx) {
                        setWx(totalFee);
                    }
                    if (isUseAlipay) {
                        setAlipay(totalFee);
                    }
                } else {//使用余额
                    if (userMoney > 0) {
                        if (userMoney > totalFee) {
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
                        tvBalance.setText("支付¥" + 0);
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

            case R.id.tv_chongzhi:
                // Opens the top-up screen with the balance text stored under "money" in login
                // preferences.
                Bundle bundle = new Bundle();
                bundle.putString("balance", PrefLoginUtils.getString(this, "money", ""));
                startActivity(BalanceActivity.class, bundle, false);
                break;
            case R.id.tv_submit:
                String name = etName.getText().toString().trim();//收件人
                String phone = etPhone.getText().toString().trim();//收件人手机
                String toString = etAddress.getText().toString().trim();//收件人地址
                String name2 = etName2.getText().toString().trim();//下单人
                String phone2 = etPhone2.getText().toString().trim();//下单人手机
                // Validation order is recipient fields, then payment. Without the balance an
                // external method is required. With the balance and no external method, the
                // balance must cover totalFee. With a positive balance, a payment password must
                // exist or SetPwdActivity opens instead.
                String isEmpty = isEmpty(name, phone, toString);
                if (isEmpty.equals("SUCCESS")) {
                    if (!isUseBlance) {//没有使用余额
                        if (!isUseWx && !isUseAlipay) {
                            showToast("请选择支付方式");
                            return;
                        }
                    } else {
                        if (!isUseWx && !isUseAlipay && userMoney < totalFee) {
                            showToast("余额不足");
                            return;
                        }
                        if (userMoney > 0) {
                            pay_pass_status = PrefLoginUtils.getInt(getApplicationContext(), "pay_pass_status", 0);
                            if (pay_pass_status == 0) {//1 支付密码 , 0 未设置
                                showToast("请设置支付密码");
                                startActivity(SetPwdActivity.class, false);
                                return;
                            }
                        }
                    }
                    submit(name, phone, name2, phone2, payMode);
                } else {
                    showToast(isEmpty);
                }
                break;
        }
    }

    /**
     * Shows the external amount as a float string, for example 57.0 gives "支付¥57.0", and makes
     * Alipay the single external choice.
     */
    public void setAlipay(float money) {
        tvAlipay.setText("支付¥" + money);
        tvWx.setText("");
        payMode = "alipay";
        isUseAlipay = true;
        isUseWx = false;
        ivAlipay.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
        ivWx.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
    }

    /**
     * The WeChat counterpart of setAlipay, selecting WeChat and clearing Alipay.
     */
    public void setWx(float money) {
        tvWx.setText("支付¥" + money);
        tvAlipay.setText("");
        payMode = "weixin";
        isUseWx = true;
        isUseAlipay = false;
        ivWx.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
        ivAlipay.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
    }

    //设置金额
    private void setMoney() {
        tvFreight.setText("¥" + goods_shipping_fee);
        all = goodsAmount + goods_shipping_fee;
        if (isUseIntegral) {
            totalFee = (all - coupon - pay_points.getPay_points_money());//扣除 金币折
        } else {
            totalFee = (all - coupon);//不抵扣
        }
        tvAllMoney.setText("¥" + totalFee);
    }

    /**
     * The total product count of a cart checkout, summed in submit and subtracted from the stored
     * shopNum once checkout succeeds.
     */
    int mMum = 0;

    /**
     * Builds the checkout request. Products go in as pro_list[id][field]; for example, product 42
     * with number 2 adds pro_list[42][product_id]=42 and pro_list[42][product_number]=2. Two
     * entries with the same product id would overwrite each other.
     */
    private void submit(String name, String phone, String name2, String phone2, String payMode) {
        mMum = 0;
        Map<String, Object> parameters = Api.getParameterss();
        if (flag == 0) {
            parameters.put("action", "buy_one_checkout_15");
        } else {
            parameters.put("action", "buy_one_checkout_new_15");
        }
        parameters.put("goods_id", goods_id);
        for (int i = 0; i < product_list.size(); i++) {
            BuyBean.ProductListBean productListBean = product_list.get(i);
            if (flag == 1) {
                parameters.put("pro_list[" + productListBean.getProduct_id() + "][rec_id]", productListBean.getRec_id());
                // product_number must be an integer string, or Integer.valueOf throws before any
                // request is sent.
                mMum += Integer.valueOf(productListBean.getProduct_number());
            }
            parameters.put("pro_list[" + productListBean.getProduct_id() + "][product_id]", productListBean.getProduct_id());
            parameters.put("pro_list[" + productListBean.getProduct_id() + "][product_number]", productListBean.getProduct_number());
        }
        parameters.put("pay_name", payMode);//支付方式
        parameters.put("consignee", name);//收货人
        parameters.put("mobile", phone);//收货人手机号
        // The region text and shipping_type are fixed values, whichever delivery row is selected;
        // the region only changes the fee and address fields.
        parameters.put("region", "中国大陆");//地区
        parameters.put("province", temp_opt1tx);//省
        parameters.put("city", temp_opt2tx);//市
        parameters.put("district", temp_opt3tx);//区
        parameters.put("address", temp_opt4tx);//详细地址
        parameters.put("shipper_name", name2);//下单人
        parameters.put("shipper_mobile", phone2);//下单人手机
        parameters.put("shipping_type", 1);//运输方式
        parameters.put("shipping_fee", goods_shipping_fee);//运费
        parameters.put("use_points", isUseIntegral ? "1" : "0");//是否金币抵用
        // Sends the id of the selected entry. Choosing "don't use" sends its empty id, and if
        // several were selected the last one would win.
        for (int i = 0; i < bonusList.size(); i++) {
            BuyBean.BonusListBean bonusListBean = bonusList.get(i);
            if (bonusListBean.isSelect()) {
                parameters.put("bonus_id", bonusListBean.getBonus_id());
            }
        }
        for (int i = 0; i < cash_list.size(); i++) {
            BuyBean.BonusListBean bonusListBean = cash_list.get(i);
            if (bonusListBean.isSelect()) {
                parameters.put("cash_id", bonusListBean.getBonus_id());
            }
        }

        RequestManager.getInstance().mServiceStore.cart(parameters).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // error 0 means success. The cart counter is lowered, the isRe
                            // preference is set, and the new order_id drives submitOrder. Any
                            // other code shows the server message, and parse failures are only
                            // printed.
                            if (jsonObject.getInt("error") == 0) {
                                if (flag == 1) {
                                    int shopNum = PrefLoginUtils.getInt(SubmitOrder2Activity.this, "shopNum", 0);
                                    PrefLoginUtils.putInt(SubmitOrder2Activity.this, "shopNum", shopNum - mMum);
                                }
                                PrefDataUtils.putBoolean(SubmitOrder2Activity.this, "isRe", true);
                                orderId = jsonObject.getString("order_id");
                                submitOrder();
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        LogUtils.e(result);
                    }
                }));
    }

    //提交订单
    private void submitOrder() {
        Map<String, Object> parameters = Api.getParameterss();
        parameters.put("action", "payment");
        parameters.put("order_id", orderId);

        RequestManager.getInstance().mServiceStore.cart(parameters).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("error") == 0) {
                                CheckoutCounterBean checkoutCounterBean = new Gson().fromJson(result, CheckoutCounterBean.class);
                                checkoutCounterBean.getOrder_info().getTotal_fee();
                                checkoutCounterBean.getUser_money();
                                // If no password is set, SetPwdActivity is started and the
                                // password popup is still shown underneath.
                                if (isUseBlance) {//使用余额，有余额  且有余额
                                    if (userMoney > 0) {
                                        pay_pass_status = PrefLoginUtils.getInt(getApplicationContext(), "pay_pass_status", 0);
                                        if (pay_pass_status == 0) {//0 未设置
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
                    public void onError(String result) {
                        LogUtils.e(result);
                    }
                }));
    }


    /**
     * Shows the password sheet; outside touches do not dismiss it, so it closes only after a
     * correct password.
     */
    private void showPop() {


        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_psd, null);
        //处理popWindow 显示内容
        handleLogic(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)//显示的布局
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setClippingEnable(false)//是否PopupWindow 超出屏幕范围，默认为true
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗，默认为false
                .enableOutsideTouchableDissmiss(false)
                .setBgDarkAlpha(0.5f)
                .create()//创建PopupWindow
                .showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Keypad labels in position order: indexes 0 to 8 are "1" to "9", 9 is blank, 10 is "0" and 11
     * is backspace.
     */
    private static final String[] KEY = {"1", "2", "3", "4", "5", "6",
            "7", "8", "9", "", "0", "<<"};

    /**
     * 处理弹出显示内容、点击事件等逻辑
     *
     * @param contentView
     */
    private void handleLogic(View contentView) {
        PayEditText pet_pwd = (PayEditText) contentView.findViewById(R.id.pet_pwd);
        Keyboard kbd_key = (Keyboard) contentView.findViewById(R.id.kbd_key);
        kbd_key.setKeyboardKeys(KEY);
        kbd_key.setOnClickKeyboardListener((position, v) -> {
            // Positions 0 to 8 and 10 add the key's value, position 9 does nothing, and 11 deletes
            // one character.
            if (position < 11 && position != 9) { // 点击0~9按钮
                pet_pwd.add(v);
            } else {
                if (position == 11) { // 点击退格键
                    pet_pwd.remove();
                }
            }
        });

        // Once the full password is entered, it is checked with check_pay_pass. Status 1 closes
        // the sheet and pays with the balance ("1"); any other status clears the input for another
        // try.
        pet_pwd.setOnInputFinishedListener(psd -> {
            Map<String, Object> parameters = Api.getParameters();
            parameters.put("action", "check_pay_pass");
            parameters.put("pay_pass", psd);
            RequestManager.getInstance().mServiceStore.account(parameters).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtils.e(result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.getInt("error") == 0) {
                                    int status = jsonObject.getInt("status");
                                    if (status == 1) {
                                        mCustomPopWindow.dissmiss();
                                        pay("1");
                                    } else {
                                        showToast("密码错误.重新输入");
                                        pet_pwd.clearPsd();
                                    }
                                } else {
                                    showToast(jsonObject.getString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String result) {
                            LogUtils.e(result);
                        }
                    }));
        });
    }

    //支付订单
    final void pay(String use_surplus) {
        Map<String, Object> parameters = Api.getParameterss();
        parameters.put("action", "payment_check");
        parameters.put("order_id", orderId);
        parameters.put("use_surplus", use_surplus);// 使用余额

        parameters.put("pay_name", payMode);

        RequestManager.getInstance().mServiceStore.cart(parameters).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("error") == 0) {

                                Gson gson = new Gson();
                                Pay2Bean pay2Bean = gson.fromJson(result, Pay2Bean.class);
                                int is_payment = pay2Bean.getIs_payment();
                                if (is_payment == 0) {//0代表直接付款成功，否则调起微信或支付宝
                                    startOrderActivity(2);
                                } else {
                                    Pay2Bean.PaymentBean payment = pay2Bean.getPayment();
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
                    public void onError(String result) {
                        LogUtils.e(result);
                        startOrderActivity(1);
                    }
                }));
    }

    /**
     * Returns the first missing-field message in the order name, phone, address, or "SUCCESS",
     * which the caller compares literally.
     */
    private String isEmpty(String name, String phone, String address) {
        if (TextUtils.isEmpty(name)) {
            return "请输入收货人姓名";
        }
        if (TextUtils.isEmpty(phone)) {
            return "请输入收货人手机号";
        }
        if (TextUtils.isEmpty(address)) {
            return "请输入详细地址";
        }
        return "SUCCESS";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode rather than requestCode. The returned Serializable "result" must
        // be present, since its getters are called without a null check.
        switch (resultCode) {
            case 100://地址
                if (data != null) {
                    ShippingAddressBean.AddressListBean addressList = (ShippingAddressBean.AddressListBean) data.getSerializableExtra("result");
                    switch (selectArea) {
                        case 1:
                            temp_nameHk = addressList.getConsignee();
                            temp_opt1txHk = addressList.getProvince();
                            temp_opt2txHk = addressList.getCity();
                            temp_opt3txHk = addressList.getDistrict();
                            temp_opt4txHk = addressList.getAddress();
                            temp_phoneHk = addressList.getMobile();
                            break;
                        case 2:
                            temp_nameCh = addressList.getConsignee();
                            temp_opt1txCh = addressList.getProvince();
                            temp_opt2txCh = addressList.getCity();
                            temp_opt3txCh = addressList.getDistrict();
                            temp_opt4txCh = addressList.getAddress();
                            temp_phoneCh = addressList.getMobile();
                            break;
                        case 3:
                            temp_nameHw = addressList.getConsignee();
                            temp_opt1txHw = addressList.getProvince();
                            temp_opt2txHw = addressList.getCity();
                            temp_opt3txHw = addressList.getDistrict();
                            temp_opt4txHw = addressList.getAddress();
                            temp_phoneHw = addressList.getMobile();
                            break;
                    }
                }
                break;
        }
        // Runs for every result, including a cancelled one, so the shown address and totals are
        // refreshed for the current region.
        setFee();

    }


    /**
     * An overload taking a String, separate from Context.getString(int). It returns "" for null or
     * empty input and the string itself otherwise.
     */
    protected String getString(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        } else {
            if (s.equals("null")) {

            }
            return s;
        }
    }


    /**
     * 给SpannableStringBuilder设置文字颜色
     */
    public SpannableStringBuilder setColor(SpannableStringBuilder style, int color, int startIndex, int endIndex) {
        // The builder is changed in place and returned for chaining. INCLUSIVE_EXCLUSIVE means
        // text inserted at the start takes the colour, while text inserted at the end does not.
        ForegroundColorSpan redSpan2 = new ForegroundColorSpan(color);
        style.setSpan(redSpan2, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return style;
    }


    /**
     * 给SpannableStringBuilder设置文字大小
     */
    public SpannableStringBuilder setSize(SpannableStringBuilder style, int size, int startIndex, int endIndex) {
        // AbsoluteSizeSpan(int) treats the size as pixels, not dp.
        AbsoluteSizeSpan redSpan1 = new AbsoluteSizeSpan(size);
        style.setSpan(redSpan1, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return style;
    }

    public SpannableStringBuilder setClick(SpannableStringBuilder style, final String url, int startIndex, int endIndex) {
        ClickableSpan clickableSpan = new ClickableSpan() {
            // Not calling super skips the default link colour and underline, so the colour comes
            // from the ForegroundColorSpan that initData adds afterwards.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);                    //去除超链接的下划线
            }

            @Override
            public void onClick(View v) {
                // 启动页面
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    startActivity(WebActivity.class, bundle, false);
                }
            }
        };
        style.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return style;
    }

    //支付宝
    private void alipay(String payInfo) {
        // PayTask.payV2 blocks until the user finishes, so it runs on a new thread, and its result
        // map is posted to mHandler for main-thread handling.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(this);
            Map<String, String> result = alipay.payV2(payInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //微信支付逻辑
    public void wxPay(WxPayBean wxPayBean) {
        // Fills the PayReq from the server's prepay fields and registers the app id right before
        // sending, so wxAPI need not be registered earlier.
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
     * Passes currentItem minus one as "flag": 2 gives order tab 1 and 1 gives tab 0.
     */
    private void startOrderActivity(int currentItem) {
        Bundle bundle = new Bundle();
        bundle.putInt("flag", currentItem - 1);
        startActivity(MyAllOrderActivity.class, bundle, true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against initData having stopped before initRxbus created the container; clearing
        // it disposes the RxBus subscription.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }
}
