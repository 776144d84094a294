/*
 * Shows a shopping-cart list for one stock area. The user can select rows, change quantities,
 * delete rows, toggle favorites and go to checkout, and a running total of the selected items is
 * kept. A pull-to-refresh reload (onRefresh, then getData) clears three shared lists and refills
 * them from a "cart_list" response, split into buyable rows and invalid rows that the adapter
 * shows as one list, buyable rows first. Each cart change is sent to the server first; clearing
 * and deleting reload the whole list on success, while quantity changes patch the row in place and
 * recompute the total through setSelect. After deletes and quantity changes, getDataNum refreshes
 * a stored cart count and posts an RxBus event.
 */
package com.qualelix.one.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.activity.Brand2Activity;
import com.qualelix.one.activity.SameParagraphActivity;
import com.qualelix.one.activity.SubmitOrder2Activity;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.CartNumBean;
import com.qualelix.one.bean.EventEntity;
import com.qualelix.one.bean.HKCartBean;
import com.qualelix.one.bean.ProList2Bean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.GlideUtils;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefDataUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.RxBus;
import com.qualelix.one.tool.Utils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Cart screen fragment that is also its own refresh listener, so both a pull gesture and
 * autoRefresh reach onRefresh.
 */
public class ShopChinaFragment extends BaseFragment implements OnRefreshListener {

    /**
     * Built in initDate with allList as its data, so row positions reported by its click callbacks
     * index straight into allList.
     */
    private HKCartAdapter adapter;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Rows in display order: every normalList entry followed by every invalidList entry.
     * Item-click positions are looked up here, so this list must stay in the same order as what
     * the adapter shows.
     */
    private List<HKCartBean.ProductListBean> allList = new ArrayList<>();
    /**
     * Rows whose rec_type is 1. Only these count toward the total, the select-all state, checkout
     * and the default delete.
     */
    private List<HKCartBean.ProductListBean> normalList = new ArrayList<>();
    /**
     * Rows with any rec_type other than 1. The clear action removes exactly these, selected or
     * not.
     */
    private List<HKCartBean.ProductListBean> invalidList = new ArrayList<>();

    /**
     * True only when every normal row is selected. setSelect recomputes it, and the select-all
     * toggle reads it to decide whether to select all or clear all.
     */
    private boolean allSelect = false;
    /**
     * Edit-mode flag written by setDel(boolean). When true, the submit button deletes instead of
     * checking out, and rows hide their quantity controls.
     */
    private boolean isDel = false;
    /**
     * Lets only the first invalid row of a response get the firstInvalid mark, which makes the
     * adapter show the invalid-section header once. onRefresh resets it before each load.
     */
    private boolean isFirstInvalid = false;
    /**
     * Set in onRefresh and cleared when getData's callback finishes, in success, error and
     * parse-failure paths alike. While true, the list consumes touches.
     */
    private boolean mIsRefreshing = false;
    /**
     * Sum of the quantities sent in the latest clear or delete request. It is reset to zero at the
     * start of each of them.
     */
    private int mMum = 0;

