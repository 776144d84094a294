/*
 * Shows the home list of ask-goods requests in a two-column grid, where the user can filter,
 * publish, open a request or start an offer from a popup. SmartRefreshLayout calls onRefresh and
 * onLoadMore, which set mPage and call getData; getData sends mPage with catId and brandId and
 * fills the adapter. The filter button fetches or reuses filterMsg and opens the filter screen,
 * and onActivityResult takes the new catId and brandId and refreshes. A haggle tap calls
 * getDetailData, which opens ShowPayPopupView with a countdown and one offer button per size row.
 */
package com.qualelix.one.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qualelix.one.R;
import com.qualelix.one.activity.askgoods.AskGoodsDetailActivity;
import com.qualelix.one.activity.askgoods.AskGoodsPublishNewActivity;
import com.qualelix.one.activity.askgoods.FilterAskGoodsActivity;
import com.qualelix.one.activity.askgoods.OfferGoodsPriceActivity;
import com.qualelix.one.activity.askgoods.SearchAskGoodsActivity;
import com.qualelix.one.adapter.AskGoodsSizeAdapter;
import com.qualelix.one.adapter.HomeAskGoodsAdapter;
import com.qualelix.one.bean.AskGoodsDetailInfo;
import com.qualelix.one.bean.AskGoodsInfo;
import com.qualelix.one.bean.AskGoodsModel;
import com.qualelix.one.bean.PagerModel;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.google.gson.Gson;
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
 * 首页 求购
 */
public class HomeAskGoodsFragment extends BaseFragment implements OnRefreshLoadMoreListener{

    /**
     * These view fields are filled by HomeAskGoodsFragment_ViewBinding from the ids in each
     * annotation.
     */
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;

    private HomeAskGoodsAdapter mHomeAskGoodsAdapter;
    private String status ="0";
    /**
     * Page number sent with the next list request; onRefresh resets it to 1 and each load-more
     * raises it by one while it is below maxPage.
     */
    private int mPage = 1;
    /**
     * Raw JSON of the last good list_filter response, or the msg handed back by the filter screen;
     * while it is empty, a filter tap fetches the options first.
     */
    private String filterMsg = "";
    /**
     * Both start empty, so list requests carry blank cat and brand values until the filter screen
     * returns a result.
     */
    private String catId = "";//分类id
    private String brandId = "";//品牌id
    private boolean isFirst = false;
    /**
     * Static, so every instance shares it; initDate sets it and a refresh on becoming visible
     * clears it, and while it is set each onResume on a visible fragment reloads page 1.
     */
    public static boolean isOrderRefre = false;
    /**
     * Last value passed to setUserVisibleHint; onResume reloads only when this is true.
     */
    private boolean toUserVisible;//可见

