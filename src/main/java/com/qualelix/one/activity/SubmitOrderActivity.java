/*
 * Builds an order confirmation screen from a purchase payload passed as JSON in the launching
 * intent, and posts the order to the store API. initData parses the payload and appends a
 * zero-value "no coupon" entry to each of the two voucher lists. It then builds the product list
 * with a header for address and stock area and a footer for fees, and initView wires those views
 * and draws the first total. The payable total is kept in shared float fields (goods amount,
 * freight, coupon, cash voucher) and is redrawn when a picked address triggers a freight request,
 * a voucher is chosen in the popup, or the points toggle changes. Submitting checks the receiver
 * fields, sends products, address parts, selected voucher ids and the points flag, and on success
 * opens the checkout screen with the returned order id.
 */
package com.qualelix.one.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.qualelix.one.R;
import com.qualelix.one.adapter.OrderAdapter;
import com.qualelix.one.adapter.OrderCouponAdapter;
import com.qualelix.one.bean.AddressBean;
import com.qualelix.one.bean.BuyBean;
import com.qualelix.one.bean.ShippingAddressBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefDataUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.ScreenUtil;
import com.qualelix.one.tool.Utils;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 确认订单
 */
public class SubmitOrderActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    /**
     * Stock area options in the header; they are looked up in initView, and setArea is only
     * reachable through click listeners set there.
     */
    ImageView ivHk;
    TextView tvHk;
    TextView tvHkYf;
    ImageView ivChina;
    TextView tvChina;
    TextView tvChinaYf;
    ImageView ivHw;
    TextView tvHw;
    TextView tvHwYf;
    private LinearLayout llAddress;
    private TextView tvAddAddress;
    /**
     * Receiver name, phone and joined address shown in the header; submit validates these texts,
     * but the address parts it sends come from the temp_opt fields.
     */
    private TextView etName, etPhone, etAddress;
    /**
     * Optional shipper name and phone, sent as shipper_name and shipper_mobile without any
     * emptiness check.
     */
    private EditText etName2, etPhone2;
    private String payMode = "";
    /**
     * 0 is a single-goods purchase that takes goods_id from the payload; 1 also sends each
     * product's rec_id and lowers the stored cart count after a successful submit.
     */
    private int flag;
    private String goods_id = "";
    private AddressBean addressBean;
    /**
     * all is totalFee plus goods_shipping_fee; goods_shipping_fee stays 0 until a freight request
     * succeeds, so totals drawn before that leave freight out.
     */
    private float totalFee, goods_shipping_fee, all;
    private TextView tvFreight, tvAllMoney, tvCouponMoney, tvCoupon, tvCashCouponMoney, tvCashCoupon;
    /**
     * Amounts of the currently selected coupon and cash voucher, parsed from their bonus_amount
     * strings and subtracted from all when the total is drawn.
     */
    private float coupon,cashCoupon;
    /**
     * Each list ends with an appended zero-amount entry with an empty id; handleLogic treats the
     * last position as that entry.
     */
    private List<BuyBean.BonusListBean> bonusList,cash_list;
    private CustomPopWindow mCustomPopWindow;
    private OrderCouponAdapter orderCouponAdapter;
    private OrderAdapter adapter;
    private List<BuyBean.ProductListBean> product_list;
    private BuyBean.TotalBean total;
    private BuyBean.OrderAlertBean order_alert;
    private BuyBean.PayPoints pay_points;
    /**
     * True only when the payload offers usable points (pay_points_use nonzero) or the user toggles
     * it on; sent as use_points.
     */
    private boolean isUseIntegral = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_order;
    }

    @Override
    protected void initData() {
        // The intent must carry extras with msg holding BuyBean JSON; flag defaults to 0 when
        // absent.
        Bundle bundle = getIntent().getExtras();
        flag = bundle.getInt("flag", 0);
        String msg = bundle.getString("msg", "");
        BuyBean buyBean = new Gson().fromJson(msg, BuyBean.class);
        if (flag == 0) {
            // In mode 0 the payload must contain a goods object, since goods_id is read from it.
            goods_id = buyBean.getGoods().getGoods_id();
        }
        try {
            order_alert = buyBean.getOrder_alert();
        } catch (Exception e) {

        }

        product_list = buyBean.getProduct_list();
        // May be null, in which case initView shows the add-address prompt instead of receiver
        // details.
        addressBean = buyBean.getAddress();
        total = buyBean.getTotal();
        bonusList = buyBean.getBonus_list();
        cash_list = buyBean.getCash_list();
        // Zero-amount placeholder meaning no coupon; inserting at size() places it after any
        // server coupons.
        BuyBean.BonusListBean bonusListBean = new BuyBean.BonusListBean();
        bonusListBean.setBonus_amount("0");
        bonusListBean.setBonus_name("不使用优惠券");
        bonusListBean.setBonus_id("");
        bonusListBean.setSelect(false);
        if (bonusList != null) {
            bonusList.add(bonusList.size(), bonusListBean);
        } else {
            bonusList = new ArrayList<>();
            bonusList.add(bonusListBean);
        }
        // Preselects the first entry: server coupons [A(10)] become [A(10), none(0)] with A
        // selected, so coupon starts at 10; with no server coupons only the placeholder exists and
        // it is selected.
        bonusList.get(0).setSelect(true);
        // Same placeholder scheme for the cash voucher list, so its first entry is also
        // preselected.
        BuyBean.BonusListBean cash = new BuyBean.BonusListBean();
        cash.setBonus_amount("0");
        cash.setBonus_name("不使用现金券");
        cash.setBonus_id("");
        cash.setSelect(false);
        if (cash_list != null) {
            cash_list.add(cash_list.size(), cash);
        } else {
            cash_list = new ArrayList<>();
            cash_list.add(cash);
        }
        cash_list.get(0).setSelect(true);

        tvTitle.setText("确认订单");
        rvData.setLayoutManager(new LinearLayoutManager(this));
        // Header and footer are inflated without a parent and handed to the adapter; initView then
        // finds their child views, so it must run after this inflation.
        View viewHeader = LayoutInflater.from(this).inflate(R.layout.header_submit_order, null);
        View inflate = LayoutInflater.from(this).inflate(R.layout.footer_china, null);
        adapter = new OrderAdapter(this, R.layout.item_order, product_list);
        adapter.addHeaderView(viewHeader);
        adapter.addFooterView(inflate);
        // Assigned before initView because initView reads it to decide whether the points row is
        // shown.
        pay_points = buyBean.getPay_points();
        initView(viewHeader, inflate, addressBean, total, bonusList);
        rvData.setAdapter(adapter);
    }

    /**
     * Only restyles the three area options: every icon, title and fee text is reset to the
     * unselected look, then the passed trio is highlighted. No field records which area was
     * chosen.
     */
    public void setArea(ImageView selectImage, TextView title, TextView fee) {
        ivHk.setImageDrawable(getResources().getDrawable(R.drawable.submit_order_btn_nor));
        ivChina.setImageDrawable(getResources().getDrawable(R.drawable.submit_order_btn_nor));
        ivHw.setImageDrawable(getResources().getDrawable(R.drawable.submit_order_btn_nor));


        tvHk.setTextColor(getResources().getColor(R.color.color_999999));
        tvChina.setTextColor(getResources().getColor(R.color.color_999999));
        tvHw.setTextColor(getResources().getColor(R.color.color_999999));


        tvHkYf.setTextColor(getResources().getColor(R.color.color_999999));
        tvChinaYf.setTextColor(getResources().getColor(R.color.color_999999));
        tvHwYf.setTextColor(getResources().getColor(R.color.color_999999));


        selectImage.setImageDrawable(getResources().getDrawable(R.drawable.submit_order_btn_sel));
        title.setTextColor(getResources().getColor(R.color.color_333333));
        fee.setTextColor(getResources().getColor(R.color.color_FF5733));
    }

    private void initView(View viewHeader, View viewFooter, AddressBean addressBean, BuyBean.TotalBean total, List<BuyBean.BonusListBean> bonusList) {
        // Opens the address book with flag 1 and request code 100; the picked address is handled
        // in onActivityResult.
        viewHeader.findViewById(R.id.ll_address_book)
                .setOnClickListener(v -> {
                    Intent intent = new Intent(getApplicationContext(), ShippingAddressActivity.class);
                    intent.putExtra("flag", 1);
                    startActivityForResult(intent, 100);
                });


        ivHk = (ImageView) viewHeader.findViewById(R.id.iv_hk);
        tvHk = (TextView) viewHeader.findViewById(R.id.tv_hk);
        tvHkYf = (TextView) viewHeader.findViewById(R.id.tv_hk_yf);
        ivChina = (ImageView) viewHeader.findViewById(R.id.iv_china);
        tvChina = (TextView) viewHeader.findViewById(R.id.tv_china);
        tvChinaYf = (TextView) viewHeader.findViewById(R.id.tv_china_yf);
        ivHw = (ImageView) viewHeader.findViewById(R.id.iv_hw);
        tvHw = (TextView) viewHeader.findViewById(R.id.tv_hw);
        tvHwYf = (TextView) viewHeader.findViewById(R.id.tv_hw_yf);
        viewHeader.findViewById(R.id.cl_hk).setOnClickListener(v -> setArea(ivHk, tvHk, tvHkYf));

        viewHeader.findViewById(R.id.cl_china).setOnClickListener(v -> setArea(ivChina, tvChina, tvChinaYf));

        viewHeader.findViewById(R.id.cl_hw).setOnClickListener(v -> setArea(ivHw, tvHw, tvHwYf));
        llAddress = viewHeader.findViewById(R.id.ll_address);
        tvAddAddress = viewHeader.findViewById(R.id.tv_add_address);
        etName = viewHeader.findViewById(R.id.et_name);
        etName2 = viewHeader.findViewById(R.id.et_name2);
        etAddress = viewHeader.findViewById(R.id.et_address);
        etPhone = viewHeader.findViewById(R.id.et_phone);
        etPhone2 = viewHeader.findViewById(R.id.et_phone2);
        LinearLayout llFahuo = viewHeader.findViewById(R.id.ll_fahuo);

        TextView tvYsf = (TextView) viewFooter.findViewById(R.id.tv_ysf);
        TextView tvMoney = (TextView) viewFooter.findViewById(R.id.tv_money);
        tvFreight = (TextView) viewFooter.findViewById(R.id.tv_freight);
        tvAllMoney = (TextView) viewFooter.findViewById(R.id.tv_all_money);
        tvCouponMoney = (TextView) viewFooter.findViewById(R.id.tv_coupon_money);
        tvCoupon = (TextView) viewFooter.findViewById(R.id.tv_coupon);
        TextView tvIntegral = (TextView) viewFooter.findViewById(R.id.tv_integral);
        ImageView ivIntegral = (ImageView) viewFooter.findViewById(R.id.iv_integral);
        LinearLayout llIntegral = (LinearLayout) viewFooter.findViewById(R.id.ll_integral);
        TextView tvIntegralMoney = (TextView) viewFooter.findViewById(R.id.tv_integral_money);
        tvCashCouponMoney = (TextView) viewFooter.findViewById(R.id.tv_cash_coupon_money);
        tvCashCoupon = (TextView) viewFooter.findViewById(R.id.tv_cash_coupon);


        tvYsf.setText("运费");

        // On first entry goods_shipping_fee is still 0, so all equals the goods amount until
        // getFreight's callback recomputes it.
        totalFee = total.getGoods_amount();
        all = totalFee + goods_shipping_fee;

        // No address shows the add prompt and draws zero freight; a province containing the
        // overseas marker only redraws totals; any other non-empty province fills the receiver
        // fields, stores the four address parts and requests freight. An empty province does none
        // of these.
        if (addressBean != null) {
            tvAddAddress.setVisibility(View.GONE);
            llAddress.setVisibility(View.VISIBLE);
            temp_opt1tx = addressBean.getProvince();
            if (!TextUtils.isEmpty(temp_opt1tx)) {
                if (temp_opt1tx.contains("海外")) {
                    setMoney();
                } else {
                    etName.setText(addressBean.getConsignee());
                    etPhone.setText(addressBean.getMobile());
                    temp_opt2tx = addressBean.getCity();
                    temp_opt3tx = addressBean.getDistrict();
                    temp_opt4tx = addressBean.getAddress();
                    // getString(String) maps null or empty parts to empty strings, so the joined
                    // address never contains the text null.
                    etAddress.setText(getString(temp_opt1tx) + getString(temp_opt2tx) + getString(temp_opt3tx) + getString(temp_opt4tx));
                    getFreight();
                }
            }
        } else {
            setMoney();
            tvAddAddress.setVisibility(View.VISIBLE);
            llAddress.setVisibility(View.GONE);
        }
        // Reads the preselected first entry; coupon becomes its amount, e.g. 10 for [A(10),
        // none(0)]. bonus_amount must parse as a float.
        BuyBean.BonusListBean bonusListBean = bonusList.get(0);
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
        // Opens the popup in coupon mode 0 on the same list instance, so selections made there are
        // what submit later reads.
        tvCoupon.setOnClickListener(v -> {
            showCoupon(bonusList,0);
        });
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
        // Cash voucher amount mirrors the coupon; mode 1 in showCoupon routes the pick to the cash
        // fields.
        cashCoupon = Float.valueOf(cash.getBonus_amount());
        tvCashCoupon.setOnClickListener(v -> {
            showCoupon(cash_list,1);
        });
        // The points row is hidden when the payload has no pay_points or offers zero usable
        // points; in the zero case the toggle listener is still attached.
        if (pay_points == null) {
            llIntegral.setVisibility(View.GONE);
        } else {
            if (pay_points.getPay_points_use() == 0) {
                llIntegral.setVisibility(View.GONE);
                ivIntegral.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
                isUseIntegral = false;
                tvIntegralMoney.setText("- ¥ 0");
            } else {
                llIntegral.setVisibility(View.VISIBLE);
                tvIntegral.setText(pay_points.getPay_points_des());
                ivIntegral.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
                isUseIntegral = true;
                tvIntegralMoney.setText("- ¥ " + pay_points.getPay_points_money());
            }

            // Flips deduction and redraws the total with the current voucher amounts, e.g. all
            // 110, coupon 20, cash 5, points money 3 shows ¥82.0 when on and ¥85.0 when off.
            ivIntegral.setOnClickListener(v -> {
                if (isUseIntegral) {
                    ivIntegral.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
                    isUseIntegral = false;
                    tvIntegralMoney.setText("- ¥ 0");
                    tvAllMoney.setText("¥" + (all - coupon-cashCoupon));
                } else {
                    ivIntegral.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
                    isUseIntegral = true;
                    tvIntegralMoney.setText("- ¥ " + pay_points.getPay_points_money());
                    tvAllMoney.setText("¥" + (all - coupon - cashCoupon - pay_points.getPay_points_money()));
                }
            });
        }
        // Draws the total for first display; this replaces whatever setMoney drew earlier, because
        // coupon and cash were still 0 when it ran.
        if (isUseIntegral){
            tvAllMoney.setText("¥" + (all - coupon - cashCoupon - pay_points.getPay_points_money()));
        }else {
            tvAllMoney.setText("¥" + (all - coupon-cashCoupon));
        }
    }

    /**
     * 优惠券选择
     */
    private void showCoupon(List<BuyBean.BonusListBean> couponData,int flag) {
        // A new popup and adapter are built on each open, replacing mCustomPopWindow, which the
        // item click handler later dismisses.
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_coupon, null);
        handleLogic(inflate, couponData,flag);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(inflate)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) //设置显示的大小，不设置就默认包裹内容
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f)
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void handleLogic(View contentView, List<BuyBean.BonusListBean> couponData,int flag) {
        LinearLayout llPop = (LinearLayout) contentView.findViewById(R.id.ll_pop);
        ViewGroup.LayoutParams params = llPop.getLayoutParams();
        // Sizes the sheet to two thirds of the screen height with integer division, e.g. 1920 px
        // gives 640 * 2 = 1280, and to full screen width.
        params.height = (ScreenUtil.getScreenHeight(this) / 3) * 2;
        params.width = ScreenUtil.getScreenWidth(this);
        llPop.setLayoutParams(params);
        RecyclerView rvCoupon = (RecyclerView) contentView.findViewById(R.id.rv_data);
        rvCoupon.setLayoutManager(new LinearLayoutManager(this));
        orderCouponAdapter = new OrderCouponAdapter(R.layout.item_order_coupon, couponData);
        rvCoupon.setAdapter(orderCouponAdapter);
        // Single selection: every entry is cleared, then the tapped one is marked, so submit finds
        // one selected entry per list.
        orderCouponAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < couponData.size(); i++) {
                couponData.get(i).setSelect(false);
            }
            BuyBean.BonusListBean bonusListBean = couponData.get(position);
            bonusListBean.setSelect(true);
            adapter.notifyDataSetChanged();
            mCustomPopWindow.dissmiss();
            if (flag==0){
                // The last position is the appended placeholder, so the label switches to the
                // no-voucher text while the amount line shows - ¥ 0.
                if (position == couponData.size() - 1) {
                    tvCoupon.setText("不使用优惠卷");
                } else {
                    tvCoupon.setText("优惠¥ " + bonusListBean.getBonus_amount());
                }
                tvCouponMoney.setText("- ¥ " + bonusListBean.getBonus_amount());
                coupon = Float.valueOf(bonusListBean.getBonus_amount());
            }else {
                if (position == couponData.size() - 1) {
                    tvCashCoupon.setText("不使用现金券");
                } else {
                    tvCashCoupon.setText("优惠¥ " + bonusListBean.getBonus_amount());
                }
                tvCashCouponMoney.setText("- ¥ " + bonusListBean.getBonus_amount());
                cashCoupon = Float.valueOf(bonusListBean.getBonus_amount());
            }

            // Recomputes with both voucher amounts, so changing one voucher keeps the other
            // deduction in the total.
            if (isUseIntegral) {
                tvAllMoney.setText("¥" + (all - coupon - cashCoupon - pay_points.getPay_points_money()));
            } else {
                tvAllMoney.setText("¥" + (all - coupon -cashCoupon));
            }
        });
    }

    /**
     * Bound by ButterKnife to the back button and the submit button.
     */
    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String address = etAddress.getText().toString().trim();
                String name2 = etName2.getText().toString().trim();
                String phone2 = etPhone2.getText().toString().trim();
                // isEmpty returns the sentinel SUCCESS or the prompt for the first empty field,
                // checked in the order name, phone, address; a prompt is shown as a toast and
                // nothing is sent.
                String result = isEmpty(name, phone, address);
                if (result.equals("SUCCESS")) {
                    submit(name, phone, name2, phone2, payMode);
                } else {
                    showToast(result);
                }
                break;
        }
    }

    /**
     * Redraws freight and recomputes all from totalFee and goods_shipping_fee. Called from
     * initView before coupon and points are set, so the total it draws is replaced at the end of
     * initView.
     */
    private void setMoney() {
        tvFreight.setText("¥" + goods_shipping_fee);
        all = totalFee + goods_shipping_fee;
        if (isUseIntegral) {
            tvAllMoney.setText("¥" + (all - coupon - pay_points.getPay_points_money()));
        } else {
            tvAllMoney.setText("¥" + (all - coupon));
        }
    }

    /**
     * 提交
     */
    private void submit(String name, String phone, String name2, String phone2, String payMode) {
        // Reset before each submit and summed from product_number only in mode 1; the sum is
        // subtracted from the stored shopNum after success.
        mMum = 0;
        Map<String, Object> parameterss = Api.getParameterss();
        // The action name depends on the mode read in initData.
        parameterss.put("action", this.flag == 0 ? "buy_one_checkout_15" : "buy_one_checkout_new_15");
        parameterss.put("goods_id", goods_id);
        // Each product becomes map keys indexed by its id, e.g. id 7 gives pro_list[7][product_id]
        // and pro_list[7][product_number]; two products with the same id would overwrite each
        // other's keys.
        for (int i = 0; i < product_list.size(); i++) {
            BuyBean.ProductListBean productListBean = product_list.get(i);
            if (flag == 1) {
                parameterss.put("pro_list[" + productListBean.getProduct_id() + "][rec_id]", productListBean.getRec_id());
                mMum = mMum + Integer.valueOf(productListBean.getProduct_number());
            }
            parameterss.put("pro_list[" + productListBean.getProduct_id() + "][product_id]", productListBean.getProduct_id());
            parameterss.put("pro_list[" + productListBean.getProduct_id() + "][product_number]", productListBean.getProduct_number());
        }
        parameterss.put("pay_name", payMode);
        parameterss.put("consignee", name);
        parameterss.put("mobile", phone);
        parameterss.put("region", "中国大陆");
        // Address parts come from the payload address or the picker result; they stay null if
        // neither supplied one.
        parameterss.put("province", temp_opt1tx);
        parameterss.put("city", temp_opt2tx);
        parameterss.put("district", temp_opt3tx);
        parameterss.put("address", temp_opt4tx);
        parameterss.put("shipper_name", name2);
        parameterss.put("shipper_mobile", phone2);
        parameterss.put("shipping_type", 1);
        // The shipping fee sent is the displayed goods_shipping_fee, as fetched by the freight
        // request.
        parameterss.put("shipping_fee", goods_shipping_fee);

        parameterss.put("use_points", isUseIntegral ? "1" : "0");
        // Sends the id of the selected coupon and, below, of the selected cash voucher; choosing a
        // placeholder sends an empty id.
        for (int i = 0; i < bonusList.size(); i++) {
            if (bonusList.get(i).isSelect()) {
                parameterss.put("bonus_id", bonusList.get(i).getBonus_id());
            }
        }
        for (int i = 0; i < cash_list.size(); i++) {
            if (cash_list.get(i).isSelect()) {
                parameterss.put("cash_id", cash_list.get(i).getBonus_id());
            }
        }
        RequestManager.getInstance().mServiceStore.cart(parameterss)
                .subscribeOn(Schedulers.io()) //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程更显UI
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // error 0 means success; any other value shows the server message, and
                            // parse failures are only printed.
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                // In mode 1 the stored cart count drops by the quantities just
                                // ordered, e.g. shopNum 5 minus mMum 3 leaves 2.
                                if (flag == 1) {
                                    int shopNum = PrefLoginUtils.getInt(SubmitOrderActivity.this, "shopNum", 0);
                                    PrefLoginUtils.putInt(SubmitOrderActivity.this, "shopNum", shopNum - mMum);
                                }
                                // The checkout screen receives the server order_id and the product
                                // list serialized back to JSON.
                                Bundle bundle = new Bundle();
                                bundle.putString("id", jsonObject.getString("order_id"));
                                bundle.putString("list", new Gson().toJson(product_list));
                                startActivity(CheckoutCounterActivity.class, bundle, false);
                                PrefDataUtils.putBoolean(SubmitOrderActivity.this, "isRe", true);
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
     * 判空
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

    private String temp_opt1tx, temp_opt2tx, temp_opt3tx, temp_opt4tx;
    int mMum = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Accepts a result only when the result code is 100 and data is present; the result extra
        // must be a ShippingAddressBean.AddressListBean.
        if (resultCode == 100 && intent != null) {
            ShippingAddressBean.AddressListBean addressListBean = (ShippingAddressBean.AddressListBean) intent.getSerializableExtra("result");
            etName.setText(addressListBean.getConsignee());
            etPhone.setText(addressListBean.getMobile());
            // These four fields replace any address taken from the payload and are what submit and
            // getFreight send.
            temp_opt1tx = addressListBean.getProvince();
            temp_opt2tx = addressListBean.getCity();
            temp_opt3tx = addressListBean.getDistrict();
            temp_opt4tx = addressListBean.getAddress();
            etAddress.setText(getString(temp_opt1tx) + getString(temp_opt2tx) + getString(temp_opt3tx) + getString(temp_opt4tx));
            llAddress.setVisibility(View.VISIBLE);
            tvAddAddress.setVisibility(View.GONE);
            // Freight depends on province and city, so it is fetched again for each newly picked
            // address.
            getFreight();
        }
    }

    /**
     * Posts the products with stock_area 1 and mainland region plus province and city; on success
     * stores the returned fee and redraws freight and total.
     */
    private void getFreight() {
        Map<String, Object> parameterss = Api.getParameterss();
        parameterss.put("action", "get_shipping_fee");
        for (int i = 0; i < product_list.size(); i++) {
            BuyBean.ProductListBean productListBean = product_list.get(i);
            parameterss.put("pro_list[" + productListBean.getProduct_id() + "][product_id]", productListBean.getProduct_id());
            parameterss.put("pro_list[" + productListBean.getProduct_id() + "][product_number]", productListBean.getProduct_number());
        }
        parameterss.put("stock_area", "1");
        parameterss.put("region", "中国大陆");
        parameterss.put("province", temp_opt1tx);
        parameterss.put("city", temp_opt2tx);
        RequestManager.getInstance().mServiceStore.cart(parameterss)
                .subscribeOn(Schedulers.io()) //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程更显UI
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                // Read with getInt, so the fee is a whole number; all is updated
                                // so later voucher and points changes include freight.
                                goods_shipping_fee = jsonObject.getInt("goods_shipping_fee");
                                tvFreight.setText("¥" + goods_shipping_fee);
                                all = totalFee + goods_shipping_fee;
                                if (isUseIntegral) {
                                    tvAllMoney.setText("¥" + (all - coupon - cashCoupon - pay_points.getPay_points_money()));
                                } else {
                                    tvAllMoney.setText("¥" + (all - coupon - cashCoupon));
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
     * Overloads the framework getString(int) for String arguments; null or empty input becomes an
     * empty string, and any other value is returned as given.
     */
    protected String getString(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        if (s.equals("null")) {

        }
        return s;
    }
}