    /**
     * Layout resource the base fragment inflates for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_hk;
    }

    /**
     * Wires the list, starts the first load and routes row child clicks by view id.
     */
    @Override
    protected void initDate() {
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HKCartAdapter(getActivity(), R.layout.item_shop_bag, allList);
        rvData.setAdapter(adapter);

        // Starts the first load through the refresh flow instead of calling getData directly, so
        // the spinner and the touch lock of onRefresh apply to it too.
        srlSrl.autoRefresh();

        srlSrl.setOnRefreshListener(this);

        // Only the ids registered here produce child-click callbacks; a child view not listed gets
        // no callback from the adapter.
        adapter.addChildClickViewIds(R.id.tv_clear, R.id.tv_brand_name, R.id.ll_item, R.id.ll_num, R.id.tv_minus,
                R.id.tv_add, R.id.iv_select, R.id.tv_num);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {

            Bundle bundle = new Bundle();
            // The row is found by adapter position in allList. This matches the row that was
            // tapped because touches are blocked while allList is rebuilt.
            HKCartBean.ProductListBean bean = allList.get(position);

            switch (view.getId()) {
                case R.id.tv_clear:

                    // Opens a confirmation popup. Confirming calls clear(), which removes every
                    // invalid row, not only the tapped one.
                    showPop("clear");
                    break;
                case R.id.tv_brand_name:

                    // The brand screen receives the brand id, name and logo URL from this row.
                    bundle.putString("id", bean.getBrand_id());
                    bundle.putString("name", bean.getBrand_name());
                    bundle.putString("logo", bean.getBrand_logo());
                    startActivity(Brand2Activity.class, bundle);

                    break;
                case R.id.ll_item:

                    bundle.putSerializable("id", allList.get(position).getGoods_id());
                    startActivity(SameParagraphActivity.class, bundle);
                    // Writes "isRe" as false, so onResume skips its automatic reload when the user
                    // comes back and the list stays as it was.
                    PrefDataUtils.putBoolean(getActivity(), "isRe", false);

                    break;
                case R.id.tv_minus:

                    // Asks the server for the current quantity minus one; the row changes only
                    // after the reply. For example, quantity 3 sends goods_number 2.
                    getBuyAllNum("minus", bean,0);

                    break;
                case R.id.tv_add:

                    getBuyAllNum("add", bean,0);

                    break;
                case R.id.iv_select:

                    // Flips the flag locally only, without a request. setSelect then recomputes
                    // the total and the select-all icon and redraws the rows.
                    bean.setSelect(!bean.isSelect());
                    setSelect();

                    break;
                case R.id.tv_num:

                    // view is already the tv_num view, so this lookup searches its own subtree.
                    // The dialog gets that TextView to update after a valid entry.
                    TextView view1 = view.findViewById(R.id.tv_num);

                    NumPop pop = new NumPop(getActivity(), view1, bean);
                    // The dialog slides up from the bottom and does not open the keyboard by
                    // itself.
                    XPopup.Builder builder = new XPopup.Builder(getActivity())
                            .popupAnimation(PopupAnimation.TranslateFromBottom)
                            .autoOpenSoftInput(false);
                    builder.asCustom(pop).show();

                    break;
            }

        });

