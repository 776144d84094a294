/*
 * Builds the delivery part of an order-confirmation screen from a JSON purchase payload passed in
 * the fragment arguments. getBundle parses the payload into products, coupon and cash-coupon
 * lists, points and address, and initDate then builds a product list whose header shows the
 * address and whose footer shows the price breakdown. initView reads total and both lists, so
 * getBundle must have run before initDate. Picking an address, either the one in the payload or
 * one returned from the address book, triggers a shipping-fee request whose reply updates freight
 * and total. Coupon pop-ups, the points toggle and the fee reply all rewrite the same total label
 * from the shared all, coupon, cashCoupon and points values, and the public getters let the host
 * read the choices back.
 */
package com.qualelix.one.fragment;

import android.content.Intent;
import android.graphics.Rect;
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

import com.qualelix.one.R;
import com.qualelix.one.activity.ShippingAddressActivity;
import com.qualelix.one.adapter.OrderAdapter;
import com.qualelix.one.adapter.OrderCouponAdapter;
import com.qualelix.one.bean.AddressBean;
import com.qualelix.one.bean.BuyBean;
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

public class DeliveryFragment extends BaseFragment {
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    private OrderAdapter adapter;

    private AddressBean addressBean;
    private TextView etName, etPhone, etAddress;
    private EditText etName2, etPhone2;
    private BuyBean.TotalBean total;
    /**
     * Shipping fee from the last successful getFreight reply; it stays 0 until then, so any total
     * shown earlier excludes freight.
     */
    private float goods_shipping_fee;
    /**
     * Goods amount plus shipping fee; discounts are subtracted only when the total text is built
     * and are never stored back here.
     */
    private float all;
    private String payMode = "";
    private OrderCouponAdapter orderCouponAdapter;
    private LinearLayout llAddress;
    private TextView tvAddAddress;
    private float totalFee;
    private TextView tvFreight;
    private TextView tvAllMoney;
    private TextView tvCouponMoney;
    private TextView tvCoupon;
    private TextView tvCashCoupon;
    private TextView tvCashCouponMoney;
    private String temp_opt1tx;
    private String temp_opt2tx;
    private String temp_opt3tx;
    private String temp_opt4tx;
    /**
     * Amounts of the currently selected coupon and cash coupon, parsed from the entries' string
     * amounts.
     */
    private float coupon;
    private float cashCoupon;
    private List<BuyBean.BonusListBean> bonus_list;
    private List<BuyBean.BonusListBean> cash_list;
    private List<BuyBean.ProductListBean> product_list;
    private List<CityJsonBean> options4Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options5Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options6Items = new ArrayList<>();
    /**
     * When 0, the payload carries a single goods object whose id is read into goods_id.
     */
    private int flag;
    private String goods_id;
    private boolean isLoad2 = false;
    private BuyBean.PayPoints pay_points;
    /**
     * Whether the points discount is subtracted from the total; set in initView and flipped by the
     * points icon.
     */
    private boolean isUseIntegral = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_self_lifting;
    }

    @Override
    protected void getBundle() {
        Bundle bundle = getArguments();
        String msg = bundle.getString("msg", "");
        flag = bundle.getInt("flag", 0);
        Gson gson = new Gson();
        BuyBean buyBean = gson.fromJson(msg, BuyBean.class);
        if (flag == 0) {
            goods_id = buyBean.getGoods().getGoods_id();
        }
        product_list = buyBean.getProduct_list();
        bonus_list = buyBean.getBonus_list();
        pay_points = buyBean.getPay_points();
        cash_list = buyBean.getCash_list();
        // A placeholder entry with amount "0" and an empty id is appended to the end of each list,
        // so the pop-up always offers a no-discount row last; handleLogic relies on this by
        // treating the last position as that placeholder.
        BuyBean.BonusListBean cashListBean1 = new BuyBean.BonusListBean();
        cashListBean1.setBonus_amount("0");
        cashListBean1.setBonus_name("不使用优惠券");
        cashListBean1.setBonus_id("");
        cashListBean1.setSelect(false);
        if (bonus_list != null) {
            bonus_list.add(bonus_list.size(), cashListBean1);
        } else {
            bonus_list = new ArrayList<>();
            bonus_list.add(cashListBean1);
        }
        // The first entry is marked selected: with no server coupons that is the placeholder,
        // otherwise the first real coupon, which initView then applies by default.
        bonus_list.get(0).setSelect(true);
        BuyBean.BonusListBean cashListBean2 = new BuyBean.BonusListBean();
        cashListBean2.setBonus_amount("0");
        cashListBean2.setBonus_name("不使用现金券");
        cashListBean2.setBonus_id("");
        cashListBean2.setSelect(false);
        if (cash_list != null) {
            cash_list.add(cash_list.size(), cashListBean2);
        } else {
            cash_list = new ArrayList<>();
            cash_list.add(cashListBean2);
        }
        cash_list.get(0).setSelect(true);

        /**
         * 收货地址
         */
        addressBean = buyBean.getAddress();
        // The address may arrive as a Boolean or as an object; false clears it, true keeps the
        // getter's value, and anything else is re-parsed from its toString text, with a parse
        // failure also leaving null so initView shows the add-address prompt.
        Object data = buyBean.getAddress();
        if (data instanceof Boolean) {
            boolean isBool = (boolean) data;
            if (!isBool) {
                addressBean = null;
            }
        } else {
            try {
                addressBean = gson.fromJson(data.toString(), AddressBean.class);
            } catch (Exception e) {
                addressBean = null;
            }
        }
        total = buyBean.getTotal();
    }

    @Override
    protected void initDate() {
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Header and footer are inflated without a parent and wired by initView before the adapter
        // is attached to the list.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_china, null);
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_china, null);

        adapter = new OrderAdapter(getActivity(), R.layout.item_order, product_list);
        adapter.addHeaderView(header);
        adapter.addFooterView(footer);
        initView(header, footer);
        rvData.setAdapter(adapter);

    }

    /**
     * 判断软件盘是否弹起
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        // The keyboard counts as shown when the decor view height minus the visible frame bottom
        // minus the soft-button bar height is not zero, e.g. 1920 - 1200 - 0 = 720.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom - Utils.getSoftButtonsBarHeight(getActivity()) != 0;
    }

    private void initView(View header, View footer) {
        // Opens the address book with flag 2 and request code 100; the chosen address comes back
        // through onActivityResult.
        header.findViewById(R.id.ll_address_book).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ShippingAddressActivity.class);
            intent.putExtra("flag", 2);
            startActivityForResult(intent, 100);
        });
        llAddress = header.findViewById(R.id.ll_address);
        tvAddAddress = header.findViewById(R.id.tv_add_address);
        etName = header.findViewById(R.id.et_name);
        etName2 = header.findViewById(R.id.et_name2);
        etAddress = header.findViewById(R.id.et_address);
        etPhone = header.findViewById(R.id.et_phone);
        etPhone2 = header.findViewById(R.id.et_phone2);
        LinearLayout ll_fahuo = header.findViewById(R.id.ll_fahuo);
        ll_fahuo.setVisibility(View.GONE);

        // The starting total is the goods amount plus the current fee, which is still 0 here, e.g.
        // 100 + 0 = 100.
        totalFee = total.getGoods_amount();
        all = totalFee + goods_shipping_fee;
        TextView tv_money = footer.findViewById(R.id.tv_money);
        tvFreight = footer.findViewById(R.id.tv_freight);
        tvAllMoney = footer.findViewById(R.id.tv_all_money);
        tvCouponMoney = footer.findViewById(R.id.tv_coupon_money);
        tvCoupon = footer.findViewById(R.id.tv_coupon);
        tvCashCouponMoney = footer.findViewById(R.id.tv_cash_coupon_money);
        tvCashCoupon = footer.findViewById(R.id.tv_cash_coupon);
        TextView tvIntegral = footer.findViewById(R.id.tv_integral);
        ImageView ivIntegral = footer.findViewById(R.id.iv_integral);
        LinearLayout llIntegral = footer.findViewById(R.id.ll_integral);
        TextView tvIntegralMoney = footer.findViewById(R.id.tv_integral_money);

        // An address whose province is neither empty nor one of the two listed values fills the
        // header and requests freight; those two values, an empty province or no address only
        // refresh the fee and total through setMoney.
        if (addressBean != null) {
            temp_opt1tx = addressBean.getProvince();
            if (!TextUtils.isEmpty(temp_opt1tx)) {
                if (temp_opt1tx.equals("中国香港") || temp_opt1tx.equals("中国澳门")) {
                    setMoney();
                } else {
                    etName.setText(addressBean.getConsignee());
                    etPhone.setText(addressBean.getMobile());
                    temp_opt2tx = addressBean.getCity();
                    temp_opt3tx = addressBean.getDistrict();
                    temp_opt4tx = addressBean.getAddress();
                    etAddress.setText(getString(temp_opt1tx) + getString(temp_opt2tx) + getString(temp_opt3tx) + getString(temp_opt4tx));
                    getFreight();
                }
            } else {
                setMoney();
            }
        } else {
            tvAddAddress.setVisibility(View.VISIBLE);
            llAddress.setVisibility(View.GONE);
            setMoney();
        }

        // The first entry is always selected by getBundle, so this check always passes; e.g. a
        // first coupon of "20" shows "- ¥ 20" and sets coupon to 20.
        BuyBean.BonusListBean bonusListBean = bonus_list.get(0);
        if (bonusListBean.isSelect()) {
            if (bonusListBean.getBonus_amount().equals("0")) {
                tvCouponMoney.setText("- ¥ 0");
                tvCoupon.setText("不使用优惠卷");
            } else {
                tvCouponMoney.setText("- ¥ " + bonusListBean.getBonus_amount());
                tvCoupon.setText("优惠¥ " + bonusListBean.getBonus_amount());
            }
        }
        // Float.valueOf throws NumberFormatException if an amount string is not numeric.
        coupon = Float.valueOf(bonusListBean.getBonus_amount());
        tv_money.setText(total.getFormated_goods_amount());
        tvCoupon.setOnClickListener(v -> showCoupon(bonus_list, 0));

        BuyBean.BonusListBean cashListBean = cash_list.get(0);
        if (cashListBean.isSelect()) {
            if (cashListBean.getBonus_amount().equals("0")) {
                tvCashCouponMoney.setText("- ¥ 0");
                tvCashCoupon.setText("不使用现金券");
            } else {
                tvCashCouponMoney.setText("- ¥ " + cashListBean.getBonus_amount());
                tvCashCoupon.setText("优惠¥ " + cashListBean.getBonus_amount());
            }
        }
        cashCoupon = Float.valueOf(cashListBean.getBonus_amount());
        tvCashCoupon.setOnClickListener(v -> showCoupon(cash_list, 1));

        // With no points data the row is hidden and the flag stays false; a points use of 0 also
        // hides it, otherwise points start applied.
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
                tvIntegral.setText(pay_points.getPay_points_des());
                ivIntegral.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
                isUseIntegral = true;
                tvIntegralMoney.setText("- ¥ " + pay_points.getPay_points_money());
            }
            // Each tap flips the flag and rewrites both the points line and the total, subtracting
            // the points money only when turned on.
            ivIntegral.setOnClickListener(v -> {
                if (isUseIntegral) {
                    ivIntegral.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
                    isUseIntegral = false;
                    tvIntegralMoney.setText("- ¥ 0");
                    tvAllMoney.setText("¥" + (all - coupon - cashCoupon));
                } else {
                    ivIntegral.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
                    isUseIntegral = true;
                    tvIntegralMoney.setText("- ¥ " + pay_points.getPay_points_money());
                    tvAllMoney.setText("¥" + (all - coupon - cashCoupon - pay_points.getPay_points_money()));
                }
            });
        }
        // The total is written last, overriding what setMoney wrote above; e.g. all 110, coupon
        // 20, cash coupon 5, points 3 gives "¥82.0", since float concatenation keeps the decimal.
        if (isUseIntegral) {
            tvAllMoney.setText("¥" + (all - coupon - cashCoupon - pay_points.getPay_points_money()));
        } else {
            tvAllMoney.setText("¥" + (all - coupon - cashCoupon));
        }
    }

    /**
     * Refreshes the freight label and recomputes all; the total it writes subtracts coupon and
     * points only, not cashCoupon.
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
     * 展示优惠券
     */
    private void showCoupon(List<BuyBean.BonusListBean> list, int type) {
        // The pop-up content is wired before it is shown; type 0 edits the coupon labels and 1 the
        // cash-coupon labels.
        View popView = View.inflate(getActivity(), R.layout.pop_coupon, null);
        handleLogic(popView, list, type);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(popView)
                .size(-1, -2)
                .setClippingEnable(false)
                .enableBackgroundDark(true)//背景是否变暗
                .setBgDarkAlpha(0.5f)//背景的透明度
                .create()
                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void handleLogic(View contentView, final List<BuyBean.BonusListBean> bonus_list, int type) {
        LinearLayout ll_pop = contentView.findViewById(R.id.ll_pop);
        ViewGroup.LayoutParams layoutParams = ll_pop.getLayoutParams();
        // The panel takes two thirds of the screen height using integer division, e.g. 1920 / 3 *
        // 2 = 1280.
        layoutParams.height = ScreenUtil.getScreenHeight(getActivity()) / 3 * 2;
        layoutParams.width = ScreenUtil.getScreenWidth(getActivity());
        ll_pop.setLayoutParams(layoutParams);
        RecyclerView rv_data = contentView.findViewById(R.id.rv_data);
        rv_data.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderCouponAdapter = new OrderCouponAdapter(R.layout.item_order_coupon, bonus_list);
        rv_data.setAdapter(orderCouponAdapter);
        // A tap clears every entry's flag and selects the tapped one in the shared list, so
        // getBonus_list and getCash_list report the choice; labels, the discount amount and the
        // total then follow.
        orderCouponAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < bonus_list.size(); i++) {
                bonus_list.get(i).setSelect(false);
            }
            BuyBean.BonusListBean bonusListBean = bonus_list.get(position);
            bonusListBean.setSelect(true);
            adapter.notifyDataSetChanged();
            mCustomPopWindow.dissmiss();
            if (type == 0) {
                // The last position is the placeholder appended in getBundle, so it gets the
                // no-discount label while its amount still shows as "0".
                if (position == bonus_list.size() - 1) {
                    tvCoupon.setText("不使用优惠卷");
                } else {
                    tvCoupon.setText("优惠¥ " + bonusListBean.getBonus_amount());
                }
                tvCouponMoney.setText("- ¥ " + bonusListBean.getBonus_amount());
                coupon = Float.valueOf(bonusListBean.getBonus_amount());
            } else {
                if (position == bonus_list.size() - 1) {
                    tvCashCoupon.setText("不使用现金券");
                } else {
                    tvCashCoupon.setText("优惠¥ " + bonusListBean.getBonus_amount());
                }
                tvCashCouponMoney.setText("- ¥ " + bonusListBean.getBonus_amount());
                cashCoupon = Float.valueOf(bonusListBean.getBonus_amount());
            }
            // The total is rebuilt from the current all, both discounts and, when on, the points
            // money.
            if (isUseIntegral) {
                tvAllMoney.setText("¥" + (all - coupon - cashCoupon - pay_points.getPay_points_money()));
            } else {
                tvAllMoney.setText("¥" + (all - coupon - cashCoupon));
            }

        });
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> mCustomPopWindow.dissmiss());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 with non-null data is handled; the request code is not checked.
        if (resultCode == 100 && data != null) {
            // The chosen address fills the header and the province, city, district and detail
            // fields before a new freight lookup.
            ShippingAddressBean.AddressListBean addressData = (ShippingAddressBean.AddressListBean) data.getSerializableExtra("result");
            etName.setText(addressData.getConsignee());
            etPhone.setText(addressData.getMobile());
            temp_opt1tx = addressData.getProvince();
            temp_opt2tx = addressData.getCity();
            temp_opt3tx = addressData.getDistrict();
            temp_opt4tx = addressData.getAddress();
            etAddress.setText(getString(temp_opt1tx) + getString(temp_opt2tx) + getString(temp_opt3tx) + getString(temp_opt4tx));
            llAddress.setVisibility(View.VISIBLE);
            tvAddAddress.setVisibility(View.GONE);
            getFreight();
        }
    }

    /**
     * These getters return the header text trimmed, for the host to read when submitting.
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

    /**
     * These return the province, city and district last set, which onError resets to empty
     * strings.
     */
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
     * Always empty for this delivery mode.
     */
    public String getCardno() {
        return "";
    }

    public String getPayMode() {
        return payMode;
    }

    public String getArea() {
        return "";
    }

    public List<BuyBean.BonusListBean> getBonus_list() {
        return bonus_list;
    }

    public List<BuyBean.BonusListBean> getCash_list() {
        return cash_list;
    }

    public boolean isUseIntegral() {
        return isUseIntegral;
    }

    /**
     * Float concatenation gives text such as "10.0" even though the fee is read as an int.
     */
    public String getShippingFee() {
        return goods_shipping_fee + "";
    }

    /**
     * Requests the shipping fee for the products in the order and the current province and city,
     * then updates freight and totals on success.
     */
    private void getFreight() {
        Map params = Api.getParameterss();
        params.put("action", "get_shipping_fee");
        // Each product adds two entries keyed by its product id, so two products with the same id
        // collapse into one.
        for (int i = 0; i < product_list.size(); i++) {
            BuyBean.ProductListBean bean = product_list.get(i);
            params.put("pro_list[" + bean.getProduct_id() + "][product_id]", bean.getProduct_id());
            params.put("pro_list[" + bean.getProduct_id() + "][product_number]", bean.getProduct_number());
        }
        params.put("stock_area", "2");
        // The region is sent as the overseas value only when the province equals it, and as the
        // mainland value otherwise.
        params.put("region", temp_opt1tx.equals("海外") ? "海外" : "中国大陆");
        params.put("province", temp_opt1tx);
        params.put("city", temp_opt2tx);
        RequestManager.getInstance().mServiceStore.cart(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String string) {
                        LogUtils.e(string);
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            // Error 0 means success: the fee is stored, all is recomputed and the
                            // total includes both discounts and, when on, the points.
                            if (jsonObject.getInt("error") == 0) {
                                goods_shipping_fee = jsonObject.getInt("goods_shipping_fee");
                                tvFreight.setText("¥" + goods_shipping_fee);
                                all = totalFee + goods_shipping_fee;
                                if (isUseIntegral) {
                                    tvAllMoney.setText("¥" + (all - coupon - cashCoupon - pay_points.getPay_points_money()));
                                } else {
                                    tvAllMoney.setText("¥" + (all - coupon - cashCoupon));
                                }
                                // Closes the coupon pop-up through the shared popup field once the
                                // new fee is in.
                                mCustomPopWindow.dissmiss();
                            } else {
                                // A non-zero error shows the server message and leaves the fee
                                // unchanged; a JSON failure is only printed.
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String string) {
                        LogUtils.e(string);
                        // On failure the province, city and district are cleared, so getOpt1tx to
                        // getOpt3tx return empty while the header text stays as set.
                        temp_opt1tx = "";
                        temp_opt2tx = "";
                        temp_opt3tx = "";
                    }
                }));
    }

}
