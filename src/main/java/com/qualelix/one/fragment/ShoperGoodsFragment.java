/*
 * Shows a seller's goods as a paged list that can be pulled to refresh or to load more, filtered
 * by the status passed to the constructor and by the price-type radio buttons. getData sends the
 * goods_list request, and its reply either replaces the adapter's data (page 1) or appends to it,
 * then ends the refresh spinner. Each row's buttons lead to delete, take-down/put-up, edit,
 * change-price or change-stock actions, and each sends its own request and updates the adapter or
 * reloads. Paging state (mPage, maxPage) is shared by onRefresh, onLoadMore, getData and the
 * failure path. The price change is a round trip: the row index is saved, another activity returns
 * a price in onActivityResult, and changePrice sends it.
 */
package com.qualelix.one.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qualelix.one.R;
import com.qualelix.one.activity.ShoperGoodsPriceActivity;
import com.qualelix.one.activity.ShoperPublishGoodsActivity;
import com.qualelix.one.adapter.GoodsStockAdapter;
import com.qualelix.one.adapter.ShoperGoodsAdapter;
import com.qualelix.one.bean.GoodListBean;
import com.qualelix.one.bean.Goods;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.LogUtils;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own refresh/load-more listener, so swipe gestures on srlSrl lead straight into
 * onRefresh and onLoadMore.
 */
