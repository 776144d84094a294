/*
 * Shows the cart list fetched with stock_area "2" and lets the user select, change quantity,
 * favorite, delete and check out items. getData sorts the server's products by rec_type into
 * normalList (1) and invalidList (any other value) and shows them in allList, normals first,
 * through HKCartAdapter. setSelect then recomputes the bottom bar's total and select-all state
 * from normalList. Every change goes to the cart endpoint as an "action" parameter, and a
 * successful delete or clear calls onRefresh, which empties the three shared lists before getData
 * refills them. getDataNum then stores the new cart count and posts an RxBus event. The "isRe"
 * preference decides whether onResume reloads the list.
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
 * Registered as the refresh layout's listener in initDate, so a pull-down or autoRefresh runs
 * onRefresh.
 */
public class ShopHkFragment extends BaseFragment implements OnRefreshListener {

    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * Built over allList itself, so adapter positions and allList indexes refer to the same rows.
     */
    private HKCartAdapter adapter;
    /**
     * Always normalList followed by invalidList, rebuilt on each load; click positions from the
     * adapter index into it.
     */
    private List<HKCartBean.ProductListBean> allList = new ArrayList<>();
    /**
     * Items with rec_type 1, the only ones counted by the total, toggled by select-all, and sent
     * by submit and the batch delete.
     */
    private List<HKCartBean.ProductListBean> normalList = new ArrayList<>();
    /**
     * Items with any rec_type other than 1; only clear() sends these to the server.
     */
    private List<HKCartBean.ProductListBean> invalidList = new ArrayList<>();
    /**
     * True only when every item in normalList is selected; setSelect recomputes it and ll_select
     * uses it to choose between selecting and clearing all.
     */
    private boolean allSelect = false;
    /**
     * Edit mode set through setDel; while true, tv_submit asks to delete the selected items
     * instead of checking out.
     */
    private boolean isDel = false;
    /**
     * Ensures that only the first invalid item of a load is flagged, so the adapter draws the
     * invalid header once; onRefresh resets it.
     */
    private boolean isFirstInvalid = false;
    /**
     * Set true when a refresh starts and false once the list has loaded or the request fails.
     * While it is true, touches on the list are swallowed.
     */
    private boolean mIsRefreshing = false;
    /**
     * Reset to 0 and then summed from the quantities of the rows sent by clear and del, e.g. rows
     * holding 2 and 3 give 5.
     */
    private int mMum = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_hk;
    }

    @Override
    protected void initDate() {
        // Wires the list, its click handling and refresh, and the touch block used while
        // reloading.
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HKCartAdapter(getActivity(), R.layout.item_shop_bag, allList);
        rvData.setAdapter(adapter);

        // The refresh runs through the layout's listener, so the first load also goes through
        // onRefresh and clears the lists before getData.
        srlSrl.autoRefresh();
        srlSrl.setOnRefreshListener(this);

        // Only views registered here reach the child-click listener below; other taps inside a row
        // are not delivered to it.
        adapter.addChildClickViewIds(R.id.tv_clear, R.id.tv_brand_name, R.id.ll_num, R.id.tv_minus, R.id.tv_add, R.id.iv_select, R.id.tv_num, R.id.ll_item);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            Bundle bundle = new Bundle();
            // The position indexes allList, which is the adapter's data list.
            HKCartBean.ProductListBean bean = allList.get(position);
            switch (view.getId()) {
                case R.id.tv_clear:
                    // Asks for confirmation first; confirming runs clear(), which removes every
                    // invalid item.
                    showPop("clear");
                    break;
                case R.id.tv_brand_name:
                    bundle.putString("id", bean.getBrand_id());
                    bundle.putString("name", bean.getBrand_name());
                    bundle.putString("logo", bean.getBrand_logo());
                    startActivity(Brand2Activity.class, bundle);
                    break;
                case R.id.ll_item:
                    // goods_id is stored as a Serializable String under "id" for the detail
                    // screen.
                    bundle.putSerializable("id", allList.get(position).getGoods_id());
                    startActivity(SameParagraphActivity.class, bundle);
                    // Setting isRe to false makes onResume skip the automatic reload when the user
                    // comes back from the detail screen.
                    PrefDataUtils.putBoolean(getActivity(), "isRe", false);
                    break;
                case R.id.tv_num:
                    // View.findViewById returns the view itself when its id matches, so this is
                    // the tapped count label; NumPop writes the typed number into it.
                    TextView tvNum = view.findViewById(R.id.tv_num);
                    // The popup opens without the soft keyboard and slides in from the bottom.
                    NumPop numPop = new NumPop(getActivity(), tvNum, bean);
                    new XPopup.Builder(getActivity())
                            .popupAnimation(PopupAnimation.TranslateFromBottom)
                            .autoOpenSoftInput(false)
                            .asCustom(numPop)
                            .show();
                    break;
                case R.id.tv_minus:
                    // Sends the current count minus one, or plus one below; the row is only
                    // updated after the server confirms it.
                    getBuyAllNum("minus", bean, 0);
                    break;
                case R.id.tv_add:
                    getBuyAllNum("add", bean, 0);
                    break;
                case R.id.iv_select:
                    // Flips one row's selection, then recomputes the total and the select-all
                    // state.
                    bean.setSelect(!bean.isSelect());
                    setSelect();
                    break;
            }
        });

        // Returning true consumes the touch, so rows cannot be tapped while onRefresh has emptied
        // allList and getData has not refilled it yet.
        rvData.setOnTouchListener((view, motionEvent) -> {
            if (mIsRefreshing) {
                return true;
            }
            return false;
        });
    }

    /**
     * Sends every invalid item in one delete_cart_batch request; on success it reloads the list
     * and the cart count.
     */
    private void clear() {
        mMum = 0;
        List<ProList2Bean> list = new ArrayList<>();
        for (int i = 0; i < invalidList.size(); i++) {
            HKCartBean.ProductListBean bean = invalidList.get(i);
            list.add(new ProList2Bean(bean.getRec_id(), bean.getProduct_id(), bean.getGoods_number()));
        }
        // An empty invalidList only shows a toast and no request is sent.
        if (list.size() <= 0) {
            showToast("没有物品");
            return;
        }
        Map paramss = Api.getParameterss();
        paramss.put("action", "delete_cart_batch");
        for (int i = 0; i < list.size(); i++) {
            ProList2Bean bean = list.get(i);
            // Keys are grouped by product_id, so two rows with the same product_id write the same
            // keys and the later row replaces the earlier one.
            paramss.put("pro_list[" + bean.getProduct_id() + "][rec_id]", bean.getRec_id());
            paramss.put("pro_list[" + bean.getProduct_id() + "][product_id]", bean.getProduct_id());
            paramss.put("pro_list[" + bean.getProduct_id() + "][product_number]", bean.getProduct_number());
            mMum += bean.getProduct_number();
        }
        // observeOn(mainThread) makes both callbacks run on the UI thread, so they can touch views
        // directly.
        RequestManager.getInstance().mServiceStore.cart(paramss)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.e(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // An "error" of 0 means success; any other value shows the server's
                            // "message".
                            if (object.getInt("error") == 0) {
                                // 成功
                                onRefresh(srlSrl);
                                getDataNum();
                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String s) {
                        LogUtils.e(s);
                    }
                }));
    }

    /**
     * Fetches the total cart count, stores it as "shopNum" in the login preferences and posts a
     * "main"/"onResume" event so listeners can redraw their badge.
     */
    private void getDataNum() {
        Map paramss = Api.getParameterss();
        paramss.put("action", "cart_number");

        RequestManager.getInstance().mServiceStore.cart(paramss)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.e(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("error") == 0) {
                                // 成功
                                int cartNumber = object.getInt("cart_number");
                                PrefLoginUtils.putInt(getActivity(), "shopNum", cartNumber);
                                // 通知更新购物车数量
                                RxBus.getInstance().send(new EventEntity("main", "onResume"));
                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String s) {
                        LogUtils.e(s);
                    }
                }));
    }

    private void setSelect() {
        // With no valid items, the bar is reset to "0.0" and not selected. The adapter is
        // notified before the method returns.
        if (normalList.size() == 0) {
            ivSelect.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
            tvSelect.setText("全选");
            allSelect = false;
            tvMoney.setText("合计: ￥" + "0.0");
            adapter.notifyDataSetChanged();
            return;
        }
        // Adds goods_number × goods_price over the selected normal items only; e.g. 2 × 30 plus 1
        // × 15 gives 75, shown as "75.00".
        int selectNum = 0;
        int price = 0;
        for (int i = 0; i < normalList.size(); i++) {
            HKCartBean.ProductListBean bean = normalList.get(i);
            if (bean.isSelect()) {
                selectNum++;
                price += bean.getGoods_number() * bean.getGoods_price();
            }
        }
        DecimalFormat df = new DecimalFormat("0.00");
        tvMoney.setText("合计: ￥" + df.format(price));
        // The bar is checked only when the number of selected items equals normalList's size; the
        // label text is the same in both branches and only the icon and flag change.
        if (normalList.size() == selectNum) {
            ivSelect.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
            tvSelect.setText("全选");
            allSelect = true;
        } else {
            ivSelect.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
            tvSelect.setText("全选");
            allSelect = false;
        }
        // Redraws the rows so each checkbox matches its item's selection.
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends change_cart_number for one rec_id. "minus" gives the current count − 1, any other
     * non-empty action gives count + 1, and an empty or null action uses num as given; e.g. count
     * 3 with "add" sends 4.
     */
    private void getBuyAllNum(String action, HKCartBean.ProductListBean bean, int num) {
        Map paramss = Api.getParameterss();
        paramss.put("action", "change_cart_number");
        paramss.put("rec_id", bean.getRec_id());
        int number = 0;
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("minus")) {
                number = bean.getGoods_number() - 1;
            } else {
                number = bean.getGoods_number() + 1;
            }
        } else {
            number = num;
        }
        paramss.put("goods_number", number);

        RequestManager.getInstance().mServiceStore.cart(paramss)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.e(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("error") == 0) {
                                // 成功
                                CartNumBean numBean = new Gson().fromJson(s, CartNumBean.class);
                                // 购物车数量
                                int goods_number = numBean.getGoods_number();
                                // 库存
                                int product_number = numBean.getProduct_number();
                                // The row is updated only when the accepted count fits in stock;
                                // e.g. count 5 with stock 4 shows "库存不足" and leaves the row as it
                                // was.
                                if (goods_number <= product_number) {
                                    bean.setProduct_number(product_number + "");
                                    bean.setGoods_number(goods_number);
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    // The row amount is count × unit price, e.g. 4 × 25 = 100
                                    // shown as "￥100.00".
                                    int amount = goods_number * bean.getGoods_price();
                                    bean.setGoods_amount_format("￥" + df.format(amount));
                                    // Recomputes the bar total and redraws, then refreshes the
                                    // app-wide cart count.
                                    setSelect();
                                    // 更新购物车数量
                                    getDataNum();
                                } else {
                                    showToast("库存不足");
                                }
                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String s) {
                        LogUtils.e(s);
                    }
                }));
    }

    /**
     * Loads the cart for stock_area "2" and appends to the lists without clearing them, so it must
     * run after onRefresh has emptied them, or items appear twice.
     */
    private void getData() {
        Map paramss = Api.getParameterss();
        paramss.put("action", "cart_list");
        paramss.put("stock_area", "2");

        RequestManager.getInstance().mServiceStore.cart(paramss)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), false, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.e(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("error") == 0) {
                                // 成功
                                HKCartBean bean = new Gson().fromJson(s, HKCartBean.class);
                                List<HKCartBean.ProductListBean> product_list = bean.getProduct_list();
                                // A missing product_list makes size() throw; the catch below still
                                // ends the refresh and lifts the touch block.
                                for (int i = 0; i < product_list.size(); i++) {
                                    HKCartBean.ProductListBean productListBean = product_list.get(i);
                                    // 1:正常，其他:失效
                                    if (productListBean.getRec_type() == 1) {
                                        normalList.add(productListBean);
                                    } else {
                                        // Only the first invalid item in server order gets the
                                        // header flag, since isFirstInvalid stays true for the
                                        // rest of the load.
                                        if (!isFirstInvalid) {
                                            isFirstInvalid = true;
                                            productListBean.setFirstInvalid(true);
                                        }
                                        invalidList.add(productListBean);
                                    }
                                }
                                // Normal items come first whatever order the server uses, so the
                                // invalid section always sits at the bottom.
                                allList.addAll(normalList);
                                allList.addAll(invalidList);
                                // An empty cart shows the empty-state image and text on a white
                                // background instead of the list.
                                if (allList.size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                    llEmpty.setBackgroundColor(Utils.getColor(R.color.white));
                                    ivEmpty.setImageResource(R.drawable.empty_cart);
                                    tvEmpty.setText("还没有商品，赶快去加入购物车吧～");
                                } else {
                                    llEmpty.setVisibility(View.GONE);
                                }
                                // Hands the filled list to the adapter and stores the invalid item
                                // count.
                                adapter.setList(allList);
                                adapter.setInvalidNum(invalidList.size());
                                finishRefreshLoadMore(srlSrl);
                                // The refresh-time touch block is lifted here, after the lists
                                // are filled, and also when the request fails.
                                mIsRefreshing = false;
                            } else {
                                showToast(object.getString("message"));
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
                    public void onError(String s) {
                        LogUtils.e(s);
                        // setError, from the base fragment, receives the error text and the
                        // empty-state views together with the refresh layout.
                        setError(s, llEmpty, ivEmpty, tvEmpty, srlSrl);
                        mIsRefreshing = false;
                    }
                }));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mIsRefreshing = true;
        allList.clear();
        normalList.clear();
        invalidList.clear();
        isFirstInvalid = false;
        setSelect();
        getData();
    }

    @OnClick({R.id.ll_select, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select:
                // Select-all only affects normal items; with none it shows a toast and changes
                // nothing.
                if (normalList.size() > 0) {
                    // When everything is selected this clears all selections, otherwise it selects
                    // every normal item; setSelect then recomputes the total.
                    if (allSelect) {
                        for (int i = 0; i < normalList.size(); i++) {
                            HKCartBean.ProductListBean bean = normalList.get(i);
                            bean.setSelect(false);
                        }
                        setSelect();
                    } else {
                        for (int i = 0; i < normalList.size(); i++) {
                            HKCartBean.ProductListBean bean = normalList.get(i);
                            bean.setSelect(true);
                        }
                        setSelect();
                    }
                } else {
                    showToast("当前没有可以选中商品");
                }

                break;
            case R.id.tv_submit:
                // In edit mode the button confirms deleting the selected items; otherwise it
                // starts checkout.
                if (isDel) {
                    showPop("del");
                } else {
                    submit();
                }
                break;
        }
    }

    /**
     * Switches the bottom bar between delete mode and checkout mode; INVISIBLE hides the total but
     * keeps its space, so the bar's layout does not shift.
     */
    public void setDel(boolean del) {
        isDel = del;
        if (del) {
            tvSubmit.setText("删除");
            tvMoney.setVisibility(View.INVISIBLE);
        } else {
            tvSubmit.setText("结算");
            tvMoney.setVisibility(View.VISIBLE);
        }
        setDel();
    }

    /**
     * Copies the current mode onto each loaded item, so convert hides the quantity controls of
     * normal rows while deleting.
     */
    private void setDel() {
        for (int i = 0; i < allList.size(); i++) {
            allList.get(i).setDel(isDel);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes the selected normal items after the confirmation popup.
     */
    private void del() {
        del(null);
    }

    /**
     * With only set, sends that one item whether or not it is selected; with null, sends the
     * selected items of normalList. Invalid items never go through here.
     */
    private void del(HKCartBean.ProductListBean only) {
        mMum = 0;
        List<ProList2Bean> list = new ArrayList<>();
        // The single-item list is only read, so an immutable list is enough.
        List<HKCartBean.ProductListBean> src = only != null ? Collections.singletonList(only) : normalList;
        for (int i = 0; i < src.size(); i++) {
            HKCartBean.ProductListBean bean = src.get(i);
            if (only != null || bean.isSelect()) {
                list.add(new ProList2Bean(bean.getRec_id(), bean.getProduct_id(), bean.getGoods_number()));
            }
        }
        // Nothing to delete only shows a toast; no request is sent.
        if (list.size() <= 0) {
            showToast("没有物品");
            return;
        }
        Map paramss = Api.getParameterss();
        paramss.put("action", "delete_cart_batch");
        for (int i = 0; i < list.size(); i++) {
            ProList2Bean bean = list.get(i);
            paramss.put("pro_list[" + bean.getProduct_id() + "][rec_id]", bean.getRec_id());
            paramss.put("pro_list[" + bean.getProduct_id() + "][product_id]", bean.getProduct_id());
            paramss.put("pro_list[" + bean.getProduct_id() + "][product_number]", bean.getProduct_number());
            mMum += bean.getProduct_number();
        }
        RequestManager.getInstance().mServiceStore.cart(paramss)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.e(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("error") == 0) {
                                // 成功
                                onRefresh(srlSrl);
                                getDataNum();
                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String s) {
                        LogUtils.e(s);
                    }
                }));
    }

    /**
     * Collects the selected normal items with a count above 0, asks the server for cart_address
     * with stock_area "2", and on success opens SubmitOrder2Activity with the raw response as
     * "msg" and flag 1.
     */
    private void submit() {
        List<ProList2Bean> list = new ArrayList<>();
        for (int i = 0; i < normalList.size(); i++) {
            HKCartBean.ProductListBean bean = normalList.get(i);
            if (bean.isSelect()) {
                int goods_number = bean.getGoods_number();
                // Rows with a count of 0 are left out of checkout even when selected.
                if (goods_number > 0) {
                    list.add(new ProList2Bean(bean.getRec_id(), bean.getProduct_id(), goods_number));
                }
            }
        }
        // No selected item with a positive count shows a toast and sends no request.
        if (list.size() <= 0) {
            showToast("没有物品");
            return;
        }
        Map paramss = Api.getParameterss();
        paramss.put("action", "cart_address");
        paramss.put("stock_area", "2");
        for (int i = 0; i < list.size(); i++) {
            ProList2Bean bean = list.get(i);
            paramss.put("pro_list[" + bean.getProduct_id() + "][rec_id]", bean.getRec_id());
            paramss.put("pro_list[" + bean.getProduct_id() + "][product_id]", bean.getProduct_id());
            paramss.put("pro_list[" + bean.getProduct_id() + "][product_number]", bean.getProduct_number());
        }
        RequestManager.getInstance().mServiceStore.cart(paramss)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.e(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("error") == 0) {
                                // 成功
                                Bundle bundle = new Bundle();
                                bundle.putString("msg", s);
                                bundle.putInt("flag", 1);
                                startActivity(SubmitOrder2Activity.class, bundle);
                                // 标记不刷新数据
                                PrefDataUtils.putBoolean(getActivity(), "isRe", false);
                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String s) {
                        LogUtils.e(s);
                    }
                }));
    }

    /**
     * Inflates the shared confirmation layout, wires its buttons for the given flag and shows it
     * centered over the window with a dimmed background; the instance is kept in mCustomPopWindow
     * so the buttons can dismiss it.
     */
    private void showPop(String flag) {
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_tips, null);
        handleLogic(contentView, flag);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f)
                .create()
                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * "clear" runs clear() on confirm; any other flag runs del(). The flag is captured by the
     * button lambdas.
     */
    private void handleLogic(View contentView, String flag) {
        TextView tvDescription = contentView.findViewById(R.id.tv_description);
        if (flag.equals("clear")) {
            tvDescription.setText("确定清空?");
        } else {
            tvDescription.setText("确定删除?");
        }
        contentView.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // The popup is closed before the request starts.
            mCustomPopWindow.dissmiss();
            if (flag.equals("clear")) {
                clear();
            } else {
                del();
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            mCustomPopWindow.dissmiss();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // isRe defaults to true when it has never been stored, so the list reloads on resume
        // unless the detail screen or checkout set it to false.
        if (PrefDataUtils.getBoolean(MyApplication.getAppContext(), "isRe", true)) {
            // Skips the reload when the refresh layout is not bound.
            if (srlSrl != null) {
                srlSrl.autoRefresh();
            }
        } else {
            PrefDataUtils.putBoolean(MyApplication.getAppContext(), "isRe", false);
        }
    }

    /**
     * 收藏
     */
    public void favorite(HKCartBean.ProductListBean goodsListBean) {
        // 0为添加，1为删除
        int is_favorite = goodsListBean.getIs_favorite();
        // Any is_favorite other than 0 is treated as already favorited, so the request removes it.
        String goods_id = goodsListBean.getGoods_id();

        Map params = Api.getParameters();
        if (is_favorite == 0) { // 收藏
            params.put("action", "add");
        } else {
            params.put("action", "delete");
        }
        params.put("goods_ids", goods_id);

        RequestManager.getInstance().mServiceStore.favorite(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.e(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("error") == 0) {
                                // 成功
                                if (is_favorite == 0) {
                                    showToast("收藏成功");
                                    goodsListBean.setIs_favorite(1);
                                    // 发送收藏事件
                                    RxBus.getInstance().send(new EventEntity("favorite_add", goods_id));
                                } else {
                                    goodsListBean.setIs_favorite(0);
                                    showToast("取消收藏");
                                    // 发送取消收藏事件
                                    RxBus.getInstance().send(new EventEntity("favorite_del", goods_id));
                                }
                                // Redraws the rows so the swipe menu's favorite label and icon
                                // match the new state.
                                adapter.notifyDataSetChanged();
                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String s) {
                        LogUtils.e(s);
                    }
                }));
    }

    /**
     * 购物车列表适配器
     */
    public class HKCartAdapter extends BaseQuickAdapter<HKCartBean.ProductListBean, BaseViewHolder> {
        private int invalidNum;
        private Context context;

        /**
         * The context is used for the Glide image loads in convert.
         */
        public HKCartAdapter(Context context, int layoutId, List<HKCartBean.ProductListBean> data) {
            super(layoutId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, HKCartBean.ProductListBean item) {
            LinearLayout llInvalid = helper.getView(R.id.ll_invalid);
            ImageView ivImg = helper.getView(R.id.iv_img);
            ImageView ivSelect = helper.getView(R.id.iv_select);
            TextView tvInvalid = helper.getView(R.id.tv_invalid);
            LinearLayout llNor = helper.getView(R.id.ll_nor);
            TextView tvTips2 = helper.getView(R.id.tv_tips2);
            ImageView ivMode = helper.getView(R.id.iv_mode);
            // 加载图片
            GlideUtils.loadImg(context, item.getGoods_thumb(), ivImg);
            helper.setText(R.id.tv_brand_name, item.getBrand_name());
            helper.setText(R.id.tv_name, item.getGoods_name());
            helper.setText(R.id.tv_money, item.getGoods_amount_format());
            helper.setText(R.id.tv_mode, item.getStock_area_name());
            GlideUtils.loadImg(context, item.getStock_area_icon(), ivMode);

            SwipeMenuLayout sml_item = helper.getView(R.id.sml_item);
            TextView tvSc = helper.getView(R.id.tv_sc);
            // An is_favorite of 0 offers to add the item to favorites; any other value offers to
            // remove it.
            if (item.getIs_favorite() == 0) {
                tvSc.setText("移入收藏");
                tvSc.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gwc_sc_nor, 0, 0);
            } else {
                tvSc.setText("移出收藏");
                tvSc.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gwc_sc_sel, 0, 0);
            }
            // 商品标签
            TextView tvTips = helper.getView(R.id.tv_shop_tips);
            String tags = item.getTags();
            if (TextUtils.isEmpty(tags)) {
                tvTips.setVisibility(View.GONE);
            } else {
                tvTips.setText(tags);
                tvTips.setVisibility(View.VISIBLE);
            }
            // The swipe-menu listeners are set on each bind, so a recycled row acts on the item it
            // currently shows; quickClose shuts the menu after the action.
            helper.getView(R.id.fl_sc).setOnClickListener(v -> {
                favorite(item);
                sml_item.quickClose();
            });
            // Swipe-delete marks this row as selected and then sends only this row for
            // deletion.
            helper.getView(R.id.fl_del).setOnClickListener(v -> {
                item.setSelect(true);
                del(item);
                sml_item.quickClose();
            });

            // 1:正常，其他:失效
            if (item.getRec_type() == 1) {
                llInvalid.setVisibility(View.GONE);
                tvInvalid.setVisibility(View.GONE);
                ivSelect.setVisibility(View.VISIBLE);
                llNor.setVisibility(View.VISIBLE);
                tvTips2.setVisibility(View.GONE);

                helper.setText(R.id.tv_tips, item.getProduct_color() + ";" + item.getProduct_size());
                int goods_number = item.getGoods_number();
                helper.setText(R.id.tv_num, goods_number + "");

                String product_number = item.getProduct_number();
                ImageView tvMinus = helper.getView(R.id.tv_minus);
                ImageView tvAdd = helper.getView(R.id.tv_add);
                // Minus is enabled only when stock is above 1 and the count is above 1; e.g. stock
                // 5 with count 1, or stock 1 with any count, disables it. Integer.valueOf throws
                // on a null or non-numeric stock string.
                if ((Integer.valueOf(product_number)) > 1) {
                    if (goods_number > 1) {
                        tvMinus.setClickable(true);
                    } else {
                        tvMinus.setClickable(false);
                    }
                } else {
                    tvMinus.setClickable(false);
                }

                if (item.isSelect()) {
                    ivSelect.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
                } else {
                    ivSelect.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
                }

                LinearLayout llNum = helper.getView(R.id.ll_num);
                // Delete mode hides the stepper so only the checkbox is used.
                if (item.isDel()) {
                    llNum.setVisibility(View.GONE);
                } else {
                    llNum.setVisibility(View.VISIBLE);
                }
            } else {
                // Only the first invalid row carries the flag, so the section header is drawn
                // once.
                if (item.isFirstInvalid()) {
                    llInvalid.setVisibility(View.VISIBLE);
                } else {
                    llInvalid.setVisibility(View.GONE);
                }
                tvInvalid.setVisibility(View.VISIBLE);
                ivSelect.setVisibility(View.GONE);
                llNor.setVisibility(View.GONE);
                tvTips2.setVisibility(View.VISIBLE);
            }
        }

        /**
         * getData stores the number of invalid items here after each load.
         */
        public void setInvalidNum(int invalidNum) {
            this.invalidNum = invalidNum;
        }
    }

    /**
     * Popup for typing a quantity directly. The input is capped at the stock value, and confirming
     * updates the item and its label before the count is sent to the server through getBuyAllNum
     * with an empty action.
     */
    public class NumPop extends CenterPopupView {
        public TextView tvNum;
        public HKCartBean.ProductListBean bean;
        /**
         * Parsed from the item's stock string; it stays 0 when that string is empty and is set to
         * 0 when it is not a number, and then any positive entry is trimmed back.
         */
        private int stockNum;

        public NumPop(Context context, TextView tvNum, HKCartBean.ProductListBean bean) {
            super(context);
            this.tvNum = tvNum;
            this.bean = bean;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            EditText etNum = contentView.findViewById(R.id.et_num);
            TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
            TextView tvSure = (TextView) contentView.findViewById(R.id.tv_sure);

            // 库存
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
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String keyword = charSequence.toString().trim();// 获取输入的数量
                    if (!TextUtils.isEmpty(keyword)) {//判断内容是否为空
                        // When a value is above stock, its last typed digit is dropped; e.g. stock
                        // 12 and entry "15" becomes "1". setText calls this watcher again, and the
                        // shorter value passes the check, so the trimming stops there.
                        int num = Integer.parseInt(keyword);
                        if ((num >= 0) && (num > stockNum)) {
                            keyword = keyword.substring(0, keyword.length() - 1);
                            etNum.setText(keyword);

                            etNum.removeTextChangedListener(this);
                            etNum.addTextChangedListener(this);
                            showToast("重新输入");
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            tvCancel.setOnClickListener(v -> dismiss());

            // Confirming an empty field or 0 changes nothing but still closes the popup.
            tvSure.setOnClickListener(v -> {
                String keyword = etNum.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    int num = Integer.parseInt(keyword);
                    if (num != 0) {
                        // The item and its label show the typed count at once; getBuyAllNum then
                        // applies the server's accepted count, or shows a stock toast without
                        // changing the row.
                        bean.setGoods_number(num);
                        tvNum.setText(keyword);
                        // 设置商品数量
                        getBuyAllNum("", bean, num);
                    }
                }
                // 关闭软键盘
                InputMethodManager imm = (InputMethodManager) (etNum.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE));
                // The keyboard is hidden before the popup closes.
                imm.hideSoftInputFromWindow(etNum.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                dismiss();
            });
        }

        @Override
        protected void onShow() {
            super.onShow();
        }

        @Override
        protected int getImplLayoutId() {
            // Provides the layout holding et_num, tv_cancel and tv_sure, which onCreate looks up.
            return R.layout.pop_new_num;
        }
    }
}