    /**
     * Records visibility for onResume; if the fragment becomes visible while isFirst is set, it
     * reloads page 1 and clears isOrderRefre, so the next onResume does not reload again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e("setUserVisibleHint: " + isVisibleToUser);
        toUserVisible = isVisibleToUser;
        if (isVisibleToUser && isFirst) {
            onRefresh(srlSrl);
            isOrderRefre = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (toUserVisible && isOrderRefre) {
            onRefresh(srlSrl);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ask_goods;
    }

    /**
     * Sets up the grid, the refresh listener and the adapter; the refresh started here runs
     * through onRefresh and getData, which fill mHomeAskGoodsAdapter when the response arrives.
     */
    @Override
    protected void initDate() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchAskGoodsActivity.class);
            }
        });
        // Two columns per row.
        rvData.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        srlSrl.setOnRefreshLoadMoreListener(this);
        srlSrl.autoRefresh();
        isOrderRefre = true;
        mHomeAskGoodsAdapter = new HomeAskGoodsAdapter();
        rvData.setAdapter(mHomeAskGoodsAdapter);

        // Taps on tvHaggle inside an item go to the child click listener below, not to the item
        // click listener.
        mHomeAskGoodsAdapter.addChildClickViewIds(R.id.tvHaggle);
        mHomeAskGoodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(getActivity(), AskGoodsDetailActivity.class);
                // position indexes the adapter's current data, so the tapped request's rfq_id is
                // passed to the detail screen.
                intent.putExtra("rfq_id", mHomeAskGoodsAdapter.getData().get(position).rfq_id);
                startActivity(intent);
            }
        });

        mHomeAskGoodsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tvHaggle) {
                // The full request is loaded first because the popup needs its size_list and rfq
                // fields from the info response.
                getDetailData(mHomeAskGoodsAdapter.getData().get(position).rfq_id);
            }
        });
    }

    @OnClick({R.id.ibFilter, R.id.ibPublishAskGoods})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibFilter:
                // With no cached options the first tap fetches them; later taps reopen the filter
                // screen at once with the cached JSON and flag.
                if (TextUtils.isEmpty(filterMsg)) {
                    getDataFilter();
                } else {
                    Intent intent = new Intent(getActivity(), FilterAskGoodsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", flag);
                    bundle.putString("msg", filterMsg);
                    intent.putExtras(bundle);
                    // Request code 10012 is the same one getDataFilter uses.
                    startActivityForResult(intent, 10012);
                }
                break;
            case R.id.ibPublishAskGoods:
                startActivity(new Intent(getActivity(), AskGoodsPublishNewActivity.class));
                break;
        }
    }
    //刷新
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh always starts again from page 1, so getData replaces the list instead of
        // appending to it.
        mPage = 1;
        getData();
    }

    //加载更多
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Example: maxPage 3 and mPage 2 loads page 3; at mPage 3 the layout is told there is no
        // more data and no request is sent.
        if (maxPage > mPage) {
            mPage++;
            getData();
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Requests one page of the list with a blank keyword, price_type "0", the current brand and
     * category filters, and mPage with mPageSize.
     */
    private void getData() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "list");
        map.put("keyword", "");
        map.put("price_type", "0");
        map.put("brand", brandId);
        map.put("cat", catId);
        map.put("page", mPage + "");
        map.put("page_size", mPageSize + "");
        // The request runs on an io thread and the callback runs on the main thread, which lets it
        // touch the views.
        RequestManager.getInstance().mServiceStore.apiRfq(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String value) {
                        LogUtils.e("求货列表", value);
                        try {
                            JSONObject jsonObject = new JSONObject(value);
                            int error = jsonObject.getInt("error");
                            // An error field of 0 means success; any other value shows the
                            // server's message and just ends the refresh or load-more animation.
                            if (error == 0) {
                                AskGoodsModel askGoodsModel = new Gson().fromJson(value, AskGoodsModel.class);
                                List<AskGoodsInfo> list = askGoodsModel.item_list;
                                PagerModel pager = askGoodsModel.pager;
                                // Stored for onLoadMore, which compares it with mPage to decide
                                // whether another page exists.
                                maxPage = pager.max_page;

                                // Page 1 replaces the adapter's data and later pages append, so a
                                // refresh drops rows that were loaded before.
                                if (mPage == 1) {
                                    mHomeAskGoodsAdapter.setList(list);
                                } else {
                                    mHomeAskGoodsAdapter.addData(list);
                                }

                                // Checks the adapter's whole data after the merge, so an empty
                                // later page does not show the empty state while earlier rows are
                                // still shown.
                                if (mHomeAskGoodsAdapter.getData().size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                    ivEmpty.setImageResource(R.drawable.empty_msg);
                                    tvEmpty.setText("暂无数据");
                                    tvEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    llEmpty.setVisibility(View.GONE);
                                }
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                            } else {
                                showToast(jsonObject.getString("message"));
                                finishRefreshLoadMore(srlSrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        setError(error, llEmpty, ivEmpty, tvEmpty, srlSrl);
                    }
                }));
    }

    /**
     * Set to 1 once the filter screen has returned a result; only the cached-options branch of
     * onViewClicked puts it in the bundle.
     */
    int flag = 0;//标识是否筛选过，0:没有，1：筛选过
    /**
     * Fetches the filter options with action list_filter, caches them in filterMsg and opens the
     * filter screen with them.
     */
    private void getDataFilter(){
        Map<String, String> map = Api.getParameters();
        map.put("action", "list_filter");
        RequestManager.getInstance().mServiceStore.apiRfq(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String value) {
                        LogUtils.e(value);
                        // The response is cached only when its error code is zero, so an error
                        // response is fetched again on the next filter tap.
                        try {
                            JSONObject jsonObject = new JSONObject(value);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                filterMsg = value;
                                Intent intent = new Intent(getActivity(), FilterAskGoodsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("msg", value);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 10012);
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // A failed request is only logged, so no filter screen opens.
                        LogUtils.e(error);
                    }
                }));
    }

    /**
     * Acts only when the result code is 10012 and data is present; an empty msg extra leaves all
     * filter fields as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10012 && data != null) {
            String msg = data.getStringExtra("msg");
            if (TextUtils.isEmpty(msg))
                return;
            // The returned msg replaces the cached options, so the next filter tap reopens the
            // screen with what the user last chose.
            filterMsg = msg;
            catId = data.getStringExtra("catId");
            brandId = data.getStringExtra("brandId");

            flag = 1;
            // autoRefresh goes through onRefresh, which loads page 1 with the new filter.
            srlSrl.autoRefresh();
        }
    }

    /**
     * Loads one request's details with action info and, on success, shows them in a
     * ShowPayPopupView.
     */
    private void getDetailData(String rfq_id){
        Map<String, String> map = Api.getParameters();
        map.put("action", "info");
        map.put("rfq_id", rfq_id);
        RequestManager.getInstance().mServiceStore.apiRfq(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String value) {
                        LogUtils.e(value);
                        try {
                            JSONObject jsonObject = new JSONObject(value);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                AskGoodsDetailInfo askGoodsDetailInfo = new Gson().fromJson(value, AskGoodsDetailInfo.class);

                                // The popup is built on the fragment's activity and takes the
                                // parsed detail as its data.
                                new XPopup.Builder(getActivity())
                                        .asCustom(new ShowPayPopupView(getActivity(), askGoodsDetailInfo))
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

                    }
                }));
    }

    /**
     * Bottom popup for one request, showing its image, brand, name, time left and one row per
     * size, where each row has an offer button.
     */
    class ShowPayPopupView extends BottomPopupView {

        private TextView tvBrand = null;
        private TextView tvContent = null;
        private ImageView ivCancel = null;
        private ImageView ivHead = null;
        private RecyclerView recyclerView = null;
        private TextView tvTime = null;

        /**
         * Detail given by getDetailData; onCreate reads its rfq fields and size_list.
         */
        private AskGoodsDetailInfo askGoodsDetailInfo = null;
        /**
         * Stays null when the request has already expired, which onDestroy checks for.
         */
        private MyCountdownTimer myCountdownTimer = null;

        public ShowPayPopupView(@NonNull Context context, AskGoodsDetailInfo askGoodsDetailInfo) {
            super(context);
            this.askGoodsDetailInfo = askGoodsDetailInfo;
        }

        /**
         * Looks up the popup's views, fills the size list and the header, and starts the countdown
         * if the request has not expired.
         */
        @Override
        protected void onCreate() {
            super.onCreate();
            tvBrand = findViewById(R.id.tvBrand);
            tvTime = findViewById(R.id.tvTime);
            tvContent = findViewById(R.id.tvContent);
            ivHead = findViewById(R.id.ivHead);
            ivCancel = findViewById(R.id.ivCancel);
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            AskGoodsSizeAdapter askGoodsSizeAdapter = new AskGoodsSizeAdapter();
            recyclerView.setAdapter(askGoodsSizeAdapter);
            askGoodsSizeAdapter.setList(askGoodsDetailInfo.size_list);

            askGoodsSizeAdapter.addChildClickViewIds(R.id.tvOffer);
            askGoodsSizeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    if (view.getId() == R.id.tvOffer) {
                        // A row whose order_sn is not empty ignores the offer tap, so no offer
                        // screen opens for it.
                        if (!TextUtils.isEmpty(askGoodsSizeAdapter.getData().get(position).order_sn)) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), OfferGoodsPriceActivity.class);
                        intent.putExtra("rfq_number_id", askGoodsSizeAdapter.getData().get(position).rfq_number_id);
                        // The offer screen gets the row's rfq_number_id, is started from the
                        // fragment with request code 100, and the popup closes right after.
                        startActivityForResult(intent, 100);
                        dismiss();
                    }
                }
            });
            // Glide is tied to the fragment, so the image load follows the fragment's lifecycle.
            Glide.with(HomeAskGoodsFragment.this).load(askGoodsDetailInfo.rfq.rfq_image_thumb).centerCrop().into(ivHead);
            tvBrand.setText(askGoodsDetailInfo.rfq.brand_name);
            tvContent.setText(askGoodsDetailInfo.rfq.rfq_name);
            //计算剩余时间
            long remainTime = askGoodsDetailInfo.rfq.expire_time * 1000L - System.currentTimeMillis();
            // expire_time is in seconds and is turned into milliseconds before the current time is
            // subtracted; e.g. an expiry 90 s ahead gives 90000 ms, while zero or less shows the
            // ended text and starts no timer.
            if (remainTime <= 0) {
                tvTime.setText("已结束");
            } else {
                // Ticks once a second for the whole remaining time.
                myCountdownTimer = new MyCountdownTimer(remainTime, 1000);
                myCountdownTimer.start();
            }

            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        /**
         * Cancels the timer, if one was started, so it stops writing to tvTime once the popup is
         * destroyed.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            if (myCountdownTimer != null) {
                myCountdownTimer.cancel();
            }
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_ask_goods_price;
        }

        /**
         * Counts down to the request's end, writing days, hours, minutes and seconds into tvTime.
         */
        protected class MyCountdownTimer extends CountDownTimer {
            public MyCountdownTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            /**
             * Each unit is what is left after removing the larger ones; e.g. 90061000 ms gives 1
             * day, then 3661000 ms left gives 1 hour, 61000 ms gives 1 minute and 1 s.
             */
            @Override
            public void onTick(long millisUntilFinished) {
                long day = (millisUntilFinished / (24 * 3600 * 1000));
                long hour = ((millisUntilFinished - (24 * 3600 * 1000 * day)) / (3600 * 1000));
                long minute = ((millisUntilFinished - (24 * 3600 * 1000 * day) - 3600 * 1000 * hour) / (60 * 1000));
                long s = (millisUntilFinished - (24 * 3600 * 1000 * day) - 3600 * 1000 * hour - 60 * 1000 * minute) / 1000;
                // tvTime is checked for null because ticks can still arrive when it has not been
                // set.
                if (tvTime != null) {
                    tvTime.setText("距求货结束时间：" + day + "天" + hour + "小时" + minute + "分钟" + s + "秒");
                }
            }

            /**
             * Replaces the countdown with the ended text once the time runs out.
             */
            @Override
            public void onFinish() {
                if (tvTime != null) {
                    tvTime.setText("已结束");
                }
            }
        }
    }
}
