/*
 * Builds the order-confirmation screen for a Hong Kong or Macau delivery address. A RecyclerView
 * lists the products, with a header for the recipient and address and a footer for goods amount,
 * freight, coupons, cash coupons and points. getBundle parses the order JSON from the arguments
 * into fields that initView later reads, so it has to run first. The payable total is rebuilt from
 * shared float fields (all, coupon, cashCoupon, goods_shipping_fee) whenever the coupon pop-up,
 * the points toggle, the address-book result or the freight request changes one of them. Public
 * getters hand the entered data and the selections to callers.
 */
package com.qualelix.one.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qualelix.one.R;
import com.qualelix.one.activity.ShippingAddressActivity;
import com.qualelix.one.adapter.OrderAdapter;
import com.qualelix.one.adapter.OrderCouponAdapter;
import com.qualelix.one.bean.AddressBean;
import com.qualelix.one.bean.BuyBean;
import com.qualelix.one.bean.BuyBean.BonusListBean;
import com.qualelix.one.bean.CityJsonBean;
import com.qualelix.one.bean.ShippingAddressBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.LogUtils;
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
 * Describe:输入名字,手机,地址
 */
public class Hk_MacauFragmnet extends BaseFragment {

    @BindView(R.id.rv_data)
    RecyclerView rvData;

