/*
 * Runs the order confirmation screen. It reads a purchase summary from the launching intent, shows
 * it in a list with a receiver-address header and a price footer, and lets the user pick a
 * discount coupon and a cash coupon, switch points on or off, and choose another address. The
 * fields all, coupon, cashCoupon, isUseIntegral and goods_shipping_fee hold the pricing state, and
 * every handler rebuilds the displayed total from them. A freight request runs whenever a mainland
 * address is known, and its reply recomputes the total. Submitting validates the receiver fields,
 * sends the order, and on success opens the checkout counter with the new order id.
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

public class ChinaActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_tips)
    LinearLayout llTips;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.rv_data)
    RecyclerView rvData;

    /**
     * Despite the "et" prefixes these are plain TextViews. They are filled from the initial
     * address or from the address book result, and read back by the submit branch of
     * onViewClicked.
     */
    private TextView etName, etPhone, etAddress;
    private LinearLayout llAddress;
    private TextView tvAddAddress;

    /**
     * Optional shipper name and phone, typed by the user. They are sent as shipper_name and
     * shipper_mobile and are never checked by isEmpty.
     */
    private EditText etName2, etPhone2;

    private String payMode = "";
    private String goods_id = "";//直接购买时的商品id
    private int flag;//0是直接购买,1是购物车购买
    private BuyBean.TotalBean total;//商品合计
    /**
     * totalFee is the goods amount, goods_shipping_fee stays 0 until getFreight gets a reply, and
     * all is their sum. For example, goods 100 with freight 12 gives all = 112.
     */
    private float totalFee, goods_shipping_fee, all;
    private OrderAdapter adapter;
    private OrderCouponAdapter orderCouponAdapter;
    private List<BuyBean.ProductListBean> product_list;
    private AddressBean addressBean;
    private BuyBean.OrderAlertBean order_alert;
    private TextView tvFreight, tvAllMoney, tvCouponMoney, tvCoupon, tvCashCouponMoney, tvCashCoupon;
    /**
     * Amounts of the currently selected discount coupon and cash coupon, parsed from the selected
     * entry's bonus_amount. Both are 0 when the appended "none" entry is selected.
     */
    private float coupon, cashCoupon;
    private BuyBean.PayPoints pay_points;
    private boolean isUseIntegral = false;
    /**
     * Both lists always end with a synthetic "none" entry added in initData. Exactly one entry per
     * list has its select flag set, and submit reads that flag to choose the ids to send.
     */
    private List<BuyBean.BonusListBean> bonusList, cash_list;
    /**
     * Province, city, district and street of the current receiver address. They are set in
     * initView or onActivityResult; getFreight sends the first two and submit sends all four.
     */
    private String temp_opt1tx, temp_opt2tx, temp_opt3tx, temp_opt4tx;
    /**
     * Assigned by showCoupon only after handleLogic has attached the item listener. This works
     * because an item can only be clicked once the popup is shown.
     */
    private CustomPopWindow mCustomPopWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_china;
    }

    @Override
    protected void initData() {
        // The caller must supply extras holding "msg", the purchase summary as JSON, and may
        // supply "flag". A missing bundle or bad JSON fails here before any view is set up.
        Bundle bundle = getIntent().getExtras();
        flag = bundle.getInt("flag", 0);
        String msg = bundle.getString("msg", "");
        Gson gson = new Gson();
        BuyBean buyBean = gson.fromJson(msg, BuyBean.class);
        // Only direct purchase carries a single goods object. For cart purchase goods_id stays ""
        // and is still sent that way by submit.
        if (flag == 0) {
            goods_id = buyBean.getGoods().getGoods_id();
        }
        // If the summary has no alert object, the resulting exception is swallowed and the tips
        // bar simply stays hidden.
        try {
            order_alert = buyBean.getOrder_alert();
            if (order_alert.getIs_view() == 1) {
                //头部提示信息;is_view是否有提示，1：有
                llTips.setVisibility(View.VISIBLE);
                tvTips.setText(order_alert.getTitle());
            }
        } catch (Exception e) {

        }
        product_list = buyBean.getProduct_list();
        addressBean = buyBean.getAddress();
        total = buyBean.getTotal();
        bonusList = buyBean.getBonus_list();
        cash_list = buyBean.getCash_list();
        //选择折扣卷
        BuyBean.BonusListBean bean1 = new BuyBean.BonusListBean();
        bean1.setBonus_amount("0");
        bean1.setBonus_name("不使用优惠券");
        bean1.setBonus_id("");
        bean1.setSelect(false);
        if (null != bonusList) {
            bonusList.add(bonusList.size(), bean1);
        } else {
            bonusList = new ArrayList<>();
            bonusList.add(bean1);
        }
        // The first entry starts selected. If the server sent [A(10), B(5)], the list becomes [A,
        // B, none] with A preselected, so coupon is 10. With no coupons, only "none" exists and it
        // is selected with amount 0.
        bonusList.get(0).setSelect(true);

        BuyBean.BonusListBean bean2 = new BuyBean.BonusListBean();
        bean2.setBonus_amount("0");
        bean2.setBonus_name("不使用现金券");
        bean2.setBonus_id("");
        bean2.setSelect(false);
        if (null != cash_list) {
            cash_list.add(cash_list.size(), bean2);
        } else {
            cash_list = new ArrayList<>();
            cash_list.add(bean2);
        }
        cash_list.get(0).setSelect(true);
        tvTitle.setText("确认订单");
        rvData.setLayoutManager(new LinearLayoutManager(this));
        //头部
        View headView = LayoutInflater.from(this).inflate(R.layout.header_china, null);
        //底部
        View footView = LayoutInflater.from(this).inflate(R.layout.footer_china, null);

        adapter = new OrderAdapter(this, R.layout.item_order, product_list);
        adapter.addHeaderView(headView);
        adapter.addFooterView(footView);
        // pay_points must be read before initView, which uses it to build the points row and the
        // first total.
        pay_points = buyBean.getPay_points();
        initView(headView, footView, addressBean, total, bonusList);

        rvData.setAdapter(adapter);

    }

    /**
     * Binds the header and footer views, shows the initial address, and wires the coupon and
     * points controls. It ends by writing the total from all, coupon, cashCoupon and the points
     * state. Several steps write tvAllMoney early, but that final write is the one the user sees
     * until a freight reply or a click changes it.
     */
    private void initView(View headView, View footView, AddressBean addr, BuyBean.TotalBean total_fee, List<BuyBean.BonusListBean> bonusList) {
        //地址管理
        headView.findViewById(R.id.ll_address_book).setOnClickListener(v -> {
            Intent intent2 = new Intent(getApplicationContext(), ShippingAddressActivity.class);
            intent2.putExtra("flag", 1);
            startActivityForResult(intent2, 100);
        });

        etName = headView.findViewById(R.id.et_name);
        etName2 = headView.findViewById(R.id.et_name2);
        etAddress = headView.findViewById(R.id.et_address);
        etPhone = headView.findViewById(R.id.et_phone);
        etPhone2 = headView.findViewById(R.id.et_phone2);

        llAddress = headView.findViewById(R.id.ll_address);
        tvAddAddress = headView.findViewById(R.id.tv_add_address);

        headView.findViewById(R.id.ll_fahuo).setVisibility(View.GONE);
        TextView ysf = footView.findViewById(R.id.tv_ysf);
        ysf.setText("运费");
        // Shipping is still 0 at this point, so all equals the goods amount until getFreight
        // answers.
        totalFee = total_fee.getGoods_amount();
        all = totalFee + goods_shipping_fee;
        TextView price = footView.findViewById(R.id.tv_money);
        tvFreight = footView.findViewById(R.id.tv_freight);
        tvAllMoney = footView.findViewById(R.id.tv_all_money);
        tvCouponMoney = footView.findViewById(R.id.tv_coupon_money);
        tvCoupon = footView.findViewById(R.id.tv_coupon);
        TextView tvIntegral = footView.findViewById(R.id.tv_integral);
        ImageView ivIntegral = footView.findViewById(R.id.iv_integral);
        LinearLayout ll_integral = footView.findViewById(R.id.ll_integral);
        TextView pay_points_money = footView.findViewById(R.id.tv_integral_money);
        tvCashCouponMoney = footView.findViewById(R.id.tv_cash_coupon_money);
        tvCashCoupon = footView.findViewById(R.id.tv_cash_coupon);
        // A province containing the marker text checked below skips the freight request and only
        // calls setMoney. Any other non-empty province fills the header and requests freight. An
        // empty province does neither. When setMoney runs here, coupon and the points flag have
        // not been read yet, so its total is overwritten at the end of this method.
        if (addr != null) {
            tvAddAddress.setVisibility(View.GONE);
            llAddress.setVisibility(View.VISIBLE);
            temp_opt1tx = addr.getProvince();
            if (!TextUtils.isEmpty(temp_opt1tx)) {
                if (temp_opt1tx.contains("海外")) {
                    setMoney();
                } else {
                    etName.setText(addr.getConsignee());
                    etPhone.setText(addr.getMobile());
                    temp_opt2tx = addr.getCity();
                    temp_opt3tx = addr.getDistrict();
                    temp_opt4tx = addr.getAddress();

                    // The local getString(String) turns a null or empty part into "", so a missing
                    // district joins as nothing rather than the text "null".
                    etAddress.setText(getString(temp_opt1tx) + getString(temp_opt2tx) + getString(temp_opt3tx) + getString(temp_opt4tx));
                    // The reply arrives asynchronously. By then this method has finished, so the
                    // reply's total already includes the coupons and points set below.
                    getFreight();
                }
            }
        } else {
            setMoney();
            tvAddAddress.setVisibility(View.VISIBLE);
            llAddress.setVisibility(View.GONE);
        }

        // Index 0 is the entry preselected in initData, so this branch always runs. The "0" case
        // is the "none" entry or a zero-value coupon.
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
        // Float.valueOf throws on an amount string that is not numeric, and this method does not
        // catch it.
        coupon = Float.valueOf(bonusListBean.getBonus_amount());
        price.setText(total_fee.getFormated_goods_amount());

        tvCoupon.setOnClickListener(v -> {
            //显示优惠券
            showCoupon(bonusList, 0);
        });

        BuyBean.BonusListBean cashList = cash_list.get(0);
        if (cashList.isSelect()) {
            if (cashList.getBonus_amount().equals("0")) {
                tvCashCouponMoney.setText("- ¥ 0");
                tvCashCoupon.setText("不使用现金券");
            } else {
                tvCashCouponMoney.setText("- ¥ " + cashList.getBonus_amount());
                tvCashCoupon.setText("优惠¥ " + cashList.getBonus_amount());
            }
        }
        cashCoupon = Float.valueOf(cashList.getBonus_amount());

        tvCashCoupon.setOnClickListener(v -> {
            //显示现金券
            showCoupon(cash_list, 1);
        });

        // Without points info the row is hidden and isUseIntegral stays false. When points are
        // allowed they start switched on, so their money is subtracted from the first total.
        if (pay_points == null) {
            //没有积分信息时隐藏使用积分布局
            ll_integral.setVisibility(View.GONE);
        } else {
            //0：不允许使用积分，1：允许使用积分
            if (pay_points.getPay_points_use() == 0) {
                ll_integral.setVisibility(View.GONE);
                ivIntegral.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
                isUseIntegral = false;
                pay_points_money.setText("- ¥ 0");
            } else {
                ll_integral.setVisibility(View.VISIBLE);
                tvIntegral.setText(pay_points.getPay_points_des());
                ivIntegral.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
                isUseIntegral = true;
                pay_points_money.setText("- ¥ " + pay_points.getPay_points_money());
            }

            // Each tap flips the points state and rewrites the total with or without the points
            // money, using the current coupon values.
            ivIntegral.setOnClickListener(v -> {
                if (isUseIntegral) {
                    ivIntegral.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
                    isUseIntegral = false;
                    pay_points_money.setText("- ¥ 0");
                    tvAllMoney.setText("¥" + (all - coupon - cashCoupon));
                } else {
                    ivIntegral.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
                    isUseIntegral = true;
                    pay_points_money.setText("- ¥ " + pay_points.getPay_points_money());
                    tvAllMoney.setText("¥" + (all - coupon - cashCoupon - pay_points.getPay_points_money()));
                }
            });
        }
        // For example, all = 112, coupon = 10, cashCoupon = 5 and points money 3 gives 112 - 10 -
        // 5 - 3, shown as "¥94.0" because float concatenation keeps the decimal.
        if (isUseIntegral) {
            tvAllMoney.setText("¥" + (all - coupon - cashCoupon - pay_points.getPay_points_money()));
        } else {
            tvAllMoney.setText("¥" + (all - coupon - cashCoupon));
        }

    }

    /**
     * type 0 means the discount coupon list and any other value means the cash coupon list.
     * handleLogic fills the content first, then the popup is built at full width and wrap height
     * and anchored to the bottom of the window.
     */
    private void showCoupon(List<BuyBean.BonusListBean> bonusList, int type) {
        View customView = LayoutInflater.from(this).inflate(R.layout.pop_coupon, null);
        //处理popWindow 显示内容
        handleLogic(customView, bonusList, type);
        //创建并显示popWindow
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(customView)
                .size(-1, -2)
                .setClippingEnable(false)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.5f) // 控制亮度
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void handleLogic(View contentView, List<BuyBean.BonusListBean> bonusList, int type) {
        //控制显示高度
        LinearLayout ll_pop = contentView.findViewById(R.id.ll_pop);
        ViewGroup.LayoutParams para = ll_pop.getLayoutParams();
        // Integer arithmetic divides before multiplying, so a 1920-pixel screen gives 1920 / 3 * 2
        // = 1280.
        para.height = ScreenUtil.getScreenHeight(this) / 3 * 2;
        para.width = ScreenUtil.getScreenWidth(this);
        ll_pop.setLayoutParams(para);

        RecyclerView rv_data = contentView.findViewById(R.id.rv_data);
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        orderCouponAdapter = new OrderCouponAdapter(R.layout.item_order_coupon, bonusList);
        rv_data.setAdapter(orderCouponAdapter);
        //相应事件
        orderCouponAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < bonusList.size(); i++) {
                bonusList.get(i).setSelect(false);
            }
            BuyBean.BonusListBean listBean = bonusList.get(position);
            listBean.setSelect(true);
            adapter.notifyDataSetChanged();
            mCustomPopWindow.dissmiss();
            if (type == 0) {
                //最后一条是不使用优惠卷
                if (position == bonusList.size() - 1) {
                    tvCoupon.setText("不使用优惠卷");
                } else {
                    tvCoupon.setText("优惠¥ " + listBean.getBonus_amount());
                }
                // The "none" entry carries amount "0", so picking it shows "- ¥ 0" and resets the
                // amount to 0.
                tvCouponMoney.setText("- ¥ " + listBean.getBonus_amount());
                coupon = Float.valueOf(listBean.getBonus_amount());
            } else {
                //最后一条是不使用现金券
                if (position == bonusList.size() - 1) {
                    tvCashCoupon.setText("不使用现金券");
                } else {
                    tvCashCoupon.setText("优惠¥ " + listBean.getBonus_amount());
                }
                tvCashCouponMoney.setText("- ¥ " + listBean.getBonus_amount());
                cashCoupon = Float.valueOf(listBean.getBonus_amount());
            }

            // The total is rebuilt from both coupon amounts and the points state, so a change to
            // one list keeps the other list's deduction.
            if(isUseIntegral){
                tvAllMoney.setText("¥" + (all - coupon - cashCoupon - pay_points.getPay_points_money()));
            }else {
                tvAllMoney.setText("¥" + (all - coupon - cashCoupon));
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.ll_tips, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_tips:
                //点击头部提示跳转
                if(order_alert == null){
                    return;
                }
                // "goods" opens a product page with the model param as "id", and "activity" opens
                // a web page with it as "url". "invite" and any other key do nothing.
                String key = order_alert.getModel_key();

                Bundle bundle_tip = new Bundle();
                switch (key) {
                    case "goods":
                        //根据商品id跳转
                        Intent intent1 = new Intent(ChinaActivity.this, SameParagraphActivity.class);
                        bundle_tip.putSerializable("id", order_alert.getModel_param());
                        intent1.putExtras(bundle_tip);
                        startActivity(intent1);
                        break;
                    case "activity":
                        //跳转网页
                        Intent intent2 = new Intent(ChinaActivity.this, WebActivity.class);
                        bundle_tip.putString("url", order_alert.getModel_param());
                        intent2.putExtras(bundle_tip);
                        startActivity(intent2);
                        break;
                    case "invite":
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tv_submit:
                //提交
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String address = etAddress.getText().toString().trim();

                String shipper_name = etName2.getText().toString().trim();
                String shipper_mobile = etPhone2.getText().toString().trim();

                // isEmpty returns either the first missing-field message or the sentinel
                // "SUCCESS". Only the sentinel lets the order be sent.
                String vali = isEmpty(name, phone, address);
                if (vali.equals("SUCCESS")) {
                    submit(name, phone, shipper_name, shipper_mobile, payMode);
                } else {
                    showToast(vali);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the current freight and recomputes all from totalFee and goods_shipping_fee. It then
     * writes a total that subtracts the discount coupon, and the points money when points are on.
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
     * Total item count of a cart order. It is summed in submit and subtracted from the stored cart
     * count once the order succeeds.
     */
    int mMum = 0;

    /**
     * 下单
     */
    private void submit(String consignee, String mobile, String shipper_name, String shipper_mobile, String payMode) {
        // Resetting here keeps repeated submits from adding the same items twice.
        mMum = 0;
        Map<String, Object> map = Api.getParameterss();
        // flag picks the checkout action: 0 is a direct purchase and 1 is a cart purchase.
        map.put("action", flag == 0 ? "buy_one_checkout_15" : "buy_one_checkout_new_15");
        map.put("goods_id", goods_id);
        // Each product's fields are keyed by its product id, so two lines with the same id would
        // leave only the later values. Cart orders also send rec_id, and a quantity that is not
        // numeric makes Integer.valueOf throw.
        for (int i = 0; i < product_list.size(); i++) {
            BuyBean.ProductListBean bean = product_list.get(i);
            if (flag == 1) {
                map.put("pro_list[" + bean.getProduct_id() + "][rec_id]", bean.getRec_id());
                mMum += Integer.valueOf(bean.getProduct_number());
            }
            map.put("pro_list[" + bean.getProduct_id() + "][product_id]", bean.getProduct_id());
            map.put("pro_list[" + bean.getProduct_id() + "][product_number]", bean.getProduct_number());
        }
        map.put("pay_name", payMode);
        map.put("consignee", consignee);
        map.put("mobile", mobile);
        //收货区域
        map.put("region", "中国大陆");
        map.put("province", temp_opt1tx);
        map.put("city", temp_opt2tx);
        map.put("district", temp_opt3tx);
        map.put("address", temp_opt4tx);
        map.put("shipper_name", shipper_name);
        map.put("shipper_mobile", shipper_mobile);
        map.put("shipping_type", 1);
        // The shipping fee sent here is the displayed one, as fetched by
        // getFreight.
        map.put("shipping_fee", goods_shipping_fee);
        map.put("use_points", isUseIntegral ? "1" : "0");
        // The loops send the id of the single selected entry. Choosing "none" sends an empty id.
        for (int i = 0; i < bonusList.size(); i++) {
            if (bonusList.get(i).isSelect()) {
                map.put("bonus_id", bonusList.get(i).getBonus_id());
            }
        }
        for (int i = 0; i < cash_list.size(); i++) {
            if (cash_list.get(i).isSelect()) {
                map.put("cash_id", cash_list.get(i).getBonus_id());
            }
        }
        // The request runs on the IO scheduler, and the callback is delivered on the main thread
        // so it can touch views.
        RequestManager.getInstance().mServiceStore.cart(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // An error value of 0 marks success. Any other value shows the server
                            // message.
                            if (object.getInt("error") == 0) {
                                if (flag == 1) {
                                    // Lowers the stored cart badge count by the items just
                                    // ordered. For example, shopNum 5 with mMum 3 becomes 2.
                                    int number = PrefLoginUtils.getInt(ChinaActivity.this, "shopNum", 0);
                                    PrefLoginUtils.putInt(ChinaActivity.this, "shopNum", number - mMum);
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("id", object.getString("order_id"));
                                bundle.putString("list", new Gson().toJson(product_list));
                                // The checkout counter receives the new order id and the product
                                // list serialized back to JSON.
                                startActivity(CheckoutCounterActivity.class, bundle, false);
                                //标记我的订单和购物车需要刷新
                                PrefDataUtils.putBoolean(ChinaActivity.this, "isRe", true);
                            } else {
                                showToast(object.getString("message"));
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
     * Fields are checked in order (name, phone, address), and only the first empty one is
     * reported.
     */
    private String isEmpty(String name, String phone, String address) {
        if (TextUtils.isEmpty(name)) {
            return "请输入收货人姓名";
        } else if (TextUtils.isEmpty(phone)) {
            return "请输入收货人手机号";
        } else if (TextUtils.isEmpty(address)) {
            return "请输入详细地址";
        } else {
            return "SUCCESS";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 100 carries the chosen address under "result". The header is refilled
        // from it and the freight is fetched again for the new province and city.
        if (resultCode == 100) {
            if (null != data) {
                ShippingAddressBean.AddressListBean bean = (ShippingAddressBean.AddressListBean) data.getSerializableExtra("result");
                etName.setText(bean.getConsignee());
                etPhone.setText(bean.getMobile());
                temp_opt1tx = bean.getProvince();
                temp_opt2tx = bean.getCity();
                temp_opt3tx = bean.getDistrict();
                temp_opt4tx = bean.getAddress();

                etAddress.setText(getString(temp_opt1tx) + getString(temp_opt2tx) + getString(temp_opt3tx) + getString(temp_opt4tx));
                llAddress.setVisibility(View.VISIBLE);
                tvAddAddress.setVisibility(View.GONE);
                getFreight();
            }
        }
    }

    /**
     * 获取运费
     */
    private void getFreight() {
        // Asks the server for the freight of the current products, sending only the province and
        // city of the address. stock_area and region are fixed values.
        Map<String, Object> map = Api.getParameterss();
        map.put("action", "get_shipping_fee");
        for (int i = 0; i < product_list.size(); i++) {
            BuyBean.ProductListBean bean = product_list.get(i);
            map.put("pro_list[" + bean.getProduct_id() + "][product_id]", bean.getProduct_id());
            map.put("pro_list[" + bean.getProduct_id() + "][product_number]", bean.getProduct_number());
        }
        map.put("stock_area", "1");
        //收货区域
        map.put("region", "中国大陆");
        map.put("province", temp_opt1tx);
        map.put("city", temp_opt2tx);
        RequestManager.getInstance().mServiceStore.cart(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getInt("error") == 0) {
                                // The fee is read as an int and stored in the float field. A fee
                                // of 12 shows as "¥12.0" and raises all by 12, and submit later
                                // sends this same value.
                                goods_shipping_fee = object.getInt("goods_shipping_fee");
                                tvFreight.setText("¥" + goods_shipping_fee);
                                all = totalFee + goods_shipping_fee;
                                if (isUseIntegral) {
                                    tvAllMoney.setText("¥" + (all - coupon - cashCoupon - pay_points.getPay_points_money()));
                                } else {
                                    tvAllMoney.setText("¥" + (all - coupon - cashCoupon));
                                }
                            } else {
                                showToast(object.getString("message"));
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
     * Overloads Activity.getString(int) with a String parameter, returning "" for null or empty
     * input and the input unchanged otherwise. A literal "null" therefore passes through as is.
     */
    protected String getString(String address) {
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        if (address.equals("null")) {

        }
        return address;
    }


}