public class ShoperGoodsFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;

    private ShoperGoodsAdapter mShoperGoodsAdapter;

    /**
     * Goods status filter sent as "status" in every list request; keeps "0" when the no-argument
     * constructor is used.
     */
    private String status = "0";
    /**
     * 1-based page number of the last requested page; onRefresh resets it to 1 and onLoadMore
     * raises it before requesting.
     */
    private int mPage = 1;
    private int type = 0;
    /**
     * Sent as "price_type"; set to "0", "1" or "2" by the radio group in initDate.
     */
    private String price_type="0";

    /**
     * Last value given to setUserVisibleHint, which onResume checks before reloading.
     */
    private boolean toUserVisible;

    /**
     * Static, so one flag is shared by every instance of this fragment; initDate sets it true, and
     * onResume then reloads any visible instance.
     */
    public static  boolean isOrderRefre;//为true时onResume中刷新列表

    public ShoperGoodsFragment(String status) {
        this.status = status;
    }

    public ShoperGoodsFragment(){}


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e("setUserVisibleHint: " + isVisibleToUser);
        toUserVisible = isVisibleToUser;
        if (isVisibleToUser &&isFirst){
            onRefresh(srlSrl);
            isOrderRefre=false;
        }
    }

    /**
     * Reloads from page 1 on each resume while this fragment was last reported visible and the
     * shared flag is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (toUserVisible &&isOrderRefre){
            onRefresh(srlSrl);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shoper_goods;
    }

    @Override
    protected void initDate() {
        // Changing the checked price button replaces price_type and reloads from page 1, so pages
        // loaded under the old filter are never mixed with the new ones.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (group.getCheckedRadioButtonId()){
                    case R.id.radioButton1:
                        price_type="0";
                        onRefresh(srlSrl);
                        break;
                    case R.id.radioButton2:
                        price_type="1";
                        onRefresh(srlSrl);
                        break;
                    case R.id.radioButton3:
                        price_type="2";
                        onRefresh(srlSrl);
                        break;
                }

            }
        });


        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The listener is attached before autoRefresh so the automatic refresh reaches onRefresh
        // and starts the first load.
        srlSrl.setOnRefreshLoadMoreListener(this);
        srlSrl.autoRefresh();// 第一次进入触发自动刷新
        isOrderRefre=true;
        mShoperGoodsAdapter = new ShoperGoodsAdapter();
        rvData.setAdapter(mShoperGoodsAdapter);
        // Only the view ids registered here are passed to the child-click listener below.
        mShoperGoodsAdapter.addChildClickViewIds(R.id.tvDel,R.id.tvEdit,R.id.tvChangePrice,R.id.tvChangeStock,R.id.tvGooodState);
        mShoperGoodsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()){
                case R.id.tvDel:
                    showPop(mShoperGoodsAdapter.getData().get(position),1);
                    break;
                case R.id.tvGooodState:
                    // Status "2" or "3" opens the take-down prompt (type 2), status "5" opens the
                    // put-up prompt (type 3), and any other status opens nothing.
                    if (mShoperGoodsAdapter.getData().get(position).status.equals("2")||mShoperGoodsAdapter.getData().get(position).status.equals("3")){//下架
                        showPop(mShoperGoodsAdapter.getData().get(position),2);
                    }else if (mShoperGoodsAdapter.getData().get(position).status.equals("5")){//上架（已下架状态更改上架状态）
                        showPop(mShoperGoodsAdapter.getData().get(position),3);
                    }

                    break;
                case R.id.tvEdit:
                    Bundle bundle = new Bundle();
                    // The whole Goods object is passed as a Serializable extra under "goods_info"
                    // to the publish screen for editing.
                    bundle.putSerializable("goods_info",mShoperGoodsAdapter.getData().get(position));
                    startActivity(ShoperPublishGoodsActivity.class,bundle);
                    break;
                case R.id.tvChangePrice:
                    // The row index is saved here because the price comes back later in
                    // onActivityResult, and changePrice reads the goods id through this index.
                    currentGoodsIndex = position;
                    Intent intent=new Intent(getActivity(),ShoperGoodsPriceActivity.class);
                    intent.putExtra("info",mShoperGoodsAdapter.getData().get(position));
                    // Request code 100 is the value onActivityResult checks before reading the
                    // returned price.
                    startActivityForResult(intent,100);
                    break;
                case R.id.tvChangeStock:
                    new XPopup.Builder(getActivity()).asCustom(new ShowStockBottomPopupView(getActivity(),mShoperGoodsAdapter.getData().get(position))).show();
                    break;
            }
        });
    }

    /**
     * Inflates the confirmation layout, wires its buttons through handleLogic, then shows it
     * centred over the activity's decor view with a dimmed background; type 1 means delete, 2 take
     * down, 3 put up.
     */
    private void showPop(Goods goods,int type){
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_tips, null);
        handleLogic(contentView,goods,type);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f)
                .create().showAtLocation(getActivity().getWindow().getDecorView(),
                        Gravity.CENTER,0,0);
    }
    /**
     * Sets the prompt text from type and wires the confirm button to the matching request; types 2
     * and 3 both call gooodState, which picks the direction from goods.status rather than from
     * type.
     */
    private void handleLogic(View contentView, Goods goods, int type) {
        TextView psd_cnt_tv = (TextView) contentView.findViewById(R.id.tv_description);
        if (type==1){
            psd_cnt_tv.setText("是否删除该商品?");
        }else if (type ==2){
            psd_cnt_tv.setText("是否下架该商品?");
        }else if (type ==3){
            psd_cnt_tv.setText("是否上架该商品?");
        }
        contentView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss the window first, so the popup closes even while the
                // request is still pending.
                mCustomPopWindow.dissmiss();
                if (type==1){
                    delGoods(goods);
                }else if (type ==2){
                    gooodState(goods);
                }else if (type ==3){
                    gooodState(goods);
                }
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomPopWindow.dissmiss();
            }
        });
    }

    /**
     * Sends goods_delete for one goods id; on error code 0 it removes that same object from the
     * adapter, otherwise it shows the server message.
     */
    private void delGoods(Goods goods) {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action","goods_delete");
        parameters.put("goods_id",goods.goods_id);
        RequestManager.getInstance().mServiceStore.sup(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtils.e(json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getInt("error") == 0) {
                                showToast("删除成功");
                                mShoperGoodsAdapter.remove(goods);
                                mShoperGoodsAdapter.notifyDataSetChanged();
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // A network error shows the error state through the empty-view widgets and
                        // the refresh layout.
                        setError(errorMsg, llEmpty, ivEmpty, tvEmpty, srlSrl);
                    }
                }));
    }
    /**
     * Toggles listing: goods in status "5" send goods_status "82", and every other status sends
     * "40"; the reply does not reload the list.
     */
    private void gooodState(Goods goods) {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action","goods_status");
        parameters.put("goods_id",goods.goods_id);
        if (goods.status.equals("5")) {
            parameters.put("goods_status","82");
        }else {
            parameters.put("goods_status","40");
        }
        RequestManager.getInstance().mServiceStore.sup(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtils.e(json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getInt("error") == 0) {
                                // On success the local object is changed in place to match: status
                                // "5" becomes "2" with label "审核中", any other becomes "5" with
                                // label "已下架", and then the rows are redrawn.
                                if (goods.status.equals("5")){
                                    goods.goods_status_label = "审核中";
                                    goods.status = "2";
                                }else {
                                    goods.goods_status_label = "已下架";
                                    goods.status = "5";
                                }
                                mShoperGoodsAdapter.notifyDataSetChanged();
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                    }
                }));
    }

    /**
     * Bottom sheet that lists a goods item's attrs in a GoodsStockAdapter (built with the goods'
     * color) and sends their quantities to the server on confirm.
     */
    class ShowStockBottomPopupView extends BottomPopupView {
        private Goods goods = null;
        private RecyclerView stockRecyclerView = null;

        public ShowStockBottomPopupView(@NonNull Context context,Goods goods) {
            super(context);
            this.goods = goods;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            stockRecyclerView = findViewById(R.id.stockRecyclerView);
            stockRecyclerView.setLayoutManager(new LinearLayoutManager(ShoperGoodsFragment.this.getActivity()));
            GoodsStockAdapter goodsStockAdapter = new GoodsStockAdapter(goods.color);
            goodsStockAdapter.setList(goods.attrs);
            stockRecyclerView.setAdapter(goodsStockAdapter);
            findViewById(R.id.ivClose).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            findViewById(R.id.tvSure).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> parameters = Api.getParameters();
                    parameters.put("action","goods_qty");
                    parameters.put("goods_id",goods.goods_id);
                    // Flattens every attr into indexed form keys; with two attrs this gives
                    // attrs[0][id], attrs[0][size], attrs[0][qty], attrs[1][id], attrs[1][size],
                    // attrs[1][qty].
                    for (int i = 0, length = goods.attrs.size(); i < length; i++) {
                        parameters.put("attrs["+i+"][id]",goods.attrs.get(i).id);
                        parameters.put("attrs["+i+"][size]",goods.attrs.get(i).size);
                        parameters.put("attrs["+i+"][qty]",goods.attrs.get(i).qty);
                    }
                    RequestManager.getInstance().mServiceStore.sup(parameters)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String json) {
                                    LogUtils.e(json);
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        if (jsonObject.getInt("error") == 0) {
                                            // Only redraws the rows; the quantities sent were
                                            // taken from the same goods.attrs objects the row
                                            // shows.
                                            mShoperGoodsAdapter.notifyDataSetChanged();
                                        } else {
                                            showToast(jsonObject.getString("message"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void onError(String errorMsg) {
                                }
                            }));
                    // The sheet is dismissed as soon as the request is subscribed, before the
                    // reply arrives.
                    dismiss();
                }
            });
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_shoper_stock;
        }
    }

    /**
     * Bottom sheet holding a price field, filled with goods.price and with the cursor placed at
     * the end.
     */
    class ShowPriceBottomPopupView extends BottomPopupView {
        private Goods goods = null;
        private EditText etPrice = null;

        public ShowPriceBottomPopupView(@NonNull Context context,Goods goods) {
            super(context);
            this.goods = goods;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            etPrice = findViewById(R.id.etPrice);
            etPrice.setText(goods.price);
            etPrice.setSelection(goods.price.length());
            findViewById(R.id.tvCancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            findViewById(R.id.ivClear).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    etPrice.setText("");
                }
            });
            findViewById(R.id.tvSure).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input is rejected with a toast and keeps the sheet open; any other
                    // text only dismisses it.
                    String price = etPrice.getText().toString();
                    if (TextUtils.isEmpty(price)) {
                        ToastUtils.show("价格不能为空");
                        return;
                    }
                    dismiss();
                }
            });
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_shoper_price;
        }
    }

    /**
     * Row index saved by the change-price click; -1 means no row has been chosen yet.
     */
    private int currentGoodsIndex = -1;
    /**
     * Price returned by ShoperGoodsPriceActivity and read by changePrice.
     */
    private String currentGoodsPrice = "";
    /**
     * Sends goods_price for the saved row with the returned price, and returns early if no row or
     * no price is set; on success it reloads the whole list from page 1.
     */
    private void changePrice(){
        if (currentGoodsIndex==-1) {
            return;
        }
        if (TextUtils.isEmpty(currentGoodsPrice)) {
            return;
        }
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action","goods_price");
        parameters.put("goods_id",mShoperGoodsAdapter.getData().get(currentGoodsIndex).goods_id);
        parameters.put("price",currentGoodsPrice);
        RequestManager.getInstance().mServiceStore.sup(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtils.e(json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getInt("error") == 0) {
                                onRefresh(srlSrl);
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(String errorMsg) {
                    }
                }));

    }

    private boolean isFirst = false;

    /**
     * Requests one page using status, price_type, mPage and mPageSize; maxPage is taken from each
     * successful reply's pager and later compared by onLoadMore.
     */
    private void getData() {
        Map<String, String> parameterMap = Api.getParameters();
        parameterMap.put("action", "goods_list");
        parameterMap.put("status", status);
        parameterMap.put("price_type", price_type);
        parameterMap.put("page", mPage + "");
        parameterMap.put("page_size", mPageSize + "");
        RequestManager.getInstance().mServiceStore.sup(parameterMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtils.e(json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getInt("error") == 0) {
                                GoodListBean goodListBean = new Gson().fromJson(json, GoodListBean.class);
                                List<Goods> list = goodListBean.getItem_list();
                                GoodListBean.PagerBean pagerBean = goodListBean.getPager();
                                maxPage = pagerBean.getMax_page();

                                // Page 1 replaces the adapter's data, so a refresh drops earlier
                                // pages; later pages are appended.
                                if (mPage == 1) {
                                    mShoperGoodsAdapter.setList(list);
                                } else {
                                    mShoperGoodsAdapter.addData(list);
                                }

                                // The empty view depends on the merged adapter data, not on this
                                // page alone, so an empty later page keeps the existing rows
                                // shown.
                                if (mShoperGoodsAdapter.getData().size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                    ivEmpty.setImageResource(R.drawable.empty_msg);
                                    tvEmpty.setText("暂无数据");
                                    tvEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    llEmpty.setVisibility(View.GONE);
                                }

                                // Ends the refresh or load-more spinner. A reply with a non-zero
                                // error, or one that fails to parse, ends it as failed.
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                            } else {
                                showToast(jsonObject.getString("message"));
                                finishListFailure();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            finishListFailure();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        setError(errorMsg, llEmpty, ivEmpty, tvEmpty, srlSrl);
                    }
                }));
    }

    /**
     * Ends the spinner that started the failed request; if that was load-more, mPage is stepped
     * back, so for example a failed page 3 resets mPage to 2 and the next load-more asks for page
     * 3 again.
     */
    private void finishListFailure() {
        if (mPage > 1) {
            mPage--;
            srlSrl.finishLoadMore(false);
        } else {
            srlSrl.finishRefresh(false);
        }
    }

    /**
     * Loads the next page only while maxPage is above mPage; with maxPage 3 and mPage 3 it ends
     * load-more with the no-more-data state and sends nothing.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (maxPage > mPage) {
            ++mPage;
            getData();
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Every reload path (pull, autoRefresh, radio change, resume, price change) goes through here
     * and restarts at page 1.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage = 1;
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the change-price request (code 100) with RESULT_OK and a non-empty "price"
        // extra, and then sends the price for the row saved in currentGoodsIndex.
        if (requestCode==100&&resultCode==Activity.RESULT_OK){
            if (data!=null&&data.getExtras()!=null){
                if (!TextUtils.isEmpty(data.getExtras().getString("price"))){
                    currentGoodsPrice = data.getExtras().getString("price");
                    changePrice();
                }
            }
        }
    }
}