    /**
     * Cash coupons from the order data, with a "no cash coupon" entry appended in getBundle, so
     * the list is never empty once getBundle has run.
     */
    private List<BuyBean.BonusListBean> cash_list;//优惠卷列表
    private BuyBean.PayPoints pay_points;//积分
    private TextView etName, etAddress, etPhone;
    private EditText etName2, etPhone2;
    private LinearLayout llAddress;
    private TextView tvAddAddress;
    private OrderCouponAdapter orderCouponAdapter;
    /**
     * Ordinary coupons from the order data, with a "no coupon" entry appended in getBundle, so the
     * list is never empty once getBundle has run.
     */
    private List<BonusListBean> bonus_list;
    /**
     * goods_id is set only when flag is 0.
     */
    private String payMode = "", goods_id;
    /**
     * Province, city and district of the chosen address. They come from the saved address or the
     * address-book result, and getFreight sends the first two.
     */
    private String temp_opt1tx;
    private String temp_opt2tx;
    private String temp_opt3tx;
    private List<CityJsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private OrderAdapter adapter;
    private boolean isLoad = false;
    private List<BuyBean.ProductListBean> product_list;
    private TextView tvFreight, tvAllMoney, tvCouponMoney, tvCoupon, tvCashCoupon, tvCashCouponMoney;
    /**
     * all is the goods amount plus freight. coupon and cashCoupon hold the selected amounts
     * subtracted from it. goods_shipping_fee stays 0 until a freight request succeeds.
     */
    private float all, totalFee, coupon, cashCoupon, goods_shipping_fee;
    /**
     * Whether the points deduction is applied. initView sets it from pay_points_use, and the
     * points icon flips it.
     */
    private boolean isUseIntegral = false;
    private AddressBean addressBean;
    /**
     * Read from the arguments with a default of 0; only 0 makes getBundle read the single goods
     * object.
     */
    private int flag;
    private BuyBean.TotalBean total;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hk_macau;
    }

    @Override
    protected void getBundle() {
        Bundle arguments = getArguments();
        // The order arrives as JSON under "msg"; an empty or missing value makes Gson return null
        // for buyBean.
        String msg = arguments.getString("msg", "");

        flag = arguments.getInt("flag", 0);

        Gson gson = new Gson();
        BuyBean buyBean = gson.fromJson(msg, BuyBean.class);

        if (flag == 0) {
            goods_id = buyBean.getGoods().getGoods_id();
        }

        product_list = buyBean.getProduct_list();
        bonus_list = buyBean.getBonus_list();
        pay_points = buyBean.getPay_points();
        cash_list = buyBean.getCash_list();

        // The placeholder has amount "0" and an empty id, so choosing it subtracts nothing. It is
        // appended after the server entries, which keeps it last; handleLogic relies on that when
        // it compares position with size - 1.
        BonusListBean bonusListBean = new BonusListBean();
        bonusListBean.setBonus_amount("0");
        bonusListBean.setBonus_name("不使用优惠券");
        bonusListBean.setBonus_id("");
        bonusListBean.setSelect(false);


        if (bonus_list != null) {
            int size = bonus_list.size();
            bonus_list.add(size, bonusListBean);
        } else {
            bonus_list = new ArrayList<>();
            bonus_list.add(bonusListBean);
        }
        // Selects the first entry. For coupons [A, B] the list becomes [A, B, none] and A is
        // preselected; with no coupons only the placeholder exists and it is preselected.
        bonus_list.get(0).setSelect(true);

        // Same placeholder scheme as for ordinary coupons, applied to the cash coupon list.
        BonusListBean bonusListBean2 = new BonusListBean();
        bonusListBean2.setBonus_amount("0");
        bonusListBean2.setBonus_name("不使用现金券");
        bonusListBean2.setBonus_id("");
        bonusListBean2.setSelect(false);


        if (cash_list != null) {
            int size = cash_list.size();
            cash_list.add(size, bonusListBean2);
        } else {
            cash_list = new ArrayList<>();
            cash_list.add(bonusListBean2);
        }
        cash_list.get(0).setSelect(true);

        addressBean = buyBean.getAddress();

        AddressBean add = buyBean.getAddress();
        // The cast through Object lets the address value be tested for a Boolean at run time;
        // false means there is no saved address.
        if ((Object) add instanceof Boolean) {
            if (!(Boolean) (Object) add) addressBean = null;
        } else {
            // Any other value is round-tripped through its string form into a new AddressBean. A
            // parse failure, or a null address whose toString throws, leaves addressBean null.
            try {
                addressBean = gson.fromJson(add.toString(), AddressBean.class);
            } catch (Exception e) {
                addressBean = null;
            }
        }


        total = buyBean.getTotal();

    }

    @Override
    protected void initDate() {
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        View head = LayoutInflater.from(getActivity()).inflate(R.layout.header_china, null);
        View foot = LayoutInflater.from(getActivity()).inflate(R.layout.footer_china, null);
        // Header and footer are attached before initView wires them, and the adapter is set on the
        // list afterwards.
        adapter = new OrderAdapter(getActivity(), R.layout.item_order, product_list);
        adapter.addHeaderView(head);
        adapter.addFooterView(foot);
        initView(head, foot);
        rvData.setAdapter(adapter);
    }

    private void initView(View head, View foot) {
        // Opens the address book with flag 3 and request code 100; onActivityResult accepts the
        // reply by its result code 100.
        head.findViewById(R.id.ll_address_book).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ShippingAddressActivity.class);
            intent.putExtra("flag", 3);
            startActivityForResult(intent, 100);
        });
        llAddress = (LinearLayout) head.findViewById(R.id.ll_address);
        tvAddAddress = (TextView) head.findViewById(R.id.tv_add_address);
        etName = (TextView) head.findViewById(R.id.et_name);
        etName2 = (EditText) head.findViewById(R.id.et_name2);
        etAddress = (TextView) head.findViewById(R.id.et_address);
        etPhone = (TextView) head.findViewById(R.id.et_phone);
        etPhone2 = (EditText) head.findViewById(R.id.et_phone2);

        head.findViewById(R.id.ll_fahuo).setVisibility(View.GONE);


        // Freight is still 0 here, so all starts equal to the goods amount until getFreight
        // answers.
        totalFee = total.getGoods_amount();
        all = totalFee + goods_shipping_fee;

        TextView tvMoney = (TextView) foot.findViewById(R.id.tv_money);
        tvFreight = (TextView) foot.findViewById(R.id.tv_freight);
        tvAllMoney = (TextView) foot.findViewById(R.id.tv_all_money);
        tvCouponMoney = (TextView) foot.findViewById(R.id.tv_coupon_money);
        tvCoupon = (TextView) foot.findViewById(R.id.tv_coupon);
        tvCashCouponMoney = (TextView) foot.findViewById(R.id.tv_cash_coupon_money);
        tvCashCoupon = (TextView) foot.findViewById(R.id.tv_cash_coupon);
        TextView tvIntegral = (TextView) foot.findViewById(R.id.tv_integral);
        ImageView ivIntegral = (ImageView) foot.findViewById(R.id.iv_integral);
        LinearLayout llIntegral = (LinearLayout) foot.findViewById(R.id.ll_integral);
        TextView tvIntegralMonry = (TextView) foot.findViewById(R.id.tv_integral_money);
        TextView tvYsf = (TextView) foot.findViewById(R.id.tv_ysf);
        tvYsf.setText("运费");
        tvYsf.setCompoundDrawables(null, null, null, null);

        // A saved address in Hong Kong or Macau fills the header and requests freight. An empty
        // province or any other region only shows the totals with the current freight through
        // setMoney; in that case the address panel is shown but its fields stay blank.
        if (addressBean != null) {
            tvAddAddress.setVisibility(View.GONE);
            llAddress.setVisibility(View.VISIBLE);
            temp_opt1tx = addressBean.getProvince();

            if (TextUtils.isEmpty(temp_opt1tx)) setMoney();
            else if (temp_opt1tx.equals("中国香港") || temp_opt1tx.equals("中国澳门")) {
                etName.setText(addressBean.getConsignee());
                etPhone.setText(addressBean.getMobile());
                temp_opt2tx = addressBean.getCity();
                temp_opt3tx = addressBean.getDistrict();
                String temp_opt = addressBean.getAddress();
                // Province, city, district and street are joined without separators into one line.
                etAddress.setText(getString(temp_opt1tx) + getString(temp_opt2tx) + getString(temp_opt3tx) + getString(temp_opt));

                getFreight();
            } else setMoney();

        } else {
            tvAddAddress.setVisibility(View.VISIBLE);
            llAddress.setVisibility(View.GONE);
            setMoney();
        }


        // The preselected first entry sets the labels and the coupon amount. For example, amount
        // "10" shows "- ¥ 10" and "优惠¥ 10" and sets coupon to 10. The "0" placeholder shows the
        // "not used" text.
        BonusListBean bonus = bonus_list.get(0);
        if (bonus.isSelect()) {

            if (bonus.getBonus_amount().equals("0")) {
                tvCouponMoney.setText("- ¥ 0");
                tvCoupon.setText("不使用优惠卷");
            } else {
                tvCouponMoney.setText("- ¥ " + bonus.getBonus_amount());
                tvCoupon.setText("优惠¥ " + bonus.getBonus_amount());
            }

        }

        // Float.valueOf throws NumberFormatException if the amount string is not numeric.
        coupon = Float.valueOf(bonus.getBonus_amount());


        tvMoney.setText(total.getFormated_goods_amount());
        tvCoupon.setOnClickListener(v -> {
            showCoupon(bonus_list, 0);
        });


        BonusListBean cashBonus = cash_list.get(0);
        if (cashBonus.isSelect()) {
            if (cashBonus.getBonus_amount().equals("0")) {
                tvCashCouponMoney.setText("- ¥ 0");
                tvCashCoupon.setText("不使用现金券");
            } else {
                tvCashCouponMoney.setText("- ¥ " + cashBonus.getBonus_amount());
                tvCashCoupon.setText("优惠¥ " + cashBonus.getBonus_amount());
            }
        }
        cashCoupon = Float.valueOf(cashBonus.getBonus_amount());


        tvCashCoupon.setOnClickListener(v -> {
            showCoupon(cash_list, 1);
        });

        // The points row is hidden when there is no points data or pay_points_use is 0. Otherwise
        // it is shown and the deduction starts switched on.
        if (pay_points == null) {
            llIntegral.setVisibility(View.GONE);
        } else {
            if (pay_points.getPay_points_use() == 0) {
                llIntegral.setVisibility(View.GONE);
                ivIntegral.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
                isUseIntegral = false;
                tvIntegralMonry.setText("- ¥ 0");

            } else {
                llIntegral.setVisibility(View.VISIBLE);
                tvIntegral.setText(pay_points.getPay_points_des());
                tvIntegral.setText(pay_points.getPay_points_des());
                ivIntegral.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
                isUseIntegral = true;
                tvIntegralMonry.setText("- ¥ " + pay_points.getPay_points_money());
            }
            // Flips the deduction and rewrites the total. With all 100, coupon 10, cash coupon 5
            // and points money 3, the total shows 82 when on and 85 when off.
            ivIntegral.setOnClickListener(v -> {
                if (isUseIntegral) {
                    ivIntegral.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
                    isUseIntegral = false;
                    tvIntegralMonry.setText("- ¥ 0");
                    tvAllMoney.setText("¥" + (all - coupon - cashCoupon));
                } else {
                    ivIntegral.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
                    isUseIntegral = true;
                    tvIntegralMonry.setText("- ¥ " + pay_points.getPay_points_money());
                    tvAllMoney.setText("¥" + (all - coupon - cashCoupon - pay_points.getPay_points_money()));
                }
            });
        }


        // Writes the opening total after both coupon amounts are known, replacing any total that
        // setMoney wrote earlier in this method.
        if (isUseIntegral) {
            tvAllMoney.setText("¥" + (all - coupon - cashCoupon - pay_points.getPay_points_money()));
        } else tvAllMoney.setText("¥" + (all - coupon - cashCoupon));
    }

    /**
     * Recomputes all from the current freight, then writes the freight and a total that subtracts
     * coupon and, if switched on, the points money.
     */
    private void setMoney() {
        tvFreight.setText("¥" + goods_shipping_fee);

        all = totalFee + goods_shipping_fee;

        if (isUseIntegral) {
            tvAllMoney.setText("¥" + (all - coupon - pay_points.getPay_points_money()));
        } else tvAllMoney.setText("¥" + (all - coupon));

    }


    /**
     * type 0 edits ordinary coupons and type 1 cash coupons. The given list is changed in place,
     * so getBonus_list and getCash_list reflect the choice.
     */
    private void showCoupon(List<BonusListBean> list, int type) {
        //显示优惠卷列表
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_coupon, null);
        handleLogic(contentView, list, type);
        // The built window is kept in mCustomPopWindow so the item and close handlers can dismiss
        // it.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)//显示大小
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f)
                .create()

                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    private void handleLogic(View contentView, List<BonusListBean> list, int type) {
        LinearLayout ll_pop = (LinearLayout) contentView.findViewById(R.id.ll_pop);
        ViewGroup.LayoutParams layoutParams = ll_pop.getLayoutParams();
        // The panel is two thirds of the screen height, divided first: a 1920-pixel screen gives
        // 1920 / 3 * 2 = 1280.
        layoutParams.height = ScreenUtil.getScreenHeight(getActivity()) / 3 * 2;
        layoutParams.width = ScreenUtil.getScreenWidth(getActivity());
        ll_pop.setLayoutParams(layoutParams);
        RecyclerView rvData = (RecyclerView) contentView.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderCouponAdapter = new OrderCouponAdapter(R.layout.item_order_coupon, list);
        rvData.setAdapter(orderCouponAdapter);
        // Single choice: every entry is cleared, then the tapped one is marked. The last position
        // is the appended placeholder.
        orderCouponAdapter.setOnItemClickListener((adapter, view3, position) -> {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelect(false);
            }
            BonusListBean bonusListBean = list.get(position);
            bonusListBean.setSelect(true);
            adapter.notifyDataSetChanged();
            mCustomPopWindow.dissmiss();

            if (type == 0) {
                if (position == list.size() - 1)
                    tvCoupon.setText("不使用优惠卷");
                else
                    tvCoupon.setText("优惠¥ " + bonusListBean.getBonus_amount());

                // The amount label and the stored amount come from the chosen entry, so the
                // placeholder sets them to "0".
                tvCouponMoney.setText("- ¥ " + bonusListBean.getBonus_amount());
                coupon = Float.valueOf(bonusListBean.getBonus_amount());
            } else {
                if (position == list.size() - 1)
                    tvCashCoupon.setText("不使用现金券");
                else
                    tvCashCoupon.setText("优惠¥ " + bonusListBean.getBonus_amount());

                tvCashCouponMoney.setText("- ¥ " + bonusListBean.getBonus_amount());
                cashCoupon = Float.valueOf(bonusListBean.getBonus_amount());
            }

            // The total is rebuilt with both coupon amounts and, if switched on, the points money.
            if (isUseIntegral) {
                tvAllMoney.setText("¥" + (all - coupon - cashCoupon - pay_points.getPay_points_money()));
            } else
                tvAllMoney.setText("¥" + (all - coupon - cashCoupon));
        });


        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            mCustomPopWindow.dissmiss();
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 100 is handled, whatever the request code; the chosen address comes
        // back under "result".
        if (resultCode != 100) return;

        if (data != null) {
            ShippingAddressBean.AddressListBean address = (ShippingAddressBean.AddressListBean) data.getSerializableExtra("result");
            etName.setText(address.getConsignee());
            etPhone.setText(address.getMobile());
            temp_opt1tx = address.getProvince();
            temp_opt2tx = address.getCity();
            temp_opt3tx = address.getDistrict();

            String temp_opt = address.getAddress();
            etAddress.setText(getString(temp_opt1tx) + getString(temp_opt2tx) + getString(temp_opt3tx) + getString(temp_opt));
            llAddress.setVisibility(View.VISIBLE);
            tvAddAddress.setVisibility(View.GONE);
            // Freight is requested again for the new province and city.
            getFreight();
        }
    }

    /**
     * Each text getter returns the field's text with surrounding whitespace trimmed.
     */
    public String getName() {
        return etName.getText().toString().trim();
    }

    public String getName2() {
        return etName2.getText().toString().trim();
    }

    public String getPhone() {
        return etPhone.getText().toString().trim();
    }

    public String getPhone2() {
        return etPhone2.getText().toString().trim();
    }

    public String getAddress() {
        return etAddress.getText().toString().trim();
    }

    public String getOpt1tx() {
        return temp_opt1tx;
    }

    public String getOpt2tx() {
        return temp_opt2tx;
    }

    public String getOpt3tx() {
        return temp_opt3tx;
    }

    /**
     * This screen has no card number or area input, so both getters return empty strings.
     */
    public String getCardno() {
        return "";
    }

    public String getArea() {
        return "";
    }

    public String getPayMode() {
        return payMode;
    }

    public List<BonusListBean> getBonus_list() {
        return bonus_list;
    }

    public List<BonusListBean> getCash_list() {
        return cash_list;
    }

    public boolean isUseIntegral() {
        return isUseIntegral;
    }

    /**
     * Float to string: 12.5f gives "12.5", and freight not yet fetched gives "0.0".
     */
    public String getShippingFee() {
        return goods_shipping_fee + "";
    }

    private void getFreight() {
        // Builds the form parameters for the get_shipping_fee action from the shared API
        // parameters.
        Map parameters = Api.getParameterss();
        parameters.put("action", "get_shipping_fee");
        for (int i = 0; i < product_list.size(); i++) {
            com.qualelix.one.bean.BuyBean.ProductListBean bean = product_list.get(i);
            // Keys are indexed by product id, for example pro_list[42][product_id]. Two products
            // with the same id write the same keys, so the later one replaces the earlier.
            parameters.put("pro_list[" + bean.getProduct_id() + "][product_id]", bean.getProduct_id());
            parameters.put("pro_list[" + bean.getProduct_id() + "][product_number]", bean.getProduct_number());
        }
        // Stock area and region are sent as fixed values; only province and city vary.
        parameters.put("stock_area", "2");
        parameters.put("region", "中国大陆");
        parameters.put("province", temp_opt1tx);
        parameters.put("city", temp_opt2tx);

        // The request runs on the IO scheduler and is observed on the main thread, so the
        // callbacks can update views directly.
        RequestManager.getInstance().mServiceStore.cart(parameters).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // An error code of 0 means success. Any other code shows the server
                            // message, and JSON errors are only printed.
                            if (object.getInt("error") == 0) {
                                // The fee is read as a decimal, so any fractional part sent by
                                // the server is kept.
                                goods_shipping_fee = (float) object.getDouble("goods_shipping_fee");
                                tvFreight.setText("¥" + goods_shipping_fee);
                                // The new freight is folded into all before the total is
                                // rewritten, so later coupon or points changes use it too.
                                all = totalFee + goods_shipping_fee;

                                if (isUseIntegral) {
                                    tvAllMoney.setText("¥" + (all - coupon - cashCoupon - pay_points.getPay_points_money()));
                                } else
                                    tvAllMoney.setText("¥" + (all - coupon - cashCoupon));

                            } else {
                                showToast(object.getString("message"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        // On failure the error is only logged; freight and total keep their
                        // previous values.
                        LogUtils.e(result);
                    }
                }));
    }

}