        // During a refresh the lists are cleared and rebuilt. Consuming every touch keeps taps
        // from reaching rows whose position no longer matches allList; returning false lets
        // scrolling and clicks through otherwise.
        rvData.setOnTouchListener((v, event) -> {
            if (mIsRefreshing) {
                return true;
            } else {
                return false;
            }
        });

    }

    /**
     * Dialog for typing a quantity directly. It caps input at the row's stock count and, on
     * confirm, writes the number into the row and the given TextView before asking the server to
     * apply it.
     */
    public class NumPop extends CenterPopupView {

        public TextView tvNum;
        public HKCartBean.ProductListBean bean;
        /**
         * Parsed from product_number in onCreate. It stays 0 when that string is empty or not a
         * number, in which case any positive entry is trimmed back.
         */
        private int stockNum;

        public NumPop(@NonNull Context context, TextView tvNum, HKCartBean.ProductListBean bean) {
            super(context);
            this.tvNum = tvNum;
            this.bean = bean;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_new_num;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            EditText etNum = contentView.findViewById(R.id.et_num);
            TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
            TextView tvSure = contentView.findViewById(R.id.tv_sure);

            // Stock count as text, as stored on the row by the last load or quantity reply.
            String product_number = bean.getProduct_number();
            if (!TextUtils.isEmpty(product_number)) {
                try {
                    stockNum = Integer.parseInt(product_number);
                } catch (Exception e) {
                    stockNum = 0;
                }
            }

            etNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Checks each edit against the stock count, trimming surrounding spaces first.
                    String trim = s.toString().trim();
                    if (!TextUtils.isEmpty(trim)) {
                        int parseInt = Integer.parseInt(trim);
                        if (parseInt >= 0) {
                            // When the typed value exceeds stock, the last typed character is
                            // dropped. For example, with stock 5, typing "1" then "2" gives "12";
                            // since 12 > 5, the field becomes "1" and a toast asks for new input.
                            if (parseInt > stockNum) {
                                String substring = trim.substring(0, trim.length() - 1);
                                // setText calls this watcher again with the shorter text, which
                                // passes the check. Removing and re-adding the watcher afterwards
                                // leaves it registered once.
                                etNum.setText(substring);
                                etNum.removeTextChangedListener(this);
                                etNum.addTextChangedListener(this);
                                showToast("重新输入");
                                return;
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            tvCancel.setOnClickListener(v -> dismiss());

            tvSure.setOnClickListener(v -> {

                String num = etNum.getText().toString().trim();
                // Empty or zero input changes nothing, but the keyboard is still hidden and the
                // dialog still closes.
                if (!TextUtils.isEmpty(num)) {
                    int parseInt = Integer.parseInt(num);
                    if (parseInt != 0) {
                        // The row and its visible number change before the request. The server
                        // reply later overwrites goods_number, but only if it passes the stock
                        // check in getBuyAllNum.
                        bean.setGoods_number(parseInt);
                        tvNum.setText(num);
                        // An empty type makes getBuyAllNum send parseInt as the new quantity
                        // instead of stepping by one.
                        getBuyAllNum("",bean,parseInt);
                    }
                }

                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) etNum.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etNum.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                dismiss();
            });

        }

        @Override
        protected void onShow() {
            super.onShow();
        }
    }

    /**
     * Shows the shared confirmation popup centered over the whole window, with a dimmed
     * background. msg picks both the text and the action run on confirm.
     */
    private void showPop(String msg) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_tips, null);
        handleLogic(contentView, msg);
        // The popup is kept in mCustomPopWindow so the buttons wired in handleLogic can dismiss
        // it. handleLogic runs first, but its listeners read the field only when clicked, which is
        // after this assignment.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f)
                .create()
                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void handleLogic(View contentView, String msg) {
        TextView tvContent = contentView.findViewById(R.id.tv_description);

        // "clear" asks 确定清空? and confirms into clear(). Any other value asks 确定删除? and confirms
        // into del(), the selected-items delete.
        if (msg.equals("clear")) {
            tvContent.setText("确定清空?");
        } else {
            tvContent.setText("确定删除?");
        }

        contentView.findViewById(R.id.tv_sure).setOnClickListener((v) -> {
            // The popup closes before the request starts, whichever action follows.
            mCustomPopWindow.dissmiss();

            if (msg.equals("clear")) {
                clear();
            } else {
                del();
            }
        });

        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener((v) -> {
            mCustomPopWindow.dissmiss();
        });
    }

    /*
     * 失效 清空
     * */
    private void clear() {

        // Resets the running quantity sum before it is rebuilt from the rows sent below.
        mMum = 0;

        List<ProList2Bean> bean_list = new ArrayList<ProList2Bean>();
        // Takes every invalid row, selected or not.
        for (int i = 0; i < invalidList.size(); i++) {

            HKCartBean.ProductListBean re_bean = invalidList.get(i);
            ProList2Bean bean = new ProList2Bean(re_bean.getRec_id(), re_bean.getProduct_id(), re_bean.getGoods_number());
            bean_list.add(bean);
        }

        // With no invalid rows, no request is made and a toast says there is nothing to remove.
        if (bean_list.size() <= 0) {
            showToast("没有物品");
            return;
        }

        Map<String, Object> ps = Api.getParameterss();
        ps.put("action", "delete_cart_batch");
        for (int i = 0; i < bean_list.size(); i++) {

            ProList2Bean bean = bean_list.get(i);

            // Keys have the form pro_list[product_id][field]. Rows that share a product_id write
            // to the same keys, so the later row's values replace the earlier ones in the map.
            ps.put("pro_list[" + bean.getProduct_id() + "][rec_id]", bean.getRec_id());
            ps.put("pro_list[" + bean.getProduct_id() + "][product_id]", bean.getProduct_id());
            ps.put("pro_list[" + bean.getProduct_id() + "][product_number]", bean.getProduct_number());

            mMum += bean.getProduct_number();
        }

        RequestManager
                .getInstance()
                .mServiceStore
                .cart(ps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResultObserver(
                                getActivity(),
                                true,
                                new RequestManager.onRequestCallBack() {
                                    @Override
                                    public void onSuccess(String msg) {
                                        LogUtils.e(msg);

                                        try {
                                            JSONObject jsonObject = new JSONObject(msg);
                                            int error = jsonObject.getInt("error");

                                            if (error == 0) {

                                                // On success the whole list reloads rather than rows
                                                // being removed locally, and the stored cart count
                                                // is refreshed.
                                                onRefresh(srlSrl);

                                                getDataNum();

                                            } else {
                                                // A non-zero error shows the server's message and
                                                // leaves the list as it is.
                                                showToast(jsonObject.getString("message"));
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        LogUtils.e(msg);
                                    }
                                }
                        )
                );
    }

    /**
     * Recomputes the total and the select-all state from normalList, then redraws every row so
     * checkboxes and quantities match the beans.
     */
    private void setSelect() {

        if (normalList.size() == 0) {
            ivSelect.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
            tvSelect.setText("全选");
            allSelect = false;
            // With no normal items the total is reset here and the adapter is notified before
            // the method returns.
            tvMoney.setText("合计: ￥0.0");
            adapter.notifyDataSetChanged();
            return;
        }

        // Only selected rows add to the total. For example, selected rows of quantity 2 at price
        // 30 and quantity 1 at price 15 give money 75, shown as "合计: ￥75.00".
        int money = 0;
        int cout = 0;
        for (int i = 0; i < normalList.size(); i++) {
            HKCartBean.ProductListBean bean = normalList.get(i);
            if (bean.isSelect()) {
                cout++;
                money += (bean.getGoods_number() * bean.getGoods_price());
            }
        }

        DecimalFormat df = new DecimalFormat("0.00");
        tvMoney.setText("合计: ￥" + df.format(money));

        // Select-all shows as checked only when the selected count equals the number of normal
        // rows. The label stays 全选 in both cases.
        if (normalList.size() == cout) {
            ivSelect.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
            tvSelect.setText("全选");
            allSelect = true;
        } else {
            ivSelect.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
            tvSelect.setText("全选");
            allSelect = false;
        }

        // A full redraw, because the caller may have changed flags on any number of rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks the server to set one row's quantity, then applies the server's numbers to the row. A
     * non-empty type steps the current quantity by one; an empty type sends num unchanged.
     */
    private void getBuyAllNum(String type, HKCartBean.ProductListBean bean,int num) {

        Map<String, Object> ps = Api.getParameterss();
        ps.put("action", "change_cart_number");
        ps.put("rec_id", bean.getRec_id());

        int goods_number;
        // "minus" subtracts one. Any other non-empty type, such as "add", adds one.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("minus")) {
                goods_number = bean.getGoods_number() - 1;
            } else {
                goods_number = bean.getGoods_number() + 1;
            }
        }else {
            goods_number = num;
        }
        ps.put("goods_number", goods_number);

        RequestManager
                .getInstance()
                .mServiceStore
                .cart(ps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResultObserver(
                                getActivity(),
                                true,
                                new RequestManager.onRequestCallBack() {
                                    @Override
                                    public void onSuccess(String msg) {
                                        LogUtils.e(msg);

                                        try {
                                            JSONObject jsonObject = new JSONObject(msg);
                                            int error = jsonObject.getInt("error");

                                            if (error == 0) {

                                                CartNumBean cartNumBean = new Gson().fromJson(msg, CartNumBean.class);
                                                // The reply carries the quantity the server now
                                                // holds for the row and the stock available.
                                                int s_num = cartNumBean.getGoods_number();
                                                int pro_num = cartNumBean.getProduct_number();

                                                // The row is updated only when the returned quantity
                                                // does not exceed the returned stock. For example, 2
                                                // of 5 sets the row to 2; 6 of 5 leaves the row, its
                                                // amount and the total untouched.
                                                if (s_num <= pro_num) {
                                                    bean.setProduct_number(pro_num + "");
                                                    bean.setGoods_number(s_num);

                                                    DecimalFormat df = new DecimalFormat("0.00");
                                                    // The line amount uses two decimals. For example,
                                                    // quantity 3 at price 25 gives "￥75.00".
                                                    String price = df.format(s_num * bean.getGoods_price());
                                                    bean.setGoods_amount_format("￥" + price);
                                                    // The stored count is refreshed, and setSelect
                                                    // recomputes the total and redraws, which also shows
                                                    // the new quantity.
                                                    getDataNum();
                                                    setSelect();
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
                                        LogUtils.e(msg);
                                    }
                                }
                        )
                );

    }

    /**
     * Loads the cart for stock area "1" and appends the rows to the three lists. It relies on
     * onRefresh having cleared them first; otherwise rows would appear twice.
     */
    private void getData() {

        Map<String, Object> ps = Api.getParameterss();
        ps.put("action", "cart_list");
        ps.put("stock_area", "1");

        RequestManager
                .getInstance()
                .mServiceStore
                .cart(ps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResultObserver(
                                getActivity(),
                                false,
                                new RequestManager.onRequestCallBack() {
                                    @Override
                                    public void onSuccess(String msg) {
                                        LogUtils.e(msg);

                                        try {
                                            JSONObject jsonObject = new JSONObject(msg);
                                            int error = jsonObject.getInt("error");

                                            if (error == 0) {

                                                HKCartBean hkCartBean = new Gson().fromJson(msg, HKCartBean.class);
                                                List<HKCartBean.ProductListBean> product_list = hkCartBean.getProduct_list();

                                                for (int i = 0; i < product_list.size(); i++) {
                                                    HKCartBean.ProductListBean bean = product_list.get(i);
                                                    // rec_type 1 is a buyable row; every other value is
                                                    // invalid.
                                                    if (bean.getRec_type() == 1) {
                                                        normalList.add(bean);
                                                    } else {
                                                        // Only the first non-1 row in response order gets
                                                        // the header mark, since the flag stays set for the
                                                        // rest of this load.
                                                        if (!isFirstInvalid) {
                                                            isFirstInvalid = true;
                                                            bean.setFirstInvalid(true);
                                                        }
                                                        invalidList.add(bean);
                                                    }
                                                }

                                                // This order fixes positions: buyable rows first,
                                                // invalid rows after. The click handler and the
                                                // adapter both depend on it.
                                                allList.addAll(normalList);
                                                allList.addAll(invalidList);

                                                // With no rows at all, the empty view shows a cart
                                                // picture and a prompt on white; otherwise it is
                                                // hidden.
                                                if (allList.size() == 0) {
                                                    llEmpty.setVisibility(View.VISIBLE);
                                                    llEmpty.setBackgroundColor(Utils.getColor(R.color.white));
                                                    ivEmpty.setImageResource(R.drawable.empty_cart);
                                                    tvEmpty.setText("还没有商品，赶快去加入购物车吧～");
                                                } else {
                                                    llEmpty.setVisibility(View.GONE);
                                                }

                                                // The adapter gets allList back as its data, along
                                                // with the number of invalid rows from this load.
                                                adapter.setList(allList);
                                                adapter.setInvalidNum(invalidList.size());

                                                // The refresh spinner stops and the touch block is
                                                // lifted here, and also on a non-zero error or a
                                                // parse exception.
                                                finishRefreshLoadMore(srlSrl);
                                                mIsRefreshing = false;
                                            } else {
                                                showToast(jsonObject.getString("message"));
                                                finishRefreshLoadMore(srlSrl);
                                                mIsRefreshing = false;
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            finishRefreshLoadMore(srlSrl);
                                            mIsRefreshing = false;
                                        }
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        LogUtils.e(msg);

                                        // setError updates the empty views and the refresh layout
                                        // with the failure message, and the touch block is lifted
                                        // after it.
                                        setError(msg, llEmpty, ivEmpty, tvEmpty, srlSrl);
                                        mIsRefreshing = false;
                                    }
                                }
                        )
                );
    }

    /**
     * Clears the lists and the invalid-header flag before requesting, so the reload starts empty.
     * clear() and del() also call it directly after a successful request, passing srlSrl.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Set first, so touches are blocked for the whole reload.
        mIsRefreshing = true;

        allList.clear();
        normalList.clear();
        invalidList.clear();
        isFirstInvalid = false;

        // normalList is empty here, so setSelect takes its early branch: the total goes to zero,
        // select-all is unchecked and the now-empty list is redrawn.
        setSelect();

        getData();
    }

    /**
     * Handles the bottom bar's select-all area and its submit/delete button.
     */
    @OnClick({R.id.ll_select, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select:
                // If every normal row is selected, all are cleared; otherwise all are selected,
                // including when only some were. With no normal rows, only a toast appears.
                if (normalList.size() > 0) {

                    if (allSelect) {
                        for (int i = 0; i < normalList.size(); i++) {
                            normalList.get(i).setSelect(false);
                        }
                        setSelect();
                    } else {
                        for (int j = 0; j < normalList.size(); j++) {
                            normalList.get(j).setSelect(true);
                        }
                        setSelect();
                    }

                } else {
                    showToast("当前没有可以选中商品");
                }
                break;
            case R.id.tv_submit:

                // The same button deletes in edit mode and checks out otherwise.
                if (isDel) {
                    del();
                } else {
                    submit();
                }
                break;
        }
    }

    /**
     * Deletes the selected normal items, or only the given row (valid or invalid) when one is
     * passed. Selected invalid items are never included.
     */
    private void del() {
        del(null);
    }

    private void del(HKCartBean.ProductListBean only) {

        // Reset before summing the quantities of the rows sent below.
        mMum = 0;

        List<ProList2Bean> bean_list = new ArrayList<ProList2Bean>();
        // When a row is given, the list is that row alone and selection is ignored. With null,
        // normalList is filtered by selection, so invalid rows are never removed this way.
        List<HKCartBean.ProductListBean> src = only != null ? Collections.singletonList(only) : normalList;
        for (int i = 0; i < src.size(); i++) {

            HKCartBean.ProductListBean re_bean = src.get(i);
            if (only != null || re_bean.isSelect()) {
                ProList2Bean bean = new ProList2Bean(re_bean.getRec_id(), re_bean.getProduct_id(), re_bean.getGoods_number());
                bean_list.add(bean);
            }
        }

        // If nothing qualifies, a toast appears and no request is sent.
        if (bean_list.size() <= 0) {
            showToast("没有物品");
            return;
        }

        Map<String, Object> ps = Api.getParameterss();
        ps.put("action", "delete_cart_batch");
        for (int i = 0; i < bean_list.size(); i++) {

            ProList2Bean bean = bean_list.get(i);

            ps.put("pro_list[" + bean.getProduct_id() + "][rec_id]", bean.getRec_id());
            ps.put("pro_list[" + bean.getProduct_id() + "][product_id]", bean.getProduct_id());
            ps.put("pro_list[" + bean.getProduct_id() + "][product_number]", bean.getProduct_number());

            // For example, deleting rows with quantities 2 and 3 leaves mMum at 5.
            mMum += bean.getProduct_number();
        }

        RequestManager
                .getInstance()
                .mServiceStore
                .cart(ps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResultObserver(
                                getActivity(),
                                true,
                                new RequestManager.onRequestCallBack() {
                                    @Override
                                    public void onSuccess(String msg) {
                                        LogUtils.e(msg);

                                        try {
                                            JSONObject jsonObject = new JSONObject(msg);
                                            int error = jsonObject.getInt("error");

                                            if (error == 0) {

                                                // After a successful delete the list reloads from
                                                // the server and the stored cart count is refreshed.
                                                onRefresh(srlSrl);

                                                getDataNum();

                                            } else {
                                                showToast(jsonObject.getString("message"));
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        LogUtils.e(msg);
                                    }
                                }
                        )
                );
    }

    /**
     * Sends the selected normal rows to checkout and, on success, opens the order screen with the
     * server's reply.
     */
    private void submit() {

        List<ProList2Bean> bean_list = new ArrayList<ProList2Bean>();
        for (int i = 0; i < normalList.size(); i++) {

            HKCartBean.ProductListBean re_bean = normalList.get(i);
            if (re_bean.isSelect()) {
                int goods_number = re_bean.getGoods_number();
                // A selected row with quantity 0 or less is left out. If that leaves nothing, the
                // toast below shows and no request is sent.
                if (goods_number > 0) {
                    ProList2Bean bean = new ProList2Bean(re_bean.getRec_id(), re_bean.getProduct_id(), goods_number);
                    bean_list.add(bean);
                }
            }
        }

        if (bean_list.size() <= 0) {
            showToast("没有物品");
            return;
        }

        Map<String, Object> ps = Api.getParameterss();
        ps.put("action", "cart_address");
        // Uses the same stock area, "1", as the cart list request.
        ps.put("stock_area", "1");
        for (int i = 0; i < bean_list.size(); i++) {

            ProList2Bean bean = bean_list.get(i);

            ps.put("pro_list[" + bean.getProduct_id() + "][rec_id]", bean.getRec_id());
            ps.put("pro_list[" + bean.getProduct_id() + "][product_id]", bean.getProduct_id());
            ps.put("pro_list[" + bean.getProduct_id() + "][product_number]", bean.getProduct_number());
        }

        RequestManager
                .getInstance()
                .mServiceStore
                .cart(ps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResultObserver(
                                getActivity(),
                                true,
                                new RequestManager.onRequestCallBack() {
                                    @Override
                                    public void onSuccess(String msg) {
                                        LogUtils.e(msg);

                                        try {
                                            JSONObject jsonObject = new JSONObject(msg);
                                            int error = jsonObject.getInt("error");

                                            if (error == 0) {

                                                Bundle bundle = new Bundle();
                                                // The whole raw response is passed to the order
                                                // screen as the "msg" string, together with flag 1.
                                                bundle.putString("msg", msg);
                                                bundle.putInt("flag", 1);
                                                startActivity(SubmitOrder2Activity.class, bundle);

                                                // "isRe" is set to false, so returning from the
                                                // order screen does not reload the cart
                                                // automatically.
                                                PrefDataUtils.putBoolean(getActivity(), "isRe", false);

                                            } else {
                                                showToast(jsonObject.getString("message"));
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        LogUtils.e(msg);
                                    }
                                }
                        )
                );

    }

    /**
     * Switches edit mode. The button text becomes 删除 or 结算, and in edit mode the total is made
     * INVISIBLE, which keeps its space in the layout. The flag is then copied to every row.
     */
    public void setDel(boolean flag) {
        isDel = flag;
        if (isDel) {

            tvSubmit.setText("删除");
            tvMoney.setVisibility(View.INVISIBLE);
        } else {
            tvSubmit.setText("结算");
            tvMoney.setVisibility(View.VISIBLE);
        }
        setDel();

    }

    /**
     * Copies isDel onto each row in allList so convert can hide the quantity controls, then
     * redraws.
     */
    private void setDel() {
        for (int i = 0; i < allList.size(); i++) {
            allList.get(i).setDel(isDel);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds each cart row. Taps go to the fragment's child-click listener, except the favorite and
     * delete buttons in the swipe menu, which are wired here on each bind.
     */
    public class HKCartAdapter extends BaseQuickAdapter<HKCartBean.ProductListBean, BaseViewHolder> {

        private Context context;
        /**
         * Count of invalid rows, stored by getData after each load.
         */
        private int invalidNum;

        public HKCartAdapter(Context context, int layoutResId, @Nullable List<HKCartBean.ProductListBean> data) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, HKCartBean.ProductListBean bean) {
            LinearLayout layoutInva = helper.getView(R.id.ll_invalid);
            ImageView imgImg = helper.getView(R.id.iv_img);
            ImageView imgSelect = helper.getView(R.id.iv_select);
            TextView tvInva = helper.getView(R.id.tv_invalid);
            LinearLayout layoutNor = helper.getView(R.id.ll_nor);
            TextView tvTips2 = helper.getView(R.id.tv_tips2);
            ImageView ivMode = helper.getView(R.id.iv_mode);

            // Loads the product thumbnail and the stock-area icon with the same helper.
            GlideUtils.loadImg(context, bean.getGoods_thumb(), imgImg);
            helper.setText(R.id.tv_brand_name, bean.getBrand_name());
            helper.setText(R.id.tv_name, bean.getGoods_name());
            helper.setText(R.id.tv_money, bean.getGoods_amount_format());

            helper.setText(R.id.tv_mode, bean.getStock_area_name());
            GlideUtils.loadImg(context, bean.getStock_area_icon(), ivMode);

            // 收藏
            SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.sml_item);
            TextView tvSc = helper.getView(R.id.tv_sc);

            // is_favorite 0 means not favorited, so the button offers 移入收藏; any other value offers
            // 移出收藏.
            int is_favorite = bean.getIs_favorite();
            if (is_favorite == 0) {
                tvSc.setText("移入收藏");
                tvSc.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gwc_sc_nor, 0, 0);
            } else {
                tvSc.setText("移出收藏");
                tvSc.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gwc_sc_sel, 0, 0);
            }

            TextView tvShopTips = helper.getView(R.id.tv_shop_tips);
            String tags = bean.getTags();
            // The tag label is hidden when tags is null or empty, and shown with the text
            // otherwise.
            if (TextUtils.isEmpty(tags)) {
                tvShopTips.setVisibility(View.GONE);
            } else {
                tvShopTips.setText(tags);
                tvShopTips.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on every bind because views are recycled. Each bind replaces
            // the previous listener, so a click acts on the bean bound to that row now.
            helper.getView(R.id.fl_sc).setOnClickListener(v -> {
                favorite(bean);

                // 关闭侧滑
                swipeMenuLayout.quickClose();
            });

            // The swipe delete marks this row as selected and then sends only this row, valid or
            // invalid, for deletion, with no confirmation.
            helper.getView(R.id.fl_del).setOnClickListener(v -> {
                bean.setSelect(true);
                del(bean);

                // 关闭侧滑
                swipeMenuLayout.quickClose();
            });

            // rec_type 1 正常购买，其余为失效
            if (bean.getRec_type() == 1) {

                // Buyable rows show the checkbox and the normal block and hide the invalid labels.
                layoutInva.setVisibility(View.GONE);
                tvInva.setVisibility(View.GONE);
                imgSelect.setVisibility(View.VISIBLE);
                layoutNor.setVisibility(View.VISIBLE);
                tvTips2.setVisibility(View.GONE);

                // The spec line joins color and size with a semicolon, for example "Red" and "M"
                // give "Red;M".
                helper.setText(R.id.tv_tips, bean.getProduct_color() + ";" + bean.getProduct_size());
                int buy_all = bean.getGoods_number();
                helper.setText(R.id.tv_num, buy_all + "");

                String product_number = bean.getProduct_number();

                ImageView tvMinus = helper.getView(R.id.tv_minus);
                ImageView tvAdd = helper.getView(R.id.tv_add);

                // Expects product_number to be a whole-number string, as getBuyAllNum stores it.
                int p_num = Integer.valueOf(product_number).intValue();
                // Minus is clickable only when both stock and quantity exceed 1. For example,
                // stock 5 and quantity 2 enables it; stock 5 and quantity 1, or stock 1, disables
                // it. This method sets no matching limit on add.
                if (p_num > 1) {
                    if (buy_all > 1) {
                        tvMinus.setClickable(true);
                    } else {
                        tvMinus.setClickable(false);
                    }
                } else {
                    tvMinus.setClickable(false);
                }

                if (bean.isSelect()) {
                    imgSelect.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
                } else {
                    imgSelect.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
                }

                LinearLayout llNum = helper.getView(R.id.ll_num);
                // In edit mode the quantity stepper is hidden, so only selection remains usable on
                // the row.
                if (bean.isDel()) {
                    llNum.setVisibility(View.GONE);
                } else {
                    llNum.setVisibility(View.VISIBLE);
                }

            } else {

                // 展示一条失效提示
                if (bean.isFirstInvalid()) {
                    layoutInva.setVisibility(View.VISIBLE);
                } else {
                    layoutInva.setVisibility(View.GONE);
                }
                // Invalid rows always show the invalid label and the second tip, and hide the
                // checkbox and the normal block, so they cannot be selected from the row.
                tvInva.setVisibility(View.VISIBLE);
                imgSelect.setVisibility(View.GONE);
                layoutNor.setVisibility(View.GONE);
                tvTips2.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Stores the invalid-row count passed in by getData.
         */
        public void setInvalidNum(int num) {
            invalidNum = num;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads when "isRe" is true or has never been written, since the default read is true.
        // The null check skips the reload when the layout is not bound.
        if (PrefDataUtils.getBoolean(MyApplication.getAppContext(), "isRe", true)) {
            if (srlSrl != null) {
                srlSrl.autoRefresh();
            }
        } else {
            // Writes the same false value back, so the flag stays false and later returns also
            // skip the reload until it is set to true.
            PrefDataUtils.putBoolean(MyApplication.getAppContext(), "isRe", false);
        }

    }

    /**
     * Fetches the total cart item count, stores it under "shopNum" and then posts a ("main",
     * "onResume") event on RxBus for its subscribers.
     */
    private void getDataNum() {

        Map<String, Object> ps = Api.getParameterss();
        ps.put("action", "cart_number");

        RequestManager
                .getInstance()
                .mServiceStore
                .cart(ps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResultObserver(
                                new RequestManager.onRequestCallBack() {
                                    @Override
                                    public void onSuccess(String msg) {
                                        LogUtils.e(msg);

                                        try {
                                            JSONObject jsonObject = new JSONObject(msg);
                                            int error = jsonObject.getInt("error");

                                            if (error == 0) {

                                                // A response without cart_number throws here, is
                                                // caught below, and nothing is stored or posted.
                                                int cart_number = jsonObject.getInt("cart_number");

                                                PrefLoginUtils.putInt(getActivity(), "shopNum", cart_number);
                                                RxBus.getInstance().send(new EventEntity("main", "onResume"));
                                            } else {
                                                showToast(jsonObject.getString("message"));
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        LogUtils.e(msg);
                                    }
                                }
                        )
                );
    }

    /**
     * Toggles the favorite state of a row's product on the server. On success it flips the row's
     * flag, posts favorite_add or favorite_del with the goods id, and redraws so the swipe button
     * text changes.
     */
    public void favorite(HKCartBean.ProductListBean bean) {
        int is_favorite = bean.getIs_favorite();
        String goods_id = bean.getGoods_id();

        Map<String, Object> ps = Api.getParameters();

        // The request action comes from the flag as it was at call time: 0 adds, anything else
        // deletes.
        if (is_favorite == 0) {
            ps.put("action", "add");
        } else {
            ps.put("action", "delete");
        }

        ps.put("goods_ids", goods_id);

        RequestManager
                .getInstance()
                .mServiceStore
                .favorite(ps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResultObserver(
                                new RequestManager.onRequestCallBack() {
                                    @Override
                                    public void onSuccess(String msg) {
                                        LogUtils.e(msg);

                                        try {
                                            JSONObject jsonObject = new JSONObject(msg);
                                            int error = jsonObject.getInt("error");

                                            if (error == 0) {

                                                // The captured is_favorite value decides which way
                                                // the flag flips, not the bean's value at reply
                                                // time.
                                                if (is_favorite == 0) {
                                                    showToast("收藏成功");
                                                    bean.setIs_favorite(1);
                                                    RxBus.getInstance().send(new EventEntity("favorite_add", goods_id));

                                                } else {
                                                    bean.setIs_favorite(0);
                                                    showToast("取消收藏");
                                                    RxBus.getInstance().send(new EventEntity("favorite_del", goods_id));

                                                }

                                                // All rows are redrawn, not just this one, because
                                                // the row's position is not tracked here.
                                                adapter.notifyDataSetChanged();
                                            } else {

                                                showToast(jsonObject.getString("message"));
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        LogUtils.e(msg);
                                    }
                                }
                        )
                );
    }
}
